package com.ixleria.format.support.archive;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * A zip archive (the root, named by its path) or one entry in it. The root's children are all the
 * archive's file entries, at every depth.
 */
public class ArchiveNode {
	private final ZipFile zip;
	private final String name;
	private final ArrayList<ArchiveNode> children = new ArrayList<ArchiveNode>();

	private ArchiveNode(ZipFile zip, String name) {
		this.zip = zip;
		this.name = name;
	}

	/** The root of the archive at path; it has no children when the file is not a readable zip. */
	public static ArchiveNode parse(String path) {
		// When the file is not a readable zip, the failure is only logged. The root keeps a null
		// zip and gets no children.
		ZipFile zip = null;
		try {
			zip = new ZipFile(path);
		} catch (IOException e) {
			e.printStackTrace();
		}
		ArchiveNode root = new ArchiveNode(zip, path);
		if (zip != null) {
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				// Directory entries are left out. Every child shares the root's ZipFile.
				if (!entry.isDirectory())
					root.children.add(new ArchiveNode(zip, entry.getName()));
			}
		}
		return root;
	}

	/** The entry name, or the archive's path for the root. */
	public String getName() {
		return name;
	}

	/** The lower-case extension of the name, "" when it has none. */
	public String getExtension() {
		int dot = name.lastIndexOf('.');
		// A dot before the last slash belongs to a folder name. "a.d/file" gives "",
		// "OEBPS/ch1.XHTML" gives "xhtml", and "file." gives "".
		return dot < 0 || dot < name.lastIndexOf('/') ? "" : name.substring(dot + 1).toLowerCase();
	}

	public List<ArchiveNode> getChildren() {
		return children;
	}

	/** The entry of that name among the children, or null. */
	public ArchiveNode getChild(String entryName) {
		for (ArchiveNode child : children) {
			// This is an exact, case-sensitive match on the full entry path, found by a linear
			// scan.
			if (child.name.equals(entryName))
				return child;
		}
		return null;
	}

	public InputStream getInputStream() throws IOException {
		// Each call opens a new stream, and the caller closes it.
		return zip.getInputStream(zip.getEntry(name));
	}
}
