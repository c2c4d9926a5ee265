package com.ixleria.support.doc;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.poi.hwpf.extractor.WordExtractor;

/**
 * Converts a Word 97-2003 .doc file to plain text, one paragraph a line; DexDocLoader loads it from the DOC support jar.
 */
public class DOCConvert {

	public Boolean parseDoc(String in, String out) {
		try (InputStream input = new FileInputStream(in);
				WordExtractor extractor = new WordExtractor(input);
				OutputStream output = new FileOutputStream(out)) {
			for (String paragraph : extractor.getParagraphText()) {
				String text = WordExtractor.stripFields(paragraph).replaceAll("[\\r\\n]+$", "");
				output.write((text + "\r\n").getBytes("UTF-8"));
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
