/*
 * Progress hooks for com.baidu.c.k: a() returns 500, a(progress, total) sends message 4 carrying a
 * ProgressInfo to handler2, and b() returns true until the owner's cancelled flag is set.
 */
package com.ixleria.explorer;

class BaiduProgressCallback extends com.baidu.c.k {
	final BaiduNavigator owner;

	BaiduProgressCallback(BaiduNavigator owner) {
		super();
		this.owner = owner;
	}

	public long a() {
		return 500;
	}

	public void a(long progress, long total) {
		this.owner.handler2.sendMessage(this.owner.handler2
				.obtainMessage(4, new ProgressInfo(progress, total)));
	}

	public boolean b() {
		return !this.owner.cancelled;
	}
}
