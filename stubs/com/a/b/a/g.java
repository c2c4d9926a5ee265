// Stand-in for the VDisk SDK's exception for a transfer broken off part way (outside code).
package com.a.b.a;

public class g extends c {
	public g(String message) {
		super(message);
	}
}
