// Stand-in for the Baidu PCS SDK's file info (outside code).
package com.baidu.c;

public class d {
	/** Path on the disk. */
	public String a;
	/** Modified, in seconds. */
	public long b;
	/** Size in bytes. */
	public long e;
	public boolean f;
}
