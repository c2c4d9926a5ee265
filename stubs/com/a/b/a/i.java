// Stand-in for the VDisk SDK's server error exception (outside code).
package com.a.b.a;

public class i extends c {
	public i(String error, int code) {
		super(error + " (" + code + ")");
	}
}
