package com.ixleria.format.umd;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ixleria.format.DelegatingReader;
import com.ixleria.format.ChapterItem;
import com.ixleria.format.ChapterList;
import com.ixleria.format.DrawableIds;
import com.ixleria.format.FormatFiles;
import com.ixleria.format.FormatSettings;
import com.ixleria.format.ReaderCallback;
import com.ixleria.format.image.ImageEngine;
import com.ixleria.format.text.TxtEngine;
import com.ixleria.tools.util.FileUtils;

import java.io.File;

/**
 * Parses UMD books into a temporary directory, then delegates to a text or image engine chosen by
 * content type.
 */
public class UmdFormat extends DelegatingReader {
	private UmdInfo info = null;
	private int formatType = 0;
	private String openPath = null;
	
	public UmdFormat(Context context, FormatSettings settings, ReaderCallback callback) {
		super(context, settings, callback);
		
		mSupportList = new String[] { "umd" };
	}
	
	/**
	 * Drops the last four characters and appends ".jpg", e.g. "novel.umd" gives cover dir +
	 * "novel.jpg"; null or names of four characters or fewer give "".
	 */
	public static String coverPathFor(String path) {
		String cover = "";
		
		if (null != path && path.length() > 4)
		{
			String coverName = path.substring(0, path.length() - 4);
	
			coverName = coverName + ".jpg";
			cover = FormatFiles.getCoverPath() + coverName;
		}
		
		return cover;
	}

	public static Bitmap loadCover(String path) {
		File file = new File(path);
		String coverPath = coverPathFor(file.getName());
		
		file = new File(coverPath);
		if ( null != file && file.exists()) {
			return BitmapFactory.decodeFile(coverPath,null);
		} else {
			return null;
		}
	}
	
	@Override
	public void destroy() {
		super.destroy();
		info = null;
		System.gc();
	}

	@Override
	public String getBookName() {
		
		if (null != info) {
			// "unknown" is UmdInfo's default, so books without a title block fall back to the base
			// name.
			if (null != info.title && !info.title.equals("unknown"))
				return info.title;
		}
		
		return super.getBookName();
	}

	@Override
	public ChapterList getChapter() {
		ChapterList list = new ChapterList();
		
		// Needs init and open first. Each fraction is offset / length, e.g. 500 / 2000 = 0.25.
		int length = info.getContentLength();
		
		if ( length > 0) {
			for (int i = 0; i < info.chapterCount; ++i) {
				ChapterItem item = new ChapterItem(info.chapterOffsets[i],
						info.chapterTitles.get(i),((float)info.chapterOffsets[i])/length);
				list.addItem(item);
			}
		}
		
		return list;
	}

	@Override
	public Bitmap getIcon(String path) {
		if ( mContext == null)
			return null;
		
		Bitmap book = null;
		
		book = loadCover(path);
		
		if (null == book) {
			book = BitmapFactory.decodeResource(mContext.getResources(),
					DrawableIds.lformat_book_umd);
		}
		
		return FormatFiles.createIcon(mContext,book, 
				DrawableIds.lformat_flag_umd,
				DrawableIds.lformat_icon_shadow);
	}
	
	@Override
	public void init(int width, int height) {
		super.init(width, height);
		info = new UmdInfo(FormatFiles.getReadPath());
	}

	@Override
	public boolean isSupport(int type) {
		
		boolean status = true;
		
		if ( type == 0)
			status = false;
		else if ( type != 12 && type != 2 && type != 14)
			status = super.isSupport(type);
		
		return status;
	}
	
	@Override
	public boolean open(String path) {
		
		super.open(path);
		
		if (!info.load(path))
			return false;
		
		if ( null != info.coverPath ) {
			java.io.File coverDir = new java.io.File(FormatFiles.getCoverPath());
			java.io.File file = new java.io.File(path);

			if (!coverDir.exists())
				coverDir.mkdir();

			if (file.exists()) {
				String name = file.getName();
				// Keyed by the book's file name so loadCover finds it later without reparsing the
				// book.
				FileUtils.copyFile(info.coverPath, coverPathFor(name));
			}
		}
		
		openPath = info.getOutputPath();
		
		// Type 1 reads the extracted text file; types 2 and 3 read images from the extraction
		// directory.
		if (info.contentType == 1) {
			formatType = 0;
			delegate = new TxtEngine(mContext, mParams, mCallback);
			delegate.init(mWidgetWidth,mWidgetHeight);
		} else {
			formatType = 1;
			delegate = new ImageEngine(mContext, mParams, mCallback);
			delegate.init(mWidgetWidth,mWidgetHeight);
		}
		
		delegate.setCallback(mCallback);
		delegate.open(openPath);

		return true;
	}

	@Override
	protected boolean canOpen(String bookPath, String contentPath) {
		return false;
	}

}
