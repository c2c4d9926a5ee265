/*
 * Shared base for browsers whose files must be fetched before use. Opening an item shows a
 * download dialog and copies the item into info, the one transfer record that the dialog
 * listeners, TransferHandler and the subclass share. startTransfer then sets operation 6 and runs
 * a FileWorkerThread while a progress dialog is shown. Outcomes come back as messages on handler2,
 * which TransferHandler handles.
 */
package com.ixleria.explorer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixleria.tools.ui.ReaderMenuDialog;
import com.ixleria.tools.util.TextTools;

/**
 * File transfer between local disk and remote drive.
 */
abstract class TransferSource extends BaseFileBrowser {
	/**
	 * Holds at most one progress dialog; it is null when none is shown, which lets
	 * showProgressDialog build a new one.
	 */
	private Dialog dialog = null;
	private ProgressBar progressBar = null;
	private TextView progressText = null;

	/**
	 * The item being transferred; openItem overwrites it with each newly opened item, and the
	 * click listeners set its path before a transfer starts.
	 */
	protected FileItem info = new FileItem();
	protected Handler handler2 = new TransferHandler(this);

	public TransferSource(Activity activity, ExplorerSettings settings) {
		super(activity, settings);
	}

	/**
	 * Update download or upload progress.
	 * 
	 * @param current Current position
	 * @param total File size
	 */
	void updateProgress(long current, long total) {
		// The catch keeps a call made before the dialog's views exist, while progressBar is still
		// null, from failing the handler.
		try {
			// A zero total leaves the bar where it is; for example, 512 of 2048 bytes sets 25. The
			// product current * 100 is computed in long before the division.
			if (total > 0) {
				progressBar.setProgress((int) (current * 100 / total));
			}
			progressText.setText(TextTools.formatFileSize(current) + "/" + TextTools.formatFileSize(total));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Asks whether to replace the file at info.path: OK starts the transfer, and Cancel opens the
	 * existing file through OpenClickListener.
	 */
	void showOverwriteDialog() {
		ReaderMenuDialog dialog = new ReaderMenuDialog(activity);
		dialog.setMessage(info.path + ", " + activity.getString(StringResourceIds.lex_cover_or_not));
		dialog.setTitle(StringResourceIds.ltools_info);
		dialog.setNegativeButton(android.R.string.cancel, new OpenClickListener(this));
		dialog.setPositiveButton(android.R.string.ok, new OverwriteClickListener(this));
		dialog.show();
	}

	/**
	 * showDownloadDialog runs before info is copied, but its listeners read info only when
	 * clicked, and by then it holds this item.
	 */
	@Override
	public void openItem(FileItem item) {
		showDownloadDialog(item);
		info.copyFrom(item);
	}

	/**
	 * Only the first keyword is used, and the path and extension flag are not passed on. The
	 * search runs as operation 5 on a FileWorkerThread, and a null or empty keyword array does
	 * nothing.
	 */
	@Override
	public void startSearch(String path, String[] keywords, boolean ignoreCase, boolean includeSubdirs, boolean byExtension, String title) {
		if (keywords != null && keywords.length != 0) {
			operation = 5;
			searchKeyword = keywords[0];
			searchIgnoreCase = ignoreCase;
			searchSubdir = includeSubdirs;
			worker = new FileWorkerThread(this);
			worker.start();
			showProgress();
		}
	}

	/**
	 * Show download dialog.
	 * 
	 * @param item File item
	 */
	protected void showDownloadDialog(FileItem item) {
		ReaderMenuDialog dialog = new ReaderMenuDialog(activity);
		dialog.setTitle(StringResourceIds.ltools_info);
		dialog.setNegativeButton(StringResourceIds.lex_download, new DownloadClickListener(this));
		// When FileOpener.needsDownload is false, the dialog offers Open, which downloads to the
		// temporary folder, beside Download; otherwise Download is the only button.
		if (!FileOpener.needsDownload(item.remotePath, activity)) {
			dialog.setMessage(StringResourceIds.lex_download_or_open);
			dialog.setPositiveButton(StringResourceIds.lex_open, new DownloadDefaultClickListener(this));
		} else {
			dialog.setMessage(StringResourceIds.lex_need_download);
		}
		dialog.show();
	}

	/**
	 * Unlike the local version, this does not check that the folder exists; the parent comes from
	 * ExplorerUtils.getParentPath with startPath passed along, and the list then reloads.
	 */
	@Override
	public boolean goUp() {
		boolean movedUp = false;
		if (currentPath != null && !currentPath.equals(startPath)) {
			currentPath = ExplorerUtils.getParentPath(currentPath, startPath);
			reloadList();
			movedUp = true;
		}
		return movedUp;
	}

	/**
	 * Reports an abort as message 2, so TransferHandler deletes the partial file and closes the
	 * dialog.
	 */
	@Override
	protected void abortDownload() {
		handler2.sendMessage(handler2.obtainMessage(2));
	}

	/**
	 * Show progress dialog.
	 */
	protected void showProgressDialog() {
		// Builds the dialog only when none exists. Its views are looked up once here, and the bar
		// starts at 0 of 100.
		if (dialog == null) {
			ReaderMenuDialog builder = new ReaderMenuDialog(activity);
			LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			LinearLayout view = (LinearLayout) inflater.inflate(LayoutIds.lex_dlg_progress, null);
			progressBar = (ProgressBar) view.findViewById(ViewIds.progress_bar);
			progressBar.setMax(100);
			progressBar.setProgress(0);
			progressText = (TextView) view.findViewById(ViewIds.txt_progress);
			builder.setMessage(info.name);
			builder.setCustomView(view);
			builder.setCancelable(false);
			builder.setPositiveButton(android.R.string.cancel, new TransferCancelClickListener(this));
			dialog = builder.build();
			dialog.show();
		}
	}

	/**
	 * Dismiss progress dialog.
	 */
	protected void dismissProgressDialog() {
		try {
			if (dialog != null) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				// Cleared even if the dialog was not showing, so the next transfer builds a fresh
				// dialog.
				dialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Start file transfer.
	 */
	protected void startTransfer() {
		// Operation 6 is the value VDiskSource.cancelTask checks before closing the download
		// stream; the worker starts before the dialog is shown.
		operation = 6;
		worker = new FileWorkerThread(this);
		worker.start();
		showProgressDialog();
	}
}
