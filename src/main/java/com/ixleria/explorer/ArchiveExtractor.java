/*
 * Extracts an archive into a sibling folder behind a progress dialog, and builds the file
 * properties view. confirmUnzip stores the path and asks the user, and ArchiveExtractConfirm then
 * calls extractArchive, which starts an UnzipThread and shows a cancelable dialog. ArchiveHandler
 * later dismisses the dialog, clears thread and reports through callback, while ArchiveCancelClick
 * sets cancelled and joins the thread. These classes read and write the package-level fields
 * directly.
 */
package com.ixleria.explorer;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixleria.tools.ui.ProgressDialogs;
import com.ixleria.tools.ui.ReaderMenuDialog;
import com.ixleria.tools.util.TextTools;

import java.io.File;

public class ArchiveExtractor {

	Context context = null;
	/**
	 * Non-null from the start of an extraction until ArchiveHandler dismisses it; extractArchive
	 * starts nothing while it is set.
	 */
	Dialog dialog = null;
	ArchiveResultListener callback = null;
	String path = null;
	/**
	 * Cleared when a run starts and set by ArchiveCancelClick; ArchiveHandler treats a cancelled
	 * run as done.
	 */
	boolean cancelled = false;
	Thread thread = null;

	/**
	 * handles the end of the unzip thread
	 * */
	Handler handler = new ArchiveHandler(this);

	public ArchiveExtractor(Context context) {
		this.context = context;
	}

	/**
	 * Extracts the archive into a new folder named after it
	 * */
	void extractArchive(String path) {
		// The target is the path minus its last extension, e.g. /sdcard/book.zip gives
		// /sdcard/book; a path with no dot, or whose only dot is at index 0, is ignored without a
		// message.
		int dotIndex = path.lastIndexOf(".");
		if (dotIndex > 0) {
			String targetPath = path.substring(0, dotIndex);
			File targetDir = new File(targetPath);
			// An existing folder of that name stops the extraction, so nothing is unpacked over
			// it.
			if (targetDir.exists()) {
				Toast.makeText(context,
						context.getString(StringResourceIds.lex_unzip_exists),
						Toast.LENGTH_LONG).show();
				return;
			} else {
				Toast.makeText(context,
						context.getString(StringResourceIds.lex_unzip_to) + targetPath,
						Toast.LENGTH_LONG).show();

				targetDir.mkdir();
			}

			if (dialog == null) {
				cancelled = false;
				thread = new UnzipThread(this, path, targetPath);
				thread.start();
				dialog = ProgressDialogs.createDialog(context, true, false,
						new ArchiveCancelClick(this));
			}
		}
	}

	/**
	 * Create property view
	 **/
	public static LinearLayout createPropertyView(Context context, FileItem item) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(LayoutIds.lex_dlg_prop, null);

		if (item != null && item.getPath() != null) {
			String filetime = item.modified;
			String filesize = TextTools.formatFileSize(item.size);

			((TextView) layout
					.findViewById(ViewIds.search_title)).setText(item.name);
			((TextView) layout
					.findViewById(ViewIds.search_desc)).setText(item.getPath());

			TextView sizeText = (TextView) layout
					.findViewById(ViewIds.search_size);
			ImageView icon = (ImageView) layout.findViewById(ViewIds.img);

			// Type 1 marks a folder, which gets no size line and the folder icon; other types show
			// the formatted size and an icon chosen from the name.
			if (item.type == 1) {
				sizeText.setVisibility(View.GONE);
				icon.setImageResource(DrawableIds.lex_file_folder);
			} else {
				sizeText.setText(context
						.getString(StringResourceIds.lex_prop_size) + filesize);
				icon.setImageResource(FileIconResolver.getIconId(
						item.name, context));
			}

			((TextView) layout
					.findViewById(ViewIds.search_date)).setText(context
					.getString(StringResourceIds.lex_prop_date) + filetime);
		}

		return layout;
	}

	/**
	 * Show properties
	 * **/
	public void showProperties(Context context, FileItem item) {
		ReaderMenuDialog dlg = new ReaderMenuDialog(context);
		dlg.setCustomView(ArchiveExtractor.createPropertyView(context, item));
		dlg.setPositiveButton(android.R.string.ok, null);
		dlg.show();
	}

	public void setCallback(ArchiveResultListener listener) {
		this.callback = listener;
	}

	// confirm to extract
	public void confirmUnzip(String path, String fileName) {
		this.path = path;

		ReaderMenuDialog dlg = new ReaderMenuDialog(context);
		dlg.setTitle(context.getString(StringResourceIds.lex_unzip));
		dlg.setMessage(fileName);
		dlg.setPositiveButton(android.R.string.ok, new ArchiveExtractConfirm(this));
		dlg.setNegativeButton(android.R.string.cancel, null);
		dlg.show();
	}
}
