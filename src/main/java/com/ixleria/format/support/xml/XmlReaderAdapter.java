package com.ixleria.format.support.xml;

import android.util.Xml;

import com.ixleria.format.support.file.BookFile;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

/**
 * Reads an XML file and hands each element's start and end to the subclass. A handler that
 * returns true from startElement or endElement stops the reading. When internTagNames is true,
 * tag names are interned so that handlers may compare them with ==.
 */
public abstract class XmlReaderAdapter {

	public boolean startElement(String localName, XmlAttributes attributes) {
		return false;
	}

	public boolean endElement(String localName) {
		return false;
	}

	public boolean internTagNames() {
		return false;
	}

	/** Returns false when the file cannot be opened or parsed. */
	public boolean read(BookFile file) {
		InputStream in = null;
		try {
			in = file.getInputStream();
			XmlPullParser parser = Xml.newPullParser();
			// A null encoding leaves it to the parser to find the encoding from the document.
			parser.setInput(in, null);
			// Asked once per read, not once per tag.
			boolean intern = internTagNames();
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				// Text, comments and other events never reach the handlers.
				if (event != XmlPullParser.START_TAG && event != XmlPullParser.END_TAG)
					continue;
				String name = intern ? parser.getName().intern() : parser.getName();
				if (event == XmlPullParser.START_TAG) {
					XmlAttributes attributes = new XmlAttributes();
					for (int i = 0; i < parser.getAttributeCount(); i++)
						attributes.values.put(parser.getAttributeName(i), parser.getAttributeValue(i));
					if (startElement(name, attributes))
						break;
				} else if (endElement(name)) {
					break;
				}
			}
			// This is also true when a handler stopped the reading early.
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			try {
				// The stream is closed on every path, and a failure to close is ignored.
				if (in != null)
					in.close();
			} catch (Exception e) {
			}
		}
	}
}
