package com.ixleria.explorer;

/**
 * One row of a listing: a local file (path) or a cloud file (remotePath). type 0 is the parent
 * entry, 1 a folder, 2 a file; sortKey is the sort key of the name, "." for the parent entry.
 */
public class FileItem {
	public String name = null;
	public String sortKey = null;
	/** Local path; for a cloud file, where it is downloaded to. */
	public String path = null;
	public String remotePath = null;
	public String modified = null;
	public long size = 0;
	/**
	 * A new item is a file until type is set otherwise.
	 */
	public int type = 2;
	public boolean selected = false;
	public String title = null;

	public FileItem() {
	}

	public FileItem(FileItem item) {
		copyFrom(item);
	}

	/**
	 * Must assign every field; a field added to the class but left out here is lost in copies.
	 */
	public void copyFrom(FileItem item) {
		name = item.name;
		sortKey = item.sortKey;
		path = item.path;
		remotePath = item.remotePath;
		modified = item.modified;
		size = item.size;
		type = item.type;
		selected = item.selected;
		title = item.title;
	}

	/** The local path, or the remote one when the file is not on this device. */
	public String getPath() {
		return (path != null) ? path : remotePath;
	}

	/** The path to browse to: the remote one on a cloud disk, else the local one. */
	public String getFullPath() {
		// Opposite precedence to getPath: with both set this returns remotePath.
		return (remotePath != null) ? remotePath : path;
	}
}
