package com.ixleria.format.mobi;

import com.ixleria.format.support.file.BookFile;
import com.ixleria.format.support.io.PositionInputStream;

import java.io.IOException;
import java.io.InputStream;

/**
* Base class for the differents types of Mobi Files.
*
* Mobi文件存储在PalmDB基本结构体中
 */

public abstract class MobiInputStream extends InputStream
{

	/** The underlying Input Stream */
    protected final PositionInputStream source;

	/** The internal buffer */
	protected byte[] buffer;
	/** The number of bytes to read from the buffer */
	protected short bufferLength;
	/** The current position in the buffer */
	protected short bufferPos;

	public MobiHeader header;

	@Override
	public void close()
			throws IOException
	{
		if (source != null) {
			source.close();
		}
		buffer = null;
	}

	/**
	 * The constructor leaves source at the start of record 0. The PalmDB header has already
	 * consumed getHeaderSize bytes, so only the gap up to recordOffsets[0] is skipped.
	 */
	public MobiInputStream(BookFile file)
			throws IOException
	{
		source = new PositionInputStream(file.getInputStream());

		// 读取mobi的header
		header = new MobiHeader(source);
		// 跳过 PalmDB 的结构文件，到达 mobi 的头部
		source.skip(header.recordOffsets[0] - header.getHeaderSize());

		bufferLength = 0;
		bufferPos = 0;
	}

	/**
	* Responsible for filling the buffer with new bytes.
	*
	* @return true if fillBuffer was successful, false if there are no more
	* bytes to read
	*/
	protected abstract boolean fillBuffer();

	@Override
	public int read()
	{
		// fillBuffer must leave bufferPos below bufferLength whenever it returns true.
		return fillBuffer() ? (int)buffer[bufferPos++] : -1;
	}

	@Override
	public int read(byte[] b, final int off, final int len)
	{
		int bytesRead = 0;
        short bytesToRead;

		// Reading continues across record boundaries until len bytes are read or no records
		// remain. A null b advances past bytes without copying them. The method returns -1 only
		// when nothing was read.
		while ((bytesRead < len) && fillBuffer()) {
			// The result fits a short because the remaining buffer count is bounded by
			// bufferLength.
			bytesToRead = (short) Math.min(len - bytesRead, bufferLength - bufferPos);

			if (bytesToRead > 0) {
				if (b != null) {
					// Copy the bytes to the buffer
					System.arraycopy(buffer, bufferPos, b, off + bytesRead, bytesToRead);
				}

                bytesRead += bytesToRead;
                this.bufferPos = (short) (bufferPos + bytesToRead);
			}
		}

		return bytesRead > 0 ? bytesRead : -1;
	}
}
