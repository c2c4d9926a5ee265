package com.ixleria.format.mobi;

import com.ixleria.format.FormatFiles;
import com.ixleria.format.support.file.BookFile;

import java.util.HashMap;

/**
* A class which returns the Java character encoding to be used for a given
* Windows code page.
*
* In the MOBI format, a code page is referred to by its number. In the Java
* platform, however, character encodings are generally referred to by name.
* This class performs that conversion. Mappings are read from the installed
* encodings.xml file.
*/
public final class EncodingTable {
	/**
	 * Created on first use. The XML file is read only once, so installing it afterwards does not
	 * refresh the table.
	 */
	private static EncodingTable instance;

	// Mapping from Windows code page numbers to Java character enocding names.
	final HashMap charsetByCode = new HashMap  ();

	/**
	* Constructor.
	*/
	private EncodingTable() {
		EncodingXmlHandler handler = new EncodingXmlHandler(this);
		handler.read(BookFile.fromPath(FormatFiles.getCoverBase() + "encodings.xml"));
	}

	public static EncodingTable getInstance()
	{
		if (instance == null) {
			instance = new EncodingTable();
		}
		return instance;
	}

	/**
	* @return          The name of the Java character encoding, or null if unknown.
	*/
	public String getCharsetName (final int code) {
		// Keys are the attribute strings from the XML, so the code is looked up as its decimal
		// text: 1252 becomes "1252".
		return (String)charsetByCode.get("" + code);
	}
}
