/*
 * Wraps each a(current, total) call during a download as a ProgressInfo in message 4 on handler2.
 */
package com.ixleria.explorer;

class ProgressCallback extends com.a.b.a_2 {
	final VDiskSource owner;

	ProgressCallback(VDiskSource source) {
		owner = source;
	}

	@Override
	public void a(long current, long total) {
		owner.handler2.sendMessage(owner.handler2.obtainMessage(4,
				new ProgressInfo(current, total)));
	}
}
