/*
 * Renders PDF pages into a bitmap through a native library and handles page navigation for a
 * reader. init loads the library and creates the paints, open gets a native handle and the page
 * count, and doNext, doPrev, setPos and setPercent move mCurrentPage and start a PageDrawThread
 * that calls native drawPage. startPage, clipPath, fillPath, strokePath, drawText, drawImage and
 * saveState/restoreState paint onto the shared static bitmap through mCanvas, and endPage asks the
 * callback to repaint. startPage must come first because it creates that bitmap and canvas.
 * installData chains an address download, a zip download and an unzip into the poppler data
 * directory.
 */
package com.ixleria.format.pdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.util.Log;

import com.ixleria.format.BookHandler;
import com.ixleria.format.ChapterList;
import com.ixleria.format.DrawableIds;
import com.ixleria.format.FormatFiles;
import com.ixleria.format.FormatSettings;
import com.ixleria.format.ReaderCallback;
import com.ixleria.tools.util.ZipTools;
import com.ixleria.tools.update.NetworkUtils;
import com.ixleria.tools.update.FileDownloader;

import java.io.File;
import java.io.UnsupportedEncodingException;

public class PDFEngine extends BookHandler {
	private static final String TAG = "PDFEngine";
	/**
	 * Fetched by installData; PdfDataAddressCallback reads the saved reply as JSON and takes its
	 * "addr" field as the data zip location.
	 */
	private static final String HTTP_ADDR = "http://data.example/pdf_data.php";
	private static boolean mDebug = false;
	/**
	 * Text of every character drawText has drawn since the last clear, which runs on each
	 * startPage; static, so all engine instances share it.
	 */
	private static String mText = "";
	/**
	 * Static page bitmap shared by all instances; each startPage recycles the old one and makes a
	 * new one, and getCurrentBitmap hands out whichever is current.
	 */
	private static Bitmap mBmp = null;
	/**
	 * Set only after both the library load and nativeInit succeed; if either throws it stays
	 * false, so the next init tries again.
	 */
	private static boolean mAlreadyInit = false;
	/**
	 * Native document handle from nativeOpen; 0 means no document, which open and destroy both
	 * test.
	 */
	int mPDFId = 0;
	/**
	 * Render settings that PageDrawThread passes unchanged to drawPage; no method here assigns
	 * them.
	 */
	boolean mUseMediaBox = false;
	boolean mCrop = false;
	double mH_DPI = 72.0;
	double mV_DPI = 72.0;
	int mRotate = 0;
	/**
	 * Canvas over mBmp, rebuilt by resetBitmap; it is null until the first startPage, so any
	 * drawing method called earlier throws NullPointerException.
	 */
	private Canvas mCanvas = null;
	/**
	 * Created in init; drawText, fillPath and strokePath reconfigure them on every call.
	 */
	private Paint mPaintText = null;
	private Paint mPaintStroke = null;
	private Paint mPaint = null;
	private Typeface mTypeface = null;
	/**
	 * -1 matches no Typeface style constant, so the first drawText creates a typeface unless the
	 * passed style is itself -1.
	 */
	private int mLastStyle = -1;
	private String mLastFontName = null;
	/**
	 * Page index PageDrawThread last finished; realDraw skips rendering when it equals
	 * mCurrentPage, and open resets it to -1.
	 */
	int mLastDrawPage = -1;
	/**
	 * Scale from page units to bitmap pixels, set by resetBitmap; all coordinates and font sizes
	 * pass through calcZoomX/calcZoomY.
	 */
	private float mZoom = 1.0f;
	private int mPages = 0;
	int mCurrentPage = 0;
	/**
	 * True while a PageDrawThread runs; draw, setPos and setPercent start nothing while it is set.
	 */
	boolean mDrawing = false;

	public PDFEngine(Context context, FormatSettings settings,
			ReaderCallback callback) {
		super(context, settings, callback);
		mSupportList = new String[] { "pdf" };
	}

	/**
	 * Both axes use the same mZoom, so the page keeps its aspect ratio; e.g. x 100 at zoom 1.5
	 * becomes 150.
	 */
	private float calcZoomX(float x){
		return mZoom * x;
	}
	private float calcZoomY(float y){
		return mZoom * y;
	}
	

	/**
	 * System.gc is requested only when a bitmap was actually recycled.
	 */
	private void clear(){
		if (mDebug) {
			Log.i(TAG,"now PDFEngine clear data");
		}
		mText = "";
		if(mBmp != null && !mBmp.isRecycled()){
			mBmp.recycle();
			mBmp = null;
			System.gc();
		}
	}
	/**
	 * Second install step: downloads the data zip to the temporary zip path in full-screen mode;
	 * PdfDataZipDownloadCallback starts the unzip on success.
	 */
	final void downloadData(String url, Context context){
		new FileDownloader(new PdfDataZipDownloadCallback(this, context)).start2(context, url, NetworkUtils.getTmpZipPath(FormatFiles
				.getCoverBase()), FileDownloader.MODE_FULL_SCREEN, true, -1, true, null);
	}
	/**
	 * Parses a ';'-separated list of "key:value" or bare-key commands into a Path scaled by mZoom;
	 * e.g. "move:0,0;line:10,0;close" at zoom 2 gives a closed line from (0,0) to (20,0). Unknown
	 * keys are ignored, and a parse error stops parsing and returns the path built so far.
	 */
	private Path getPath(String str){
		Path path = new Path();
		try {
			String[] strs = str.split(";");
			String key = null;
			String value = null;
			for (int i = 0; i < strs.length; i++) {
				if (mDebug) {
					Log.i(TAG,"item " + i + ": " + strs[i]);
				}
				int index = strs[i].indexOf(":");
				if (index != -1) {
					key = strs[i].substring(0, index);
					value = strs[i].substring(index + 1);
					if (mDebug) {
						Log.i(TAG,key + "?" + value);
					}
				} else {
					// A bare key leaves value from the previous item in place; close is the only
					// command that needs none.
					key = strs[i];
				}

				if ("filltype".equals(key)) {
					if (mDebug) {
						Log.i(TAG,"now set filltype "
								+ Path.FillType.values()[Integer.parseInt(value)]);
					}
					// The value is an ordinal of Path.FillType (0 WINDING, 1 EVEN_ODD, 2
					// INVERSE_WINDING, 3 INVERSE_EVEN_ODD); an index outside that range throws and
					// ends parsing.
					path.setFillType(Path.FillType.values()[Integer
							.parseInt(value)]);
				} else if ("move".equals(key)) {
					String[] vs = value.split(",");
					path.moveTo(calcZoomX(Float.parseFloat(vs[0])), calcZoomY(Float.parseFloat(vs[1])));

				} else if ("line".equals(key)) {
					String[] vs = value.split(",");
					path.lineTo(calcZoomX(Float.parseFloat(vs[0])), calcZoomY(Float.parseFloat(vs[1])));
				} else if ("cubic".equals(key)) {
					String[] vs;
					vs = value.split(",");
					// Six numbers: two control points, then the end point.
					path.cubicTo(calcZoomX(Float.parseFloat(vs[0])), calcZoomY(Float.parseFloat(vs[1])),
							calcZoomX(Float.parseFloat(vs[2])), calcZoomY(Float.parseFloat(vs[3])),
							calcZoomX(Float.parseFloat(vs[4])), calcZoomY(Float.parseFloat(vs[5])));
				} else if ("close".equals(key)) {
					path.close();
				}
			}

		} catch (Exception e) {
			Log.i(TAG,"str is strPath " + str);
			e.printStackTrace();
		}
		
		return path;
	}

	/**
	 * Loads the native library and gives it the poppler data directory once per process; a
	 * Throwable such as UnsatisfiedLinkError is caught, so init goes on and the flag stays false.
	 */
	private void globalInit(){		
		if (!mAlreadyInit) {
			try {
				System.loadLibrary("lyrapdf");
				PDFEngine.nativeInit(PopplerDataPaths.getDataPath());
				if (mDebug) {
					Log.i(TAG,"now set c lib, data dir is " + PopplerDataPaths.getDataPath());
				}
				mAlreadyInit = true;
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}

	}
	/**
	 * Last install step: unzips the temporary zip into the poppler data directory;
	 * PdfDataInstallCallback reports the result and deletes the zip.
	 */
	final void installToSdcard(Context context){
		ZipTools install = new ZipTools();
		install.setCallback(new PdfDataInstallCallback(this ,context));
		install.startUnzip(context, NetworkUtils.getTmpZipPath(FormatFiles.getCoverBase()), PopplerDataPaths.getDataPath(),
				false);
	}
	private native void nativeClose(int id);
	private static native void nativeInit(String path);
	/**
	 * Returns a document handle; open treats 0 as failure.
	 */
	private native int nativeOpen(String filePath);
	/**
	 * Renders only when the current page differs from the last one rendered; otherwise the bitmap
	 * is still valid and is just repainted. mDrawing is set before the thread starts, so draw,
	 * setPos and setPercent refuse new work until the thread clears it.
	 */
	private void realDraw(){
		if (mLastDrawPage != mCurrentPage) {
			mDrawing = true;
			new PageDrawThread(this).start();
		} else if (mCallback != null) {
			mCallback.onRepaint();
		}
	}
	/**
	 * Fits the page's longer side to the widget's longer side; e.g. a 600x800 page on a 1080x1600
	 * widget gives zoom 2.0 and a 1200x1600 ARGB_8888 bitmap, about 7.7 MB.
	 */
	private void resetBitmap(){
		clear();
		// Native page numbers start at 1 while mCurrentPage starts at 0; the size is truncated to
		// whole units.
		float w = (int)getPageMediaWidth(mPDFId, mCurrentPage + 1);
		float h = (int)getPageMediaHeight(mPDFId, mCurrentPage + 1);
		if (w == 0 || h == 0) {
			// A page without a size is drawn blank at the widget's size.
			w = mWidgetWidth;
			h = mWidgetHeight;
			mZoom = 1.0f;
		} else {
			int screenSize = mWidgetWidth > mWidgetHeight ? mWidgetWidth : mWidgetHeight;
			int pdfSize = w > h ? (int)w : (int)h;
			mZoom = (float)screenSize / pdfSize;
		}
		mBmp = Bitmap.createBitmap((int)calcZoomX(w),
				(int)calcZoomY(h), Bitmap.Config.ARGB_8888);
		if(mDebug){
			Log.i(TAG, "resetBitmap " + w  + ", , "+ h  + ", zoom "+ mZoom );
		}
		mCanvas = new Canvas(mBmp);
	}
	@Override
	public ChapterList calcChapter() {
		return null;
	}

	@Override
	public boolean canBackward() {
		return false;
	}

	@Override
	public boolean canForward() {
		return false;
	}

	@Override
	public boolean canNext() {
		return mCurrentPage < mPages - 1;
	}

	@Override
	public boolean canPrev() {
		return mCurrentPage > 0;
	}

	@Override
	public void cancelChapter() {

	}

	@Override
	public void cancelFind() {

	}

	/**
	 * Narrows the canvas clip to the path; only restoreState after a saveState, or the new canvas
	 * from the next startPage, widens it again.
	 */
	public void clipPath(String str) {
		if (mDebug) {
			Log.i(TAG,"clip path " + str);
		}
		mCanvas.clipPath(getPath(str));
	}

	/**
	 * Zeroing the handle makes a second destroy skip nativeClose.
	 */
	@Override
	public void destroy() {
		clear();
		if (mPDFId != 0) {
			nativeClose(mPDFId);
			mPDFId = 0;
		}
	}

	@Override
	public void doBackward() {

	}

	@Override
	public boolean doClick(float x, float y) {
		return false;
	}

	@Override
	public int doFind(String keyword, boolean fromPosition) {
		return -1;
	}

	@Override
	public void doForward() {

	}

	@Override
	public void doNext(boolean keepSelection) {
		// Unlike setPos, the index changes even while mDrawing is set; draw then starts nothing.
		if (mCurrentPage < mPages - 1) {
			mCurrentPage++;
			draw();
		}
	}

	@Override
	public void doPrev(boolean keepSelection) {
		if (mCurrentPage > 0) {
			mCurrentPage--;
			draw();
		}
	}

	@Override
	public void doZoom(float ratio) {

	}

	@Override
	public void draw() {
		// A request made while a render runs is dropped, not queued.
		if (!mDrawing) {
			realDraw();
		}
	}

	/**
	 * Draws an ARGB pixel array, which must hold at least width*height values, scaled by sx, sy
	 * and then moved by tx, ty, all multiplied by mZoom; e.g. a 10x10 image with sx 2 and tx 50 at
	 * zoom 2 covers 40 pixels starting at x 100.
	 */
	public void drawImage(int[] data, int width, int height, float sx, float sy,
			float tx, float ty) {
		if (mDebug) {
			Log.i(TAG,"now draw image size " + width + ", " + height + ": " + sx
					+ ", " + sy + ", " + tx + ", " + ty);
		}
		Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bmp.setPixels(data, 0, width, 0, 0, width, height);
		Matrix matrix = new Matrix();
		matrix.postScale(calcZoomX(sx), calcZoomY(sy));
		matrix.postTranslate(calcZoomX(tx), calcZoomY(ty));
		// mPaint keeps the alpha last set by fillPath, and drawBitmap applies a paint's alpha to
		// the image.
		mCanvas.drawBitmap(bmp, matrix, mPaint);
		if(bmp != null && !bmp.isRecycled()){
			bmp.recycle();
			System.gc();
		}
	}

	//当java层需要去绘制一个pdf页面，应该调用这个接口
	public native void drawPage(int pdf, int page, double h_dpi, double v_dpi,
			int rotate, boolean useMediaBox, boolean crop);
	@Override
	public boolean drawPageBitmap(int direction, Canvas canvas) {
		return false;
	}

/**
* @brief 绘制字符 
*  @param [in]  codes 字符编码
*  @param [in]  x 起点坐标
*  @param [in]  y 基线坐标
*  @param [in]  fontSize 转换为像素的字体大小
*  @param [in]  rgb 字体颜色
*  @param [in]  style字体属性
*/
	public void drawText(int[] codes, float x, float y, float fontSize, int rgb,
			int style, String fontName) {
		if (codes == null) {
			return;
		}
		byte[] bytes = new byte[2];
		if (fontName != null) {
			String lowerName = fontName.toLowerCase();
			// A font name containing bold or italic overrides the passed style.
			if (lowerName.contains("bold") && lowerName.contains("italic")) {
				style = Typeface.BOLD_ITALIC;
			} else if (lowerName.contains("bold")) {
				style = Typeface.BOLD;
			} else if (lowerName.contains("italic")) {
				style = Typeface.ITALIC;
			}
		}
		if (mDebug) {
			Log.i(TAG,"drawtext pos:" + x + ", " + y + ", fontSize: " + fontSize + ", scaledSize "
					+ calcZoomX(fontSize) + ", fontName " + fontName + ", " + " color " + rgb);
		}
		// A new typeface is made only when the style changes or, once a name has been stored, the
		// font name changes; Typeface.create falls back to the default family for names it does
		// not know.
		if ((mLastFontName != null && !mLastFontName.equals(fontName))
				|| mLastStyle != style) {
			mTypeface = Typeface.create(fontName, style);
			mPaintText.setTypeface(mTypeface);
			if (mDebug) {
				Log.i(TAG,"reset font, style " + style + ", fontName " + fontName);
			}
			mLastFontName = fontName;
			mLastStyle = style;
		}
		mPaintText.setTextSize(calcZoomX(fontSize));
		mPaintText.setColor(rgb);
		try {
			// Every character is drawn at the same scaled (x, y), so several codes overlap, while
			// mText still receives all of them.
			for (int i = 0; i < codes.length; i++) {
				// The low 16 bits of each code become a high byte and a low byte, e.g. 0x1234
				// gives 0x12 then 0x34, decoded with the "unicode" charset; higher bits are
				// dropped.
				bytes[0] = (byte) ((codes[i] & 0xff00) >> 8);
				bytes[1] = (byte) (codes[i] & 0xff);
				String text = new String(bytes, "unicode");
				mText = mText + text;
				if (mDebug) {
					Log.i(TAG,"drawText " + text);
				}
				mCanvas.drawText(text, calcZoomX(x), calcZoomY(y), mPaintText);
			}
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	public void endPage() {
		if (mDebug) {
			Log.i(TAG, "now endPage mCallback is " + mCallback);
		}
		if (mCallback != null) {
			mCallback.onRepaint();
		}
	}

	
//根据路径填充
	public void fillPath(String str, int color, int alpha) {
		// setAlpha after setColor replaces the alpha byte of color.
		mPaint.setColor(color);
		mPaint.setAlpha(alpha);
		mCanvas.drawPath(getPath(str), mPaint);
	}

	@Override
	public ChapterList getChapter() {
		return null;
	}

	@Override
	public Bitmap getCurrentBitmap() {
		return mBmp;
	}

	@Override
	public Bitmap getIcon(String path) {
		// Built on the first call from the PDF book drawable and the icon shadow, then cached in
		// mIconBmp.
		if (mIconBmp != null) {
			return mIconBmp;
		}
		Bitmap srcBmp = BitmapFactory.decodeResource(mContext.getResources(),
				DrawableIds.lformat_book_pdf);
		mIconBmp = FormatFiles.createIcon(mContext, srcBmp,
				-1,
				DrawableIds.lformat_icon_shadow);
		return mIconBmp;
	}

/**
* @brief 获取pdf 页数
* @param [in] id pdf指针
* @return 总页数
 */
	public native int getNumPages(int id);
/**
* @brief 获取pdf页面裁剪框高度
* @param [in]id pdf指针
* @param [in]page 页码，该页码从1开始
* @return  裁剪框高度
 */
	public native double getPageCropHeight(int id, int page);
/**
* @brief 获取pdf页面裁剪框宽度
* @param [in]id pdf指针
* @param [in]page 页码，该页码从1开始
* @return  裁剪框宽度
 */
	public native double getPageCropWidth(int id, int page);
/**
* @brief 获取pdf页面mediabox高度
* @param [in]id pdf指针
* @param [in]page 页码，该页码从1开始
* @return  mediabox高度
 */
	public native double getPageMediaHeight(int id, int page);

/**
* @brief 获取pdf页面mediabox宽度
* @param [in]id pdf指针
* @param [in]page 页码，该页码从1开始
* @return  mediabox宽度
 */
	public native double getPageMediaWidth(int id, int page);

/**
* @brief 获取pdf页面旋转角度
* @param [in]id pdf指针
* @param [in]page 页码，该页码从1开始
* @return  页面旋转角度
 */
	public native int getPageRotate(int id, int page);

	@Override
	public String getPageText() {
		return mText;
	}

	@Override
	public int getPages() {
		return mPages;
	}

	@Override
	public double getPercent() {
		// Counts pages before the current one: index 2 of 10 gives 20.0, and the last page gives
		// 90.0, never 100.
		return mPages == 0 ? 0 : mCurrentPage * 100.0 / mPages;
	}

	@Override
	public int getPos() {
		return mCurrentPage;
	}

	@Override
	public int getReverseColor() {
		return -1;
	}

	@Override
	public String getSentence(boolean next) {
		return null;
	}

	/**
	 * Must run before open, because nativeOpen needs the library loaded, and before any drawing,
	 * which uses the paints made here.
	 */
	@Override
	public void init(int w, int h) {
		super.init(w, h);
		globalInit();
		mPaint = new Paint();
		mPaint.setStyle(Paint.Style.FILL);
		mPaintText = new Paint();
		mPaintText.setStyle(Paint.Style.FILL);
		mPaintStroke = new Paint();
		mPaintStroke.setStyle(Paint.Style.STROKE);
	}

	/**
	 * First install step: downloads the reply from HTTP_ADDR to the update path;
	 * PdfDataAddressCallback takes the zip address from it.
	 */
	@Override
	public void installData(Context context) {
		new FileDownloader(new PdfDataAddressCallback(this, context)).start2(context,
				HTTP_ADDR, NetworkUtils.getUpdateXmlPath(FormatFiles.getCoverBase()), FileDownloader.MODE_DIALOG,
				true, -1, false, null);
	}

/**
* @brief 判断pdf指针是否解析成功
* @param [in] id pdf指针
* @return true 成功，false失败
 */
	public native boolean isOk(int id);

	@Override
	public boolean isSupport(int feature) {
		switch (feature) {
		case 2:
		case 4:
		case 10:
		case 11:
		case 12:
		case 14:
			return true;
		default:
			break;
		}
		return false;
	}

	/**
	 * Install is needed only when a data path can be built but the directory is missing; with no
	 * cover base the path is null and the answer is false.
	 */
	@Override
	public boolean needInstallData() {
		String path = PopplerDataPaths.getDataPath();
		if (path != null && !new File(path).exists()) {
			return true;
		}
		return false;
	}

	/**
	 * A missing or empty file fails after calling onRepaint, while a 0 handle from nativeOpen
	 * fails without it. mCurrentPage is left as it was.
	 */
	@Override
	public boolean open(String filePath) {
		super.open(filePath);
		File file = new File(filePath);
		if (!file.exists()) {
			if(mCallback != null){
				mCallback.onRepaint();
			}
			return false;
		}
		if(file.length() == 0){
			if(mCallback != null){
				mCallback.onRepaint();
			}
			return false;
		}
		mPDFId = nativeOpen(filePath);
		if (mPDFId == 0) {
			return false;
		}
		mPages = getNumPages(mPDFId);
		mLastDrawPage = -1;

		return true;
	}

	@Override
	public void resetSetting(int setting) {

	}

	public void restoreState() {
		mCanvas.restore();
	}

	/**
	 * Saves the canvas matrix and clip so that restoreState can undo a later clipPath.
	 */
	public void saveState() {
		mCanvas.save();
	}

	@Override
	public boolean setPercent(double percent) {
		if (!mDrawing) {
			// Out-of-range percents return false without moving; e.g. 10 pages at 35% gives index
			// 3, and with 0 pages the clamp gives 0.
			if (percent >= 0 && percent <= 100) {
				// 100% maps to the last page, not one past it.
				mCurrentPage = Math.max(0, Math.min((int) (mPages * percent / 100), mPages - 1));
				realDraw();
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean setPos(int pos) {
		// pos is 0-based and must be below mPages.
		if (!mDrawing) {
			if (pos >= 0 && pos < mPages) {
				mCurrentPage = pos;
				realDraw();
				return true;
			}
		}
		return false;
	}

/**
* @brief 开始绘制pdf页面 
*  @param [in]  pageNum 页码，从1开始
*/
	public void startPage(int pageNum) {
		if (mDebug) {
			Log.i(TAG, "now startPage " + pageNum);
		}
		// Each page gets a new bitmap and canvas, which drops any clip, saved state and the
		// previous page's text.
		resetBitmap();
		mCanvas.drawColor(Color.WHITE);
	}

	/**
	 * cap and join are ordinals of Paint.Cap (BUTT, ROUND, SQUARE) and Paint.Join (MITER, ROUND,
	 * BEVEL), and out-of-range values throw; width is used without mZoom, unlike the path
	 * coordinates.
	 */
	public void strokePath(String str, int rgb, int alpha, int cap, int join,
			double width, double miterlimit) {
		mPaintStroke.setColor(rgb);
		mPaintStroke.setAlpha(alpha);
		if (mDebug) {
			Log.i(TAG,"color " + rgb + ", alpha " + alpha + ", width " + width + ", cap "
					+ Paint.Cap.values()[cap] + ",  join " + Paint.Join.values()[join]
					+ ", miter " + miterlimit);
		}
		mPaintStroke.setStrokeCap(Paint.Cap.values()[cap]);
		mPaintStroke.setStrokeJoin(Paint.Join.values()[join]);
		mPaintStroke.setStrokeMiter((float) miterlimit);
		mPaintStroke.setStrokeWidth((float) width);
		mCanvas.drawPath(getPath(str), mPaintStroke);
	}
}
