// Stand-in for the VDisk SDK's access type (outside code).
package com.a.b.c;

public enum q {
	VDISK
}
