// Stand-in for the VDisk SDK's transfer progress listener (outside code).
package com.a.b;

public abstract class a_2 {
	public abstract void a(long bytes, long total);
}
