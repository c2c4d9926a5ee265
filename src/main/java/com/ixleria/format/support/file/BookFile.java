package com.ixleria.format.support.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A book file on the disk: its size and a fresh stream over its bytes.
 */
public class BookFile {
	private final File file;

	private BookFile(File file) {
		this.file = file;
	}

	public static BookFile fromPath(String path) {
		return new BookFile(new File(path));
	}

	public InputStream getInputStream() throws IOException {
		// Each call opens a new stream, and the caller must close it.
		return new FileInputStream(file);
	}

	public long size() {
		// File.length gives 0 for a missing file.
		return file.length();
	}
}
