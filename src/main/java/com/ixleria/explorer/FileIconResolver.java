/*
 * TYPES pairs each extension-list resource with an icon and a MIME type. getIconId and
 * getOpenIntent both scan it through find, while isArchive checks the zip list on its own. Each
 * lookup reads the string arrays from resources again.
 */
package com.ixleria.explorer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixleria.tools.util.FileUtils;

import java.io.File;

/**
 * Maps a file name to its icon and to the type used to open it, through the extension lists in
 * FileExtensionLists.
 */
public class FileIconResolver {
	/** Rows of extension list, icon and MIME type; the first list that holds the extension wins. */
	private static final Object[][] TYPES = {
		{ FileExtensionLists.bookEndingTxt, DrawableIds.lex_file_txt, "text/plain" },
		{ FileExtensionLists.fileEndingText, DrawableIds.lex_file_txt, "text/plain" },
		{ FileExtensionLists.bookEndingUmd, DrawableIds.lex_file_umd, "application/umd" },
		{ FileExtensionLists.bookEndingHtml, DrawableIds.lex_file_htm, "text/html" },
		{ FileExtensionLists.fileEndingWebText, DrawableIds.lex_file_htm, "text/html" },
		{ FileExtensionLists.fileEndingDoc, DrawableIds.lex_file_word, "application/msword" },
		{ FileExtensionLists.fileEndingDocx, DrawableIds.lex_file_word,
				"application/vnd.openxmlformats-officedocument.wordprocessingml.document" },
		{ FileExtensionLists.fileEndingExcel, DrawableIds.lex_file_excel, "application/vnd.ms-excel" },
		{ FileExtensionLists.fileEndingPPT, DrawableIds.lex_file_ppt, "application/vnd.ms-powerpoint" },
		{ FileExtensionLists.fileEndingPdf, DrawableIds.lex_file_pdf, "application/pdf" },
		{ FileExtensionLists.fileEndingEpub, DrawableIds.lex_file_epub, "application/epub+zip" },
		{ FileExtensionLists.fileEndingMobi, DrawableIds.lex_file_mobi, "application/x-mobipocket-ebook" },
		{ FileExtensionLists.fileEndingChm, DrawableIds.lex_file_chm, "application/vnd.ms-htmlhelp" },
		{ FileExtensionLists.fileEndingZip, DrawableIds.lex_file_zip, "application/zip" },
		{ FileExtensionLists.fileEndingRar, DrawableIds.lex_file_zip, "application/x-rar-compressed" },
		{ FileExtensionLists.bookEndingJpeg, DrawableIds.lex_file_img, "image/jpeg" },
		{ FileExtensionLists.fileEndingImage, DrawableIds.lex_file_img, "image/*" },
		{ FileExtensionLists.fileEndingAudio, DrawableIds.lex_file_audio, "audio/*" },
		{ FileExtensionLists.fileEndingVideo, DrawableIds.lex_file_video, "video/*" },
		{ FileExtensionLists.fileEndingPackage, DrawableIds.lex_file_pkg,
				"application/vnd.android.package-archive" },
	};

	/**
	 * Scans TYPES in order and returns the first row whose list holds the name's extension, or
	 * null when none does.
	 */
	private static Object[] find(String name, Context context) {
		for (Object[] row : TYPES) {
			// row[0] is the resource id of the list, hence the cast to Integer.
			if (FileUtils.hasExtension(name, context.getResources().getStringArray((Integer) row[0]))) {
				return row;
			}
		}
		return null;
	}

	/** Only zip archives count: they are what the extractor can open. */
	public static boolean isArchive(String name, Context context) {
		// Reads only the zip list, so a name found in any other list never counts as an archive.
		return FileUtils.hasExtension(name,
				context.getResources().getStringArray(FileExtensionLists.fileEndingZip));
	}

	public static int getIconId(String name, Context context) {
		Object[] row = find(name, context);
		// A name that matches no list gets the unknown-file icon.
		return (row == null) ? DrawableIds.lex_file_unknown : (Integer) row[1];
	}

	/**
	 * A VIEW intent with the file's type, or null when no installed app handles it.
	 */
	public static Intent getOpenIntent(Context context, File file) {
		Object[] row = find(file.getName(), context);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// This flag is needed when context is not an Activity, since starting an activity from any
		// other context requires a new task.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setDataAndType(Uri.fromFile(file), (row == null) ? "*/*" : (String) row[2]);
		// Returning null when no activity resolves lets callers skip startActivity, which would
		// otherwise throw ActivityNotFoundException.
		if (context.getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
			return null;
		}
		return intent;
	}
}
