package com.ixleria.format.umd;

import android.util.Log;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.Inflater;

/**
 * Reads a 4-byte magic, then tagged segments until end of file: info segments (0x23) carry
 * metadata or a checksum, data segments (0x24) carry payload.
 */
public class UmdParser {
	private boolean debug = false;
	
	/**
	 * Bytes counted toward the text output, starting at 2 for the byte-order mark.
	 */
	private int outputLength = 2;
	private int chunkCount = 0; 
	
	/**
	 * 解析数据信息
	 * 
	 * @param type 信息类型
	 * @param len  数据字节长度
	 * @param reader 读取接口
	 * @param info umd文件信息
	 * @return int  读取到的校验值, 没有则返回0
	 * @throws Exception
	 */
	private int parseInfoBlock(int type, int len, UmdReader reader,
			UmdInfo info) throws Exception {
		
		int checksum = 0;
		try {
			switch (type) {
			// 文件类型 uint8 + uint16
			case 0x01:
				info.contentType = reader.readByte();
				reader.readUnsignedShort();
				break;
			// UMD 标题 string
			case 0x02:
				info.title = reader.readString(len);
				if (debug) {
					Log.d("UMDDecoder", "mTitle " + info.title);
				}
				break;
			// 作者 string
			case 0x03:
				info.author = reader.readString(len);
				if (debug) {
					Log.d("UMDDecoder", "mAuthor " + info.author);
				}
				break;
			// 年 string
			case 0x04:
				info.year = reader.readString(len);
				if (debug) {
					Log.d("UMDDecoder", "mYear " + info.year);
				}
				break;
			// 月 string
			case 0x05:
				info.month = reader.readString(len);
				if (debug) {
					Log.d("UMDDecoder", "mMonth " + info.month);
				}
				break;
			// 日 string
			case 0x06:
				info.day = reader.readString(len);
				if (debug) {
					Log.d("UMDDecoder", "mDay " + info.day);
				}
				break;
			// 用户性别 string
			case 0x07:
				info.gender = reader.readString(len);
				if (debug) {
					Log.d("UMDDecoder", "mGender " + info.gender);
				}
				break;

			// 出版商 string
			case 0x08:
				info.publisher = reader.readString(len);
				if (debug) {
					Log.d("UMDDecoder", "mPublisher " + info.publisher);
				}
				break;
			// 零售商 string
			case 0x09:
				info.vendor = reader.readString(len);
				if (debug) {
					Log.d("UMDDecoder", "mVendor " + info.vendor);
				}
				break;
			// 内容标识 uint32
			case 0x0a:
				info.contentId = reader.readInt();
				if (debug) {
					Log.d("UMDDecoder", "mContentId " + info.contentId);
				}
				break;
			// 内容长度 uint32
			case 0x0b:
				info.setContentLength(reader.readInt());
				if (debug) {
					Log.d("UMDDecoder", "mContentLength "
							+ info.getContentLength());
				}
				break;
			// 总长度 uint32
			case 0x0c:
				
				if (debug) {
					Log.d("UMDDecoder", "Total Len: " + reader.readInt());
				} else {
					reader.readInt();
				}
				break;

			// 图片标识 uint8
			case 0x0e:
				if (debug) {
					Log.d("UMDDecoder", "Image flag, read "
							+ reader.readByte());
				} else {
					reader.readByte();
				}

				break;
			// 图文混合标识
			case 0x0f:
				reader.readString(len);
				// Later content blocks then go to the image branch, since only type 1 is inflated
				// as text.
				info.contentType = 3;
				if (debug) {
					Log.d("UMDDecoder", "Image and txt mix flag");
				}
				break;
			
			// 校验值 uint32
			case 0x81:
			case 0x83:
			case 0x84:
				checksum = reader.readInt();
				if (debug) {
					Log.d("UMDDecoder", "read checknum " + checksum);
				}
				break;

			// uint8 + 校验值 uint32
			case 0x82:
				reader.readByte();
				checksum = reader.readInt();
				if (debug) {
					Log.d("UMDDecoder", "read checknum " + checksum);
				}
				break;
			// uint16 + 校验值 uint32
			case 0x87:
				reader.readUnsignedShort();
				checksum = reader.readInt();
				if (debug) {
					Log.d("UMDDecoder", "read checknum " + checksum);
				}
				break;

			// 许可信息
			case 0xf1:
				// Reads into the array UmdInfo allocated, sized by that array rather than by len.
				reader.readBytes(info.license);
				if (debug) {
					Log.d("UMDDecoder", "read license " + info.license);
				}
				break;
			default:
				if (debug) {
					Log.d("UMDDecoder", "Unknown Seg Type = " + type + ", Len = "
							+ len);
				}
				reader.skipBytes(len);
				break;
			}
		} catch (Exception e) {
			throw e;
		}
		return checksum;
	}

	/**
	 * 解析数据块信息
	 * 
	 * @param type 数据块类型
	 * @param len  数据长度
	 * @param reader 读取接口
	 * @param info umd文件信息
	 * @param extract 是否提取解析过程中的zip数据
	 * @throws Exception
	 */
	private void parseDataBlock(int type, int len, UmdReader reader,
			UmdInfo info, boolean extract) throws Exception {
		
		try {
			switch (type) {
			// 纯文本(zip压缩)或图片内容
			case 0x00:
				
				// When extract is false the content came out on an earlier open, so its bytes are
				// only skipped.
				if (extract) {
					if (info.contentType == 1) {
						byte[] data = new byte[len];
						int dataLength;
						
						dataLength = reader.readBytes(data);
						Inflater decompressor = new Inflater();
						decompressor.setInput(data, 0, dataLength);

						byte[] inflated = new byte[32768];
						int inflatedLength = decompressor.inflate(inflated);
						decompressor.end();
						// Append mode lets successive blocks build one file; load clears the
						// directory first whenever it extracts.
						OutputStream out = new FileOutputStream(info.getOutputPath(), true);
						// FF FE is the UTF-16 little-endian byte-order mark, written once before
						// the first chunk.
						if (chunkCount == 0) {
							byte[] prefix = new byte[2];
							prefix[0] = (byte)0xFF;
							prefix[1] = (byte)0xFE;
							out.write(prefix);
						}

						// replace ) and space into line seperate
						for (int i = 0; i < inflated.length - 1; i++) {
							if (inflated[i] == 41 && inflated[i + 1] == 32) {
								inflated[i] = 10;
								inflated[i + 1] = 0;
							}
						}

						outputLength += inflatedLength;

						if (debug) {
							Log.d("UMDDecoder", "index " + this.chunkCount + " " + outputLength
									+ ", ret is " + dataLength + ", result "
									+ inflatedLength);
						}

						// Trims the chunk that crosses the declared length: with length 100, 82
						// bytes already counted and 48 inflated, 28 excess bytes are dropped and
						// 20 written, leaving 102 including the mark.
						if (info.getContentLength() > 0 && outputLength > info.getContentLength() + 2) {
							out.write(inflated, 0, (inflatedLength - (outputLength - info.getContentLength() - 2)));
						} else {
							out.write(inflated, 0, inflatedLength);
						}

						out.close();
						chunkCount++;
					} else {
						// image flag data
						List<String> list = info.imagePaths ;
						if (null == list) {
							list = new ArrayList<String>();
						}
						int index = list.size();
						// Names follow the list size, so images are numbered in block order:
						// img000.jpg, img001.jpg, and so on.
						String fname = info.getBaseDir() + String.format("/img%03d.jpg", index);
						
						writeBlockToFile(len, reader, fname);
						
						list.add(fname);
						info.imagePaths = list;
					}
				} else {
					reader.skipBytes(len);
				}

				break;
			// 章节偏移
			case 0x83:
				
				// 每个章节偏移占4字节
				info.chapterCount = len / 4;
				int[] offsets = new int[info.chapterCount];

				for (int i = 0; i < offsets.length; i++) {
					offsets[i] = reader.readInt();
				}
				info.chapterOffsets = offsets;
				break;
			// 章节标题: uint8 标题字节数 + 标题
			case 0x84:
			
				ArrayList<String> titles = new ArrayList<String>();
				// Relies on chapterCount from an earlier 0x83 block; if none came first, the list
				// stays empty.
				for (int i = 0; i < info.chapterCount; i++) {
					int titleLength = reader.readUnsignedByte();
					String title = reader.readString(titleLength);
					titles.add(title);
				}
				info.chapterTitles = titles;
				break;
			// 读取并丢弃
			case 0x81:
				
				reader.readString(len);
				
				break;
			// 封面 jpg
			case 0x82:
				writeBlockToFile(len, reader, info.getBaseDir() + "/cover.jpg");
				info.coverPath = info.getBaseDir() + "/cover.jpg";
				break;
			
			default:
				if (debug) {
					Log.d("UMDDecoder", "Seg Type = " + type + ", Len = " + len);
				}
				reader.skipBytes(len);
				break;
			}
		} catch (Exception e) {
			throw e;
		}
		
	}

	/**
	 * 把数据写入文件
	 * 
	 * @param len 数据长度
	 * @param reader 读取接口
	 * @param fname 输出文件名
	 */
	private void writeBlockToFile(int len, UmdReader reader, String fname) {
		
		byte[] data = new byte[len];
		
		OutputStream out;
		
		try {
			out = new FileOutputStream(fname);
			reader.readBytes(data);
			out.write(data);
			out.close();
		} catch (IOException e) {
			
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * @param file 目的文件
	 * @param info 输出文件信息
	 * @param extract   是否需要提取解析过程中的zip数据?
	 * @throws Exception
	 */
	public void parse(File file, UmdInfo info, boolean extract) throws Exception {
		
		outputLength = 2;
		chunkCount = 0;

		UmdReader reader = null;
		
		try {
			reader = new UmdReader(this,new FileInputStream(file));

			int magic = reader.readInt();
			// UMD 头，校验值为: 0x DE 9A 9B 89
			if (magic != 0xDE9A9B89) {
				if ( reader!= null)
					reader.close();
				
				throw new Exception("It's not a umd file!");
			}

			int segmentType = 0, segmentLength = 0, checksum = 0;

			byte tag = reader.readByte();
			// The loop ends only by an EOFException while reading the next tag, treated as a
			// normal end; any other tag aborts the parse.
			while (true) {
				switch (tag) {
				// 文件信息
				case 0x23:
					
					segmentType = reader.readUnsignedShort();
					byte flag = reader.readByte();
					// The length byte includes the 5 header bytes (tag, type, flag, length), e.g.
					// 21 leaves 16 payload bytes.
					segmentLength = reader.readUnsignedByte() - 5;
					if (debug) {
						Log.d("UMDDecoder", "info block, type:" + segmentType
								+ ", tlag:" + flag + ", len:" + segmentLength);
					}
					checksum = parseInfoBlock(segmentType, segmentLength,
							reader, info);
					break;
				// 数据块
				case 0x24:
					int blockChecksum = reader.readInt();
					// This length includes the 9 header bytes (tag, checksum, length).
					segmentLength = reader.readInt() - 9;
					if (debug) {
						Log.d("UMDDecoder", "data block, len:" + segmentLength);
					}
					// Rejects lengths beyond the file size before a buffer of that size is
					// allocated.
					if (segmentLength < 0 || segmentLength > file.length()) {
						throw new Exception("It's not a umd file!");
					}
					// A data block takes the preceding info segment's type only when the checksums
					// match; otherwise it is parsed as content (type 0). Info segments without a
					// checksum return 0.
					if (checksum != blockChecksum) {
						checksum = 0;
						segmentType = 0;
					}
					parseDataBlock(segmentType, segmentLength, reader, info,
							extract);
					break;
				default:
					if (debug) {
						Log.d("UMDDecoder", "unknown block " + tag);
					}
					throw new Exception("It's not a umd file!");
				}
				tag = reader.readByte();
			}
		} catch (EOFException e) {
			// 读到文件末尾, 解析结束
		} catch (Exception e) {
			throw e;
		} finally {
			if ( reader!= null)
				reader.close();
		}
	}
}
