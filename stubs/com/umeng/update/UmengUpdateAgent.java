// Stand-in for Umeng's update service (outside code): a plain stand-in that finds no update.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
	public static void update(Context context) {
	}
}
