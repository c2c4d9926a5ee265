// Stand-in for the VDisk SDK's app key pair (outside code).
package com.a.b.c;

public class n {
	public final String key;
	public final String secret;

	public n(String key, String secret) {
		this.key = key;
		this.secret = secret;
	}
}
