// Stand-in for the VDisk SDK's file entry (outside code).
package com.a.b;

import java.util.List;

public class g {
	/** Size in bytes. */
	public long a;
	/** Modified, as "EEE, dd MMM yyyy HH:mm:ss Z". */
	public String e_3;
	public boolean d;
	/** Path on the disk. */
	public String g;
	/** Contents of a folder, when listed. */
	public List<g> r;

	/** The name: the last part of the path. */
	public String a() {
		return g.substring(g.lastIndexOf('/') + 1);
	}
}
