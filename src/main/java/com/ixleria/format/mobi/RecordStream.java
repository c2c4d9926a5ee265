package com.ixleria.format.mobi;

import com.ixleria.format.support.file.BookFile;

import java.io.IOException;

/**
 * Streams records 1 through lastRecord one at a time through the shared buffer. Record 0 holds
 * only headers.
 */
abstract class RecordStream extends MobiInputStream
{

	RecordStream(BookFile file)
			throws IOException
	{
		super(file);

		totalLength = file.size();
	}

	/**
	* Reads one record into {@link MobiInputStream#buffer}.
	*
	* @return True if a record has been read, or false if no additional records are left
	*/
	@Override
    protected final boolean fillBuffer()
	{
		// Loops so that a record yielding zero bytes is passed over instead of ending the stream.
		while (bufferPos == bufferLength) {
			if (currentRecord + 1 > lastRecord) {
				// No additional records
				return false;
			}
			else {
				++currentRecord;

                final int recordPos = header.recordOffsets[currentRecord];
				try {
					// source counts its position from the start of the file, so records must be
					// visited in increasing offset order.
					source.skip(recordPos - source.getPosition());

					int nextPos;
					if (currentRecord + 1 < header.recordOffsets.length) {
						nextPos = header.recordOffsets[currentRecord + 1];
					}
					else {
						// The last record runs to the end of the file.
						nextPos = (int)totalLength;
					}

					if (nextPos < recordPos) {
						return false;
					}
                    // Records longer than the buffer are cut to its length. Compression 1 is
                    // copied as is, 2 is decompressed, and any other value ends the stream.
                    short recordLen = (short) Math.min((nextPos - recordPos), buffer.length);
					switch (compression) {
						case 0x01:
							source.read(buffer, 0, recordLen);
							bufferLength = (short)recordLen;
							break;
						case 0x02:
							bufferLength = (short) PalmDocDecompressor.decompress(source, buffer,
									recordLen );
							break;
						default:
							return false;
					}
				}
				catch (IOException ioe) {
					return false;
				}

				bufferPos = 0;
			}
		}

		return true;
	}

	/** The last record to include in the output */
	protected int lastRecord;
	/** The current record number */
	protected int currentRecord;

	/** The compression type of the stream */
	protected int compression;
	private final long totalLength;
}
