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

public class UmdParser {
	private boolean debug = false;
	
	private int state = 2;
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
		
		int nCheckNum = 0;
		try {
			switch (type) {
			// 文件类型 uint8 + uint16
			case 0x01:
				info.encoding = reader.readByte();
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
				info.encoding = 3;
				if (debug) {
					Log.d("UMDDecoder", "Image and txt mix flag");
				}
				break;
			
			// 校验值 uint32
			case 0x81:
			case 0x83:
			case 0x84:
				nCheckNum = reader.readInt();
				if (debug) {
					Log.d("UMDDecoder", "read checknum " + nCheckNum);
				}
				break;

			// uint8 + 校验值 uint32
			case 0x82:
				reader.readByte();
				nCheckNum = reader.readInt();
				if (debug) {
					Log.d("UMDDecoder", "read checknum " + nCheckNum);
				}
				break;
			// uint16 + 校验值 uint32
			case 0x87:
				reader.readUnsignedShort();
				nCheckNum = reader.readInt();
				if (debug) {
					Log.d("UMDDecoder", "read checknum " + nCheckNum);
				}
				break;

			// 许可信息
			case 0xf1:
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
		return nCheckNum;
	}

	/**
	 * 解析数据块信息
	 * 
	 * @param type 数据块类型
	 * @param len  数据长度
	 * @param reader 读取接口
	 * @param info umd文件信息
	 * @param needUpZip 是否提取解析过程中的zip数据
	 * @throws Exception
	 */
	private void parseDataBlock(int type, int len, UmdReader reader,
			UmdInfo info, boolean needUpZip) throws Exception {
		
		try {
			switch (type) {
			// 纯文本(zip压缩)或图片内容
			case 0x00:
				
				if (needUpZip) {
					if (info.encoding == 1) {
						byte[] ret = new byte[len];
						int retLen;
						
						retLen = reader.readBytes(ret);
						Inflater decompressor = new Inflater();
						decompressor.setInput(ret, 0, retLen);

						byte[] result = new byte[32768];
						int resultLen = decompressor.inflate(result);
						decompressor.end();
						OutputStream out = new FileOutputStream(info.getOutputPath(), true);
						if (chunkCount == 0) {
							byte[] prefix = new byte[2];
							prefix[0] = (byte)0xFF;
							prefix[1] = (byte)0xFE;
							out.write(prefix);
						}

						// replace ) and space into line seperate
						for (int i = 0; i < result.length - 1; i++) {
							if (result[i] == 41 && result[i + 1] == 32) {
								result[i] = 10;
								result[i + 1] = 0;
							}
						}

						state += resultLen;

						if (debug) {
							Log.d("UMDDecoder", "index " + this.chunkCount + " " + state
									+ ", ret is " + retLen + ", result "
									+ resultLen);
						}

						if (info.getContentLength() > 0 && state > info.getContentLength() + 2) {
							out.write(result, 0, (resultLen - (state - info.getContentLength() - 2)));
						} else {
							out.write(result, 0, resultLen);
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
				info.chapterCount = (int) (len / 4);
				int[] tmpArray = new int[info.chapterCount];

				for (int i = 0; i < tmpArray.length; i++) {
					tmpArray[i] = reader.readInt();
				}
				info.chapterOffsets = tmpArray;
				break;
			// 章节标题: uint8 标题字节数 + 标题
			case 0x84:
			
				ArrayList<String> tlist = new ArrayList<String>();
				for (int i = 0; i < info.chapterCount; i++) {
					int temp = reader.readUnsignedByte();
					String title = reader.readString(temp);
					tlist.add(title);
				}
				info.chapterTitles = tlist;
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
		
		byte[] ret = new byte[len];
		
		OutputStream out;
		
		try {
			out = new FileOutputStream(fname);
			reader.readBytes(ret);
			out.write(ret);
			out.close();
		} catch (IOException e) {
			
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * @param file 目的文件
	 * @param info 输出文件信息
	 * @param needUncomress   是否需要提取解析过程中的zip数据?
	 * @throws Exception
	 */
	public void parse(File file, UmdInfo info, boolean needUncomress) throws Exception {
		
		state = 2;
		chunkCount = 0;

		UmdReader reader = null;
		
		try {
			reader = new UmdReader(this,new FileInputStream(file));

			int tag32 = reader.readInt();
			// UMD 头，校验值为: 0x DE 9A 9B 89
			if (tag32 != 0xDE9A9B89) {
				if ( reader!= null)
					reader.close();
				
				throw new Exception("It's not a umd file!");
			}

			int seg_type = 0, seg_len = 0, nCheckNum = 0;

			byte tag8 = reader.readByte();
			while (true) {
				switch (tag8) {
				// 文件信息
				case 0x23:
					
					seg_type = reader.readUnsignedShort();
					byte flag = reader.readByte();
					seg_len = reader.readUnsignedByte() - 5;
					if (debug) {
						Log.d("UMDDecoder", "info block, type:" + seg_type
								+ ", tlag:" + flag + ", len:" + seg_len);
					}
					nCheckNum = parseInfoBlock(seg_type, seg_len,
							reader, info);
					break;
				// 数据块
				case 0x24:
					int blockCheckNum = reader.readInt();
					seg_len = reader.readInt() - 9;
					if (debug) {
						Log.d("UMDDecoder", "data block, len:" + seg_len);
					}
					if (seg_len < 0 || seg_len > file.length()) {
						throw new Exception("It's not a umd file!");
					}
					if (nCheckNum != blockCheckNum) {
						nCheckNum = 0;
						seg_type = 0;
					}
					parseDataBlock(seg_type, seg_len, reader, info,
							needUncomress);
					break;
				default:
					if (debug) {
						Log.d("UMDDecoder", "unknown block " + tag8);
					}
					throw new Exception("It's not a umd file!");
				}
				tag8 = reader.readByte();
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
