package com.ixleria.format.umd;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Little-endian reads over an input stream; every fixed-size read throws EOFException at end of
 * stream, which is how parsing stops.
 */
public class UmdReader {
	/**
	 * The input stream being read.
	 */
	private volatile InputStream input;
	
	final UmdParser owner;

	
	/**
	 * Creates a <code>UmdReader</code>, saving a reference
	 * to the <code>InputStream</code> data input stream
	 * argument for later use.
	 *
	 * @param      in   the specified input stream.
	 */
	public UmdReader(UmdParser owner, InputStream in) {
		this.owner = owner;
		input = in;
	}
	
	/**
	 * 读取一个字节
	 *
	 * @return     the next byte of data.
	 * @exception  EOFException  if the end of the stream is reached.
	 * @exception  IOException  if an I/O error occurs.
	 */
	public final byte readByte() throws IOException {
		int ch = 0;
		try {
			ch = input.read();
		} catch (Throwable e) {
			throw e;
		}
   	// read returns -1 only at end; the byte is returned signed, so 0xFF comes back as -1.
   	if (ch < 0)
     		throw new EOFException();
   	return (byte)(ch);
	}
	
	/**
	 * 获取有效数据长度
	 *
	 * @param  buf 目标存储数组
	 * @return     有效数据长度.
	 * 
	 */
	public final int readBytes(byte[] buf) throws IOException {
		int len = 0;
		try {
			// One read may fill only part of buf, and returns -1 at end of stream without
			// throwing; callers get that count.
			len = input.read(buf,0,buf.length);
		} catch (Throwable e) {
			throw e;
		}
   	return len;
	}

	/**
	 * 读取指定字节长度的字符串
	 */
	public final String readString(int len) throws IOException {
		StringBuffer sb=new StringBuffer();
		// len counts bytes, two per char: 10 gives 5 chars, and an odd last byte is left unread.
		for(int i=0;i<len/2;i++){
			sb.append(readChar());
		}
   	return sb.toString();
	}
	/**
	 * 读取一个无符号字节
	 *
	 * @return     无符号8位数据
	 * @exception  EOFException  if the end of the stream is reached.
	 * @exception  IOException  if an I/O error occurs.
	 */
	public final int readUnsignedByte() throws IOException {
		int ch = 0;
		try {
			ch = input.read();
		} catch (Throwable e) {
			throw e;
		}
   	if (ch < 0)
     		throw new EOFException();
   	return ch;
	}


	/**
	 * See
	 * the general contract of the <code>skip</code>
	 * method of <code>InputStream</code>.
	 *
	 * @param      n   the number of bytes to be skipped.
	 * @return     the actual number of bytes skipped.
	 * @exception  IOException  if an I/O error occurs.
	 */
	public final int skipBytes(int n) throws IOException {
	    	int total = 0;
	    	int cur = 0;

            try {
		    // skip may move fewer bytes than asked, hence the loop; it stops once skip returns 0,
		    // so the result can be below n.
		    while ((total<n) && ((cur = (int)input.skip(n-total)) > 0)) {
			total += cur;
		    }
	    	} catch (Throwable e) {
			throw e;
	    	}

	    	return total;
	}

	/**
	 * 读取一个无符号16位整数(小端字节序)
	 * @exception  IOException  if an I/O error occurs.
	 */
	public final int readUnsignedShort() throws IOException {
	    	int ch1 = 0; 
	    	int ch2 = 0;
            try {
                    ch1 = input.read();
                    ch2 = input.read();
	    	} catch (Throwable e) {
		    	throw e;
	    	}
        if ((ch1 | ch2) < 0)
            throw new EOFException();
        return ((ch1 << 0) + (ch2 << 8));
	}

	/**
	 *  读取两字节16位字符
	 */
	public final char readChar() throws IOException {
        	int ch1 = 0; 
        	int ch2 = 0;
        	
        	try {
               		ch1 = input.read();
               		ch2 = input.read();
        	} catch (Throwable e) {
        		throw e;
        	}
        	
		if ((ch1 | ch2) < 0)
		    throw new EOFException();
		return (char)((ch1 << 0) + (ch2 << 8));
	}
	
	/**
	 * 读取整型(4字节)
	 */
	public final int readInt() throws IOException {
	   	int ch1 = 0; 
	    	int ch2 = 0; 
	    	int ch3 = 0; 
	    	int ch4 = 0;
	    	try {
	            	ch1 = input.read();
	            	ch2 = input.read();
	            	ch3 = input.read();
	            	ch4 = input.read();
	    	} catch (Throwable e) {
	    		throw e;
	    	}
	    	
	    	if ((ch1 | ch2 | ch3 | ch4) < 0)
	            	throw new EOFException();
	    	// E.g. bytes 89 9B 9A DE give 0xDE9A9B89, negative as an int, matching the magic
	    	// literal.
	    	return ((ch1 << 0) + (ch2 << 8) + (ch3 << 16) + (ch4 << 24));
	}
	
	public void close() throws IOException {
		input.close();
	}

}
