// Stand-in for the AdsMogo ad SDK's ad-network entry (its two app ids).
package com.adsmogo.model.obj;

public class Ration {
	public String key = null;
	public String key2 = null;
}
