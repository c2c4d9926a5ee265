/*
 * Measures and shortens text for TextViews. measureText sums the per-character widths a Paint
 * reports, and ellipsize uses it to trim a string until it fits a pixel width, with "..." at the
 * end or in the middle. setEllipsizedText can first normalize whitespace and then sets the result
 * on the view. formatFileSize and textWidthScaled are standalone helpers for size labels and width
 * estimates.
 */
package com.ixleria.tools.util;

import android.graphics.Paint;
import android.text.TextPaint;
import android.widget.TextView;

public class TextTools {
	
	public static float textWidthScaled(String content, float scaled) {
		float allLen = 0;
		for (int i = 0; i < content.length(); i++) {
			//该范围内的字符视为全角字符，按整宽计算
			if (content.substring(i, i + 1).matches("[\u0391-\uFFE5]")) {
				allLen += scaled;
			}
			else {
				allLen += scaled / 2;
			}
		}
		return allLen;
	}
	
	
	public static float measureText(String text, Paint p) {
		if (text == null || text.length() == 0) {
			return 0;
		}
		
		float sumlen = 0.0f;
        final float widths[] = new float[text.length()];
        // getTextWidths fills one width per char, and the loop adds them into the string's total
        // width.
        p.getTextWidths(text, widths);
        for (int i = 0; i < text.length(); i++) {
            sumlen += widths[i];
        }
        
        return sumlen;
    }
	
	/**
	 * 取字符串的模糊显示（超出部分用...代替）
	 * @param tv
	 * @param source
	 * @param maxWidth
	 * @param middle 为true时在中间截断
	 * @return
	 */
	private static String ellipsize(TextView tv, String source, int maxWidth, boolean middle) {
		String text = source;
        float textSize = tv.getTextSize();
        TextPaint p = tv.getPaint();
        
        // A zero width, as from a view not yet laid out, returns the text unchanged.
        if (maxWidth == 0 || textSize == 0) {
        	return text;
        }
        
        float textWidth = measureText(text, p);
        //处理中文被截断
        if (maxWidth < textWidth) {
        	String tmp = "";
        	// Estimates how many chars to keep by dropping one per textSize pixels of overflow: 20
        	// chars at 300 px with maxWidth 200 and textSize 20 gives 20 - 5 + 1 = 16, so the
        	// first pass keeps 14 chars plus "...".
        	int newLen = text.length() - (int)((textWidth - maxWidth) / textSize) + 1;
        	if (middle) {
        		do {
        			newLen--;
        			// Keeps left - 1 leading and left + 1 trailing chars: newLen 15 gives left 7,
        			// so 6 chars, "..." and the last 8 chars.
        			int right = (newLen - 1) / 2;
        			int left = right;
        			// If left drops below 1 before a candidate fits, the loop stops with the last
        			// candidate, or the empty string if none was built.
        			if (left < 1) {
        				break;
        			}
        			
        			tmp = text.substring(0, left - 1) + "...";
        			tmp = tmp + text.substring(text.length() -left -1);
        		}
        		while (measureText(tmp, p) > maxWidth);
        	}
        	else {
	        	do {
	        		newLen--;
	        		int left = newLen - 1;
	        		if (left < 1) {
	        			break;
	        		}
	        		
	        		tmp = text.substring(0, left) + "...";
	        	}
	        	while (measureText(tmp, p) > maxWidth);
        	}
        	text = tmp;
        }

        return text;
    }

	/**
	 * 取文件大小的模糊显示，单位为字节、KB、MB、GB
	 * @param length
	 * @return
	 */
	public static String formatFileSize(long length) {
		String result = null;
		if (length > 1073741824F) {
			// The first divisions are integer, so whole MB are kept before the float division:
			// 1610612736 gives 1536 and then "1.50 GB".
			result = String.format("%.2f GB", length / 1024 / 1024 / 1024.0F);
		}
		else if (length > 1048576F) {
			result = String.format("%.2f MB", length / 1024 / 1024.0F);
		}
		else if (length > 1024) {
			result = String.format("%.2f KB", length / 1024.0F);
		}
		else if (length > 1) {
			result = String.valueOf(length) + " Bytes";
		}
		else {
			result = String.valueOf(length) + " Byte";
		}
		
		return result;
	}

	
	/**
	 * 处理形如    test     me   a    bit的字符串
	 * @param src
	 * @return
	 */
	public static String normalizeSpaces(String src) {
		if (src == null) {
			return null;
		}
		
		// Tabs and full-width spaces become ASCII spaces, runs collapse to one and the ends are
		// trimmed: "  test\t\tme " gives "test me".
		return src.replaceAll("	", " ").replaceAll("　", " ").replaceAll("( )+", " " ).trim();
	}
	
	/**
	 * 自动设置TextView的内容包含了中间截断(...)功能,以及处理多个连续空格、制表符、全角空格等
	 * 
	 * @param textView
	 *            TextView
	 * @param title
	 *            设置文本内容。
	 * @param isMiddle
	 * 			  处理为中间截断.
	 * @param normalize
	 * 			  去除多余的空格、全角空格、制表符.
	 * @param textWidth
	 * 			  设定TextView的显示宽度，小于等于0时取textview的width
	 */
	public static void setEllipsizedText(final TextView textView,
			String title, boolean isMiddle, boolean normalize, int textWidth) {
		if (textView == null || title == null) return;
		
		String content = title;
		if (normalize) {
			content = normalizeSpaces(title);
		}
		
		// A textWidth of 0 or less uses getWidth, which is 0 before layout, so the text is then
		// set untouched.
		textView.setText(textWidth <= 0 ? ellipsize(textView, content, textView.getWidth(), isMiddle) : ellipsize(textView, content, textWidth, isMiddle));
	}
	
}
