// Stand-in for the VDisk SDK's access token (outside code).
package com.a.b.c;

import java.io.Serializable;

public class m implements Serializable {
	/** The token text. */
	public String b;
}
