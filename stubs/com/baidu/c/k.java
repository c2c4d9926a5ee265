// Stand-in for the Baidu PCS SDK's transfer status listener (outside code).
package com.baidu.c;

public abstract class k {
	public abstract void a(long bytes, long total);

	/** False stops the transfer. */
	public abstract boolean b();
}
