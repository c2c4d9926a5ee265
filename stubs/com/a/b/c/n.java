// Stand-in for the VDisk SDK's app key pair (outside code); the stand-in session checks no keys.
package com.a.b.c;

public class n {
	public n(String key, String secret) {
	}
}
