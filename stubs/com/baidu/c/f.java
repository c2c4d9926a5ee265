// Stand-in for the Baidu PCS SDK's simple response (outside code): error code 0 is success.
package com.baidu.c;

public class f {
	public int a;
	public String b;

	f(int code, String message) {
		a = code;
		b = message;
	}
}
