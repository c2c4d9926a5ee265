/*
 * The OPF is parsed first into a manifest list and a spine list. Each spine idref is then looked
 * up in the manifest, and its document is read from the archive relative to the OPF's folder. The
 * text of each document is appended, followed by a blank line.
 */
package com.ixleria.format.epub;

import android.text.Html;
import android.util.Xml;

import com.ixleria.format.support.archive.ArchiveNode;
import com.ixleria.tools.util.FileUtils;

import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Turns an EPUB into one plain text file: the documents that the OPF's spine lists, in order,
 * each as the visible text of its body.
 */
public class EpubConverter {
	private static final Pattern BODY = Pattern.compile("<body[^>]*>(.*)</body>",
			Pattern.DOTALL | Pattern.CASE_INSENSITIVE);

	public void convert(ArchiveNode root, ArchiveNode opf, String outPath) throws Exception {
		// manifest: first is the item id, second its href
		ArrayList<StringPair> manifest = new ArrayList<StringPair>();
		ArrayList<String> spine = new ArrayList<String>();
		InputStream in = opf.getInputStream();
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, null);
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				if (event != XmlPullParser.START_TAG)
					continue;
				String tag = parser.getName();
				// endsWith also matches prefixed names such as opf:item; itemref does not end in
				// item, so each tag lands in only one list.
				if (tag.endsWith("item"))
					manifest.add(new StringPair(parser.getAttributeValue(null, "id"),
							parser.getAttributeValue(null, "href")));
				else if (tag.endsWith("itemref"))
					spine.add(parser.getAttributeValue(null, "idref"));
			}
		} finally {
			in.close();
		}

		String opfName = opf.getName();
		// This is the folder part of the OPF path, slash included: OEBPS/content.opf gives OEBPS/,
		// and an OPF at the archive root gives no prefix.
		String base = opfName.substring(0, opfName.lastIndexOf('/') + 1);
		StringBuilder text = new StringBuilder();
		for (String idref : spine) {
			for (StringPair item : manifest) {
				// Only the first manifest entry with this id is used; the loop breaks even when
				// its document is absent.
				if (item.first != null && item.first.equals(idref) && item.second != null) {
					ArchiveNode doc = root.getChild(base + URLDecoder.decode(item.second, "utf-8"));
					if (doc != null)
						text.append(toText(readString(doc))).append("\n\n");
					break;
				}
			}
		}
		// A spine that yields no text ends in an IOException, and no file is written.
		if (text.length() == 0)
			throw new IOException("No text in " + root.getName());
		FileUtils.writeFile(outPath, text.toString(), "utf-8");
	}

	private static String toText(String html) {
		Matcher body = BODY.matcher(html);
		// The greedy pattern spans from the first body tag to the last closing one; without a
		// body, the whole document is converted.
		return Html.fromHtml(body.find() ? body.group(1) : html).toString().trim();
	}

	private static String readString(ArchiveNode node) throws IOException {
		InputStream in = node.getInputStream();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0)
				out.write(buffer, 0, n);
			return out.toString("utf-8");
		} finally {
			in.close();
		}
	}
}
