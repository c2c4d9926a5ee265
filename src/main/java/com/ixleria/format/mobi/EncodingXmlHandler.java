/*
 * Fills EncodingTable's code-page map while an encodings XML file is parsed. An encoding element
 * sets the current charset name, and each alias or code element inside it maps its attribute
 * string to that name. Closing the encoding clears the name, so entries outside an encoding are
 * ignored.
 */
package com.ixleria.format.mobi;

import com.ixleria.format.support.xml.XmlAttributes;
import com.ixleria.format.support.xml.XmlReaderAdapter;

/**
* This class acts a SAX handler for the encodings XML file used by
* {@link EncodingTable}.
*/
class EncodingXmlHandler extends XmlReaderAdapter {
	final EncodingTable table;

	private String currentEncoding;

	public EncodingXmlHandler (final EncodingTable table) {
		super ();
		this.table = table;
	}

	@Override
	public boolean endElement (final String localName) {
		// The == test on tag names depends on internTagNames returning true.
		if (localName == "encoding") {
			currentEncoding = null;
		}

		return false;
	}

	@Override
	public boolean startElement (final String localName, XmlAttributes attributes)
	{
        if (localName == "encoding") {
            currentEncoding = attributes.getValue("name");
        }
        else if (currentEncoding != null) {
            String number = null;
            if (localName == "alias") {
                number = attributes.getValue("name");
            }
            else if (localName == "code") {
                number = attributes.getValue("number");
            }

            if (number != null) {
                // Keys stay strings to match the lookup by "" + code, and a repeated number
                // overwrites the earlier charset.
                table.charsetByCode.put(number, currentEncoding);
            }
        }

        return false;
    }

	@Override
	public boolean internTagNames ()
	{
		return true;
	}
}
