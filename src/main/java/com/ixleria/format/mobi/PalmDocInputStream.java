package com.ixleria.format.mobi;

import com.ixleria.format.support.file.BookFile;

import java.io.IOException;

/**
* Decompresses the contents of a PalmDOC file.
*/
class PalmDocInputStream extends RecordStream {
	/**
	* Constructor.
	*
	* @param file      The MOBI file to read
	* @throws IOException
	*/
	PalmDocInputStream(BookFile file) throws IOException {
		super(file);

		fileSize = (int)file.size();

		// Record 0 starts with the PalmDOC header: a 2-byte compression type, 6 skipped bytes, a
		// 2-byte record count and a 2-byte record size. The record count is clamped to the offsets
		// table.
		compression = StreamUtils.readUnsignedShort(source);
        StreamUtils.skipFully(source, 6);

		// The first record is the metadata record.
		lastRecord = Math.min(StreamUtils.readUnsignedShort(source), header.recordOffsets.length - 1);

		// The record size becomes the buffer size, and 0 is rejected.
		final int recordSize = StreamUtils.readUnsignedShort(source);
		if (recordSize == 0) {
			throw new IOException("The records are too short");
		}
		buffer = new byte[recordSize];
		currentRecord = 0;
	}

	/** The size of the source file in bytes */
	private final int fileSize;
}
