// Stand-in for the VDisk SDK's base exception (outside code).
package com.a.b.a;

public class c extends Exception {
	public c(String message) {
		super(message);
	}
}
