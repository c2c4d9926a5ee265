package com.ixleria.format.mobi;

import java.io.IOException;
import java.io.InputStream;

/**
 * The PalmDB header that a MOBI/PRC file starts with: a 78-byte block ending in the record count,
 * then one 8-byte entry per record whose first 4 bytes are the record's offset in the file.
 */
public class MobiHeader {
	private static final int PDB_HEADER_SIZE = 78;

	/** Offset of each record from the start of the file. */
	public int[] recordOffsets;

	public MobiHeader(InputStream in) throws IOException {
		// The record count is the last two bytes of the 78-byte block, at offset 76.
		StreamUtils.skipFully(in, PDB_HEADER_SIZE - 2);
		int count = StreamUtils.readUnsignedShort(in);
		recordOffsets = new int[count];
		for (int i = 0; i < count; i++) {
			// The remaining 4 bytes of each 8-byte entry are skipped.
			recordOffsets[i] = (int) StreamUtils.readUnsignedInt(in);
			StreamUtils.skipFully(in, 4);
		}
		// The check comes after the loop, which does not run when count is 0.
		if (count == 0) {
			throw new IOException("No records");
		}
	}

	/** The number of bytes the constructor read. */
	public int getHeaderSize() {
		// For example, 10 records give 78 + 10 * 8 = 158 bytes.
		return PDB_HEADER_SIZE + recordOffsets.length * 8;
	}
}
