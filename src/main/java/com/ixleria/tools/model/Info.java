/*
 * Plain data holder pairing an integer code with a label and a detail text, all as public mutable
 * fields.
 */
package com.ixleria.tools.model;

public class Info {
	public int code;
	public String label;
	public String detail;
	
	public Info() {
		
	}
	
	public Info(int code, String label, String detail) {
		this.code = code;
		this.label = label;
		this.detail = detail;
	}
}
