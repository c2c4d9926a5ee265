// Stand-in for DOCConvert, the class of the DOC support jar that DocSupport downloads from files.example (outside
// code; stubs/server/DataFilesServer packs this class into that jar) and DexDocLoader loads from it. parseDoc writes
// the text of a Word 97-2003 .doc file, one paragraph a line, read with Apache POI's HWPF.
package com.ixleria.support.doc;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.poi.hwpf.extractor.WordExtractor;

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
