/*
 * Pulls plain text out of a .docx file into `outputPath`. It opens the zip, parses
 * "word/document.xml" with DOM and, for each `w:p` paragraph, writes its `w:t` text, a CRLF for
 * each `w:br`, and then a CRLF after the paragraph. All writes go through one static stream that
 * `parseDocx` opens, so overlapping calls would overwrite each other's stream. On any exception
 * the input file is copied as-is to the output and false is returned.
 */
package com.ixleria.format.doc;

import android.util.Log;

import com.ixleria.tools.util.FileUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class DocxParser {

	private static FileOutputStream outputStream = null;

	private static void writeText(String text) throws IOException
	{
		if (text != null && text.length() > 0)
		{
			// `getBytes()` encodes with the platform default charset.
			outputStream.write(text.getBytes());
		}
	}
	
	private static boolean debugLog = false;
	
	private static void writeElement(Element elem) throws IOException
	{
		if (elem == null)
			return;
		
		NodeList nodes = elem.getChildNodes();
		for (int idx = 0; idx < nodes.getLength(); ++idx)
		{
			Node node = nodes.item(idx);
			// Text and comment nodes are skipped, so text is taken only from `w:t` elements.
			if (!(node instanceof Element))
				continue;
			
			Element childElem = (Element)nodes.item(idx);
			if ("w:t".equals(childElem.getNodeName()))
			{
				writeText(childElem.getTextContent());
			}
			else if ("w:br".equals(childElem.getNodeName()))
			{
				writeText("\r\n");
			}
			else if (childElem.hasChildNodes())
			{
				// Other elements, such as runs, are walked recursively. For example,
				// `<w:r><w:t>Hi</w:t><w:br/></w:r>` writes "Hi\r\n".
				writeElement(childElem);
			}
		}
	}

	public static boolean parseDocx(String filePath, String outputPath)
	{ //docx格式是压缩格式，需要先解压，解压中包含xml文件，该文件中包含注释以及文本内容
		boolean result = false;
		try {
			outputStream = new FileOutputStream(outputPath);
			ZipFile docxFile = new ZipFile(filePath);
			ZipEntry docxEntry = docxFile.getEntry("word/document.xml");// 解压 取出该目录下的document.xml文件
			// If the entry is missing, the output stays an empty file and the result is still
			// true.
			if (docxEntry != null) {
				InputStream docxIn = docxFile.getInputStream(docxEntry);
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				try {
					// Turning off DOCTYPE declarations is tried but not required, and the call
					// continues if the parser lacks the feature.
					factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				} catch (ParserConfigurationException e) {
					// the parser does not support this feature
				}
				DocumentBuilder builder = factory.newDocumentBuilder();
				Document doc = builder.parse(docxIn);
				Element root = doc.getDocumentElement();
				// The factory is not namespace-aware, so this matches the literal name with the
				// "w" prefix. A document that uses another prefix gives no paragraphs.
				NodeList paragraphs = root.getElementsByTagName("w:p");   //取出段落
				
				for (int idx = 0; idx < paragraphs.getLength(); ++idx) {
					String paragraphText = paragraphs.item(idx).getTextContent();  //段落对应的文本
					if (paragraphText != null) {
						if (debugLog)
						{
							Log.i("DOCXPaser", "paragraph " + idx + ": " + paragraphText);    //打印段落文本
						}
						writeElement((Element)paragraphs.item(idx));
						// Each paragraph ends with CRLF, so an empty paragraph gives a blank line.
						writeText("\r\n");
					}
				}
			}
			docxFile.close();
			outputStream.flush();
			outputStream.close();
			result = true;

		} catch (Exception e) {
			e.printStackTrace();
			// On failure the reader gets the raw input instead of text, and the caller still sees
			// false.
			FileUtils.copyFile(filePath, outputPath);
			return false;
		}
		System.gc();
		return result;
	}
}
