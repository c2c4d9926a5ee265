package com.ixleria.format.support.xml;

import java.util.HashMap;

/**
 * The attributes of the element being read, by name.
 */
public class XmlAttributes {
	/**
	 * XmlReaderAdapter fills this map for each start tag. getValue gives null for an absent
	 * attribute.
	 */
	final HashMap<String, String> values = new HashMap<String, String>();

	public String getValue(String name) {
		return values.get(name);
	}
}
