package com.ixleria.tools.model;

/**
 * Gives the sort key of a file name: the name itself, which CaseLookup upper-cases.
 */
public class CaseLookupV11 {
	private static CaseLookupV11 instance;

	/**
	 * Synchronized so that concurrent first calls share a single instance.
	 */
	public static synchronized CaseLookupV11 getInstance() {
		if (instance == null) {
			instance = new CaseLookupV11();
		}
		return instance;
	}

	public String lookup(String key) {
		// The key is returned unchanged, null included.
		return key;
	}
}
