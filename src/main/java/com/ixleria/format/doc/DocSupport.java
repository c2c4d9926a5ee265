/*
 * Reader for "doc" and "docx" files built on DelegatingReader. Installing runs in two steps:
 * `installData` downloads an address file, DocAddressCallback reads "addr" from it and calls
 * `downloadJar`, and DocDownloadCallback reports the outcome. Conversion goes through a
 * DexDocLoader that `init` creates and `destroy` clears, so `canOpen` works only between those two
 * calls.
 */
package com.ixleria.format.doc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.ixleria.format.ChapterList;
import com.ixleria.format.DelegatingReader;
import com.ixleria.format.DrawableIds;
import com.ixleria.format.FormatFiles;
import com.ixleria.format.FormatSettings;
import com.ixleria.format.ReaderCallback;
import com.ixleria.tools.update.FileDownloader;
import com.ixleria.tools.update.NetworkUtils;

import java.io.File;

public class DocSupport extends DelegatingReader {
	/**
	 * This is null before `init` and after `destroy`, and `canOpen` then throws
	 * NullPointerException.
	 */
	private DexDocLoader loader = null;

	public DocSupport(Context context, FormatSettings settings, ReaderCallback callback) {
		super(context, settings, callback);
		mSupportList = new String[] { "doc", "docx" };
	}

	void downloadJar(String addr, Context context)
	{
		// The jar is saved straight to DocSupportJar's path, which is the same file that
		// `needInstallData` and DexDocLoader check.
		new FileDownloader(new DocDownloadCallback(this, context)).start2(context, addr, DocSupportJar.getJarPath(), FileDownloader.MODE_FULL_SCREEN, true, -1, true, null);
	}
	
	@Override
	protected boolean canOpen(String filePath, String outputPath) {
		return loader.convertDocument(mContext, filePath, outputPath);
	}

	@Override
	public void destroy() {
		super.destroy();
		loader = null;
		System.gc();
	}

	@Override
	public ChapterList getChapter() {
		return null;
	}

	@Override
	public Bitmap getIcon(String path) {
		// The icon is built once and then reused for every path.
		if (mIconBmp != null) {
			return mIconBmp;
		}
		Bitmap bmp = BitmapFactory.decodeResource(this.mContext.getResources(), DrawableIds.lformat_book_doc);
		mIconBmp = FormatFiles.createIcon(mContext, bmp, -1, DrawableIds.lformat_icon_shadow);
		return mIconBmp;
	}

	@Override
	public void init(int pageWidth, int pageHeight) {
		super.init(pageWidth, pageHeight);
		loader = new DexDocLoader();
	}

	@Override
	public void installData(Context context) {
		new FileDownloader(new DocAddressCallback(this, context)).start2(context,
				"http://files.example/support_doc.php", NetworkUtils.getUpdateXmlPath(FormatFiles.getCoverBase()), FileDownloader.MODE_DIALOG, true, -1, false, null);
	}

	@Override
	public boolean isSupport(int feature) {
		// Feature 0 is always reported as unsupported and feature 14 as supported. Every other
		// feature is left to the base class.
		if (feature == 0){
			return false;
		} else if (feature == 14){
			return true;
		} else {
			return super.isSupport(feature);
		}
	}

	@Override
	public boolean needInstallData() {
		boolean result = false;
		// On API 13 and lower no install is asked for, because DexDocLoader refuses those versions
		// anyway.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB_MR2) {
			String path = DocSupportJar.getJarPath();
			// Install is needed only when the path is non-null and no file exists there yet.
			if (path != null && !new File(path).exists()) {
				result = true;
			}
		}
		return result;
	}
}
