package com.ixleria.format.mobi;

import android.text.Html;
import android.text.Spanned;

import com.ixleria.format.support.file.BookFile;
import com.ixleria.tools.util.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A converter which transforms a PalmDoc-based MOBI file into a plain text
 * file.
 * 里面的很多信息解析内容我们并不使用。
 */
public class MobiTextConverter {
    /**
     * Stays null unless parseHeader reaches the encoding field. convertToText then falls back to
     * utf-8.
     */
    private String textEncoding;

    public MobiTextConverter() {
        textEncoding = null;
    }

    /**
     * Reads the MOBI header and EXTH block of record 0 to pick the text encoding. Returns true
     * only once the full name has been read. The author and record 105 are read only to advance
     * the stream.
     */
    public boolean parseHeader(String mobiFile) {
        InputStream in = null;
        boolean result = false;
        try {
            in = new FileInputStream(mobiFile);
            long fileSize = new File(mobiFile).length();
            MobiHeader header = new MobiHeader(in);

            // skip to the first record and past its 16-byte PalmDOC header
            int iSkip = header.recordOffsets[0] + 16 - header.getHeaderSize();
            StreamUtils.skipFully(in, iSkip);

            String sType = "";

            // read 4 bytes Type(4 bytes)
            sType = String.valueOf(StreamUtils.readUnsignedInt(in));
            // The 4-byte type is compared as its unsigned decimal value. Any other value leaves
            // textEncoding null and returns false.
            if (sType.compareToIgnoreCase("1297039945") != 0)
                return result;

            // 下面是读取MOBI的相关信息

            // read Header Length(4 bytes)
            int iHeaderLen = (int) StreamUtils.readUnsignedInt(in);

            // skip Mobi Type = 4 bytes
            StreamUtils.skipFully(in, 4);

            // read Text Encoding(4 bytes)
            int iEncoding = (int) StreamUtils.readUnsignedInt(in);
            String charsetName = EncodingTable.getInstance().getCharsetName(iEncoding);
            // Code pages absent from encodings.xml fall back to utf-8.
            this.textEncoding = charsetName != null ? charsetName : "utf-8";

            // skip Unique ID, File Version and the index fields up to the Full Name Offset = 52 bytes
            StreamUtils.skipFully(in, 52);

            // read Full Name Offset(4 bytes)
            int iFullNameOffset = (int) StreamUtils.readUnsignedInt(in);

            // read Full Name Length(4 bytes)
            int iFullNameLen = (int) StreamUtils.readUnsignedInt(in);

            // read Locale(4 bytes)
            int iLocale = (int) StreamUtils.readUnsignedInt(in);

            // skip Input Language + Output Language + Min Version = 12 bytes
            // skip First Image Index(4 bytes) + Huffman Record Offset(4 bytes) + Huffman Record Count(4 bytes) = 12 bytes
            // skip Huffman Table Offset(4 bytes) + Huffman Table Length(4 bytes) = 8 bytes
            StreamUtils.skipFully(in, 32);

            // read EXTH Flags(4 bytes) : bit 6 (0b1000000) indicates presence of an EXTH record
            long iEXTHFlags = StreamUtils.readUnsignedInt(in);
            boolean bEXTH = (iEXTHFlags & 0b1000000) != 0L;

            // 跳过 MOBI 的具体信息，读取 EXTH 信息

            // bytes read so far, counted from the start of the first record
            int iEXTHSize = 132;
            // has EXTH
            if (bEXTH) {
                // skip the rest of the MOBI header
                StreamUtils.skipFully(in, iHeaderLen - 116);
                // The count is now the 16-byte PalmDOC header plus the whole MOBI header, plus 4
                // for the EXTH type read next. A header length of 232 gives 252.
                iEXTHSize = iHeaderLen + 20;

                // read EXTH Type(4bytes)
                sType = String.valueOf(StreamUtils.readUnsignedInt(in));
                if (sType.compareToIgnoreCase("1163416648") == 0) {

                    // skip EXTH Header Length bytes = 4 bytes
                    StreamUtils.skipFully(in, 4);
                    iEXTHSize += 4;

                    // read EXTH Record Count(4 bytes)
                    int iEXTHRecords = (int) StreamUtils.readUnsignedInt(in);
                    iEXTHSize += 4;

                    for (int i = 0; i < iEXTHRecords; i++) {

                        // read Record Type(4 bytes)
                        int iRecType = (int) StreamUtils.readUnsignedInt(in);
                        // read Record Length(4 bytes)
                        int iRecLen = (int) StreamUtils.readUnsignedInt(in);
                        // The record length includes its own 8-byte type and length fields, so it
                        // advances the count by itself. A 20-byte record carries 12 data bytes.
                        iEXTHSize += iRecLen;
                        if (iRecLen <= 8)
                            continue;
                        // Keeps the allocations below from exceeding the size of the whole file.
                        if (iRecLen - 8 > fileSize)
                            return result;

                        byte[] buf;
                        switch (iRecType) {
                        case 100: // author
                            buf = new byte[(iRecLen - 8)];
                            in.read(buf);
                            String sAuthor = new String(buf, this.textEncoding);
                            int nSplitIndex = sAuthor.indexOf(',');
                            if (nSplitIndex != -1) {
                                sAuthor = sAuthor.substring(nSplitIndex + 1).trim() + " " + sAuthor.substring(0, nSplitIndex).trim();
                            } else {
                                sAuthor.trim();
                            }
                            break;
                        case 105:
                            buf = new byte[(iRecLen - 8)];
                            in.read(buf);
                            break;
                        default:
                            StreamUtils.skipFully(in, iRecLen - 8);
                            break;
                        }
                    }
                }
            }

            // skip to the full name
            StreamUtils.skipFully(in, iFullNameOffset - iEXTHSize);

            // have not been used
            if (iFullNameLen < 0 || iFullNameLen > fileSize)
                return result;
            // The title bytes are not used afterwards.
            byte[] fullName = new byte[(iFullNameLen)];
            in.read(fullName);
            result = true;
        } catch (IOException e) {
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
            }
        }

        return result;
    }

    /**
     * Decompresses every text record, strips markup with Html.fromHtml, and writes plain text to
     * targetFile. On IOException the target file is deleted and false is returned.
     */
    public boolean convertToText(final String sourceFile,
            final String targetFile) {
        // Runs first so that textEncoding is set before decoding. Its return value is ignored.
        parseHeader(sourceFile);

        try {
            OutputStream out;
            final PalmDocInputStream input = new PalmDocInputStream(
                    BookFile.fromPath(sourceFile));
            out = new FileOutputStream(targetFile);
            final byte[] buffer = new byte[2048];
            final ByteArrayOutputStream html = new ByteArrayOutputStream();
            int count = 0;
            // The whole book is collected before decoding, so a multi-byte character split across
            // two records still decodes correctly.
            while ((count = input.read(buffer)) != -1) {
                html.write(buffer, 0, count);
            }
            input.close();
            html.close();
            byte data[] = html.toByteArray();
            Spanned text = Html.fromHtml(new String(data, textEncoding != null ? textEncoding : "utf-8"));
            // getBytes without an argument uses the platform default charset, which is UTF-8 on
            // Android.
            out.write(text.toString().getBytes());
            out.flush();
            out.close();
        } catch (final IOException e) {
            e.printStackTrace();
            FileUtils.deleteFile(targetFile, true);
            return false;
        }

        return true;
    }
}
