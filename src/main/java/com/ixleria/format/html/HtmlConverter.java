/*
 * Reads an HTML file, turns its markup into plain text with Android's Html.fromHtml, and writes
 * that text as UTF-8 to another path, returning whether it worked.
 */
package com.ixleria.format.html;

import android.text.Html;
import android.text.Spanned;

import com.ixleria.tools.util.FileUtils;

/**
 * Html文件转换类。
 */
public class HtmlConverter {

    /**
     * html转换为纯文本并写入输出文件
     */
    public static boolean convert(String srcPath, String outPath) {
        boolean result = true;
        try {
            String data = FileUtils.readFile(srcPath);
            Spanned text = Html.fromHtml(data);
            FileUtils.writeFile(outPath, text.toString(), "utf-8");

        } catch (Exception e) {
            // Any exception from reading, parsing or writing gives false instead of propagating.
            result = false;
            e.printStackTrace();
        }

        return result;
    }

}
