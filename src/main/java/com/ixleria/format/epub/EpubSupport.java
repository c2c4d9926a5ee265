/*
 * Reader for "epub" files built on DelegatingReader. `canOpen` parses the archive into
 * ArchiveNodes, finds the .opf package file and has EpubConverter write the result to
 * `outputPath`. It returns false only if the conversion throws.
 */
package com.ixleria.format.epub;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.ixleria.format.ChapterList;
import com.ixleria.format.DelegatingReader;
import com.ixleria.format.DrawableIds;
import com.ixleria.format.FormatFiles;
import com.ixleria.format.FormatSettings;
import com.ixleria.format.ReaderCallback;
import com.ixleria.format.support.archive.ArchiveNode;

public class EpubSupport extends DelegatingReader
{

	public EpubSupport(Context context, FormatSettings settings, ReaderCallback callback) {
		super(context, settings, callback);
		mSupportList = new String[] { "epub" };
	}

	/**
	 * Only the root and its direct children are checked. An .opf file one level deeper, such as
	 * inside a folder under the root, gives null.
	 */
	private ArchiveNode findOpfItem(ArchiveNode root)
	{
		if (root.getExtension().equals("opf"))
		{
			return root;
		}
		else
		{
			for (ArchiveNode item : root.getChildren())
			{
				if (item.getExtension().equals("opf"))
					return item;
			}
			return null;
		}
	}

	@Override
	public boolean canOpen(String filePath, String outputPath)
	{
		boolean result = true;
		EpubConverter epub = new EpubConverter();

		// Parsing and the .opf search run outside the try, so their exceptions reach the caller
		// instead of giving false.
		ArchiveNode root = ArchiveNode.parse(filePath);
		ArchiveNode opf = findOpfItem(root);
		try {
			// `opf` may be null here when no .opf file was found at the top two levels.
			epub.convert(root, opf, outputPath);
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}

		return result;
	}

	@Override
	public ChapterList getChapter() {
		return null;
	}

	@Override
	public Bitmap getIcon(String path) {
		if (mIconBmp != null) {
			return mIconBmp;
		}
		Bitmap bmp = BitmapFactory.decodeResource(this.mContext.getResources(), DrawableIds.lformat_book_epub);
		mIconBmp = FormatFiles.createIcon(mContext, bmp, -1, DrawableIds.lformat_icon_shadow);
		return mIconBmp;
	}

	@Override
	public boolean isSupport(int feature) {
		// Feature 14 is always reported as unsupported here, while DocSupport reports it as
		// supported.
		if (feature == 14){
			return false;
		} else {
			return super.isSupport(feature);
		}
	}

}
