/*
 * Displays one rendered book page and turns raw touch events into reader actions. onTouchEvent is
 * a state machine on gestureState (default, multi-touch, double tap, selection) and touchMode. It
 * routes moves to panning through ZoomSupport, to a page-curl drag through PageController, or to
 * FormatEngine's text selection. Releases become page turns, fit toggles, pinch scaling, taps or
 * long presses. onDraw paints the renderer's page bitmap and then lets the controller draw its
 * curl on top. updatePagingMode decides whether zoom belongs to this view or to the engine, and it
 * only takes effect once setFormatEngine has supplied an engine.
 */
package com.belvavo.book;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.bofang.yuyin.xiaoshousag.R;
import com.ixleria.format.FormatEngine;
import com.ixleria.tools.ui.ImgTools;
import com.ixleria.tools.ui.DialogItem;
import com.ixleria.tools.ui.ReaderMenuDialog;

import java.io.File;
import java.util.ArrayList;

/**
 * Custom page view: draws the current page bitmap plus the page-curl overlay, and turns touches
 * into page turns, double-tap fit, pinch zoom and long-press text selection.
 */
public class BookView extends View {
	/**
	 * When true, drawing, bitmap and size changes and each touch event are logged under the
	 * BookView tag.
	 */
	private boolean debug = false;
	/**
	 * Gates handleSelectionHit; when false, taps and long presses never reach
	 * FormatEngine.handleClick.
	 */
	private boolean readSentence = true;
	
	private ReaderControl callback = null;
	private ZoomSupport renderer = new ZoomSupport();
	
	private boolean pagingEnabled = true;
	private Paint paint = new Paint();
	private FormatEngine formatEngine = null;
	
	/**
	 * Squared touch slop: a pointer counts as moved once it is more than 10 px from the down
	 * point, compared without taking a square root.
	 */
	private int slopSquared = 10*10;
	/**
	 * Pointer distances sampled when the second finger goes down and when a finger lifts; their
	 * ratio becomes the pinch scale.
	 */
	private float startSpan = 0;
	private float endSpan = 0;
	
	protected Activity activity = null;
	protected PageController pageController = null;
	protected PointF touchDown = new PointF();
	/**
	 * Single-finger drag phase: 1 after a down, 2 while a curl drag is live, 3 when the turn was
	 * allowed but the target page could not be drawn, 4 when the turn was refused, 0 before any
	 * touch.
	 */
	protected int touchMode = 0;
	
	/**
	 * Direction of the drag in progress; handleTurnTap reuses it on release.
	 */
	private boolean toPrevious = true;
	/**
	 * Time of the last down that did not start a double tap; the initial -1 keeps the very first
	 * tap from pairing with anything.
	 */
	private long lastDownTime = -1;
	private boolean readOnly = false;
	/**
	 * Holds one of the GEST_STATE constants below.
	 */
	private int gestureState = 0;
	
	private static final int GEST_STATE_DEFAULT = 0;
	private static final int GEST_STATE_MULTI_TOUCH = 1;
	private static final int GEST_STATE_DOUBLE_TAP = 2;
	private static final int GEST_STATE_SELECTION = 3;
	
	private float distanceSquared(float x1, float y1, float x2, float y2) {
		return (x1 - x2) * (x1 - x2) + (y1 - y2) * (y1 - y2);
	}
	
	/**
	 * Only acts in select mode. Builds a four-entry grid (copy, copy all, share text, share image)
	 * handled by PageMenuClickListener and shows it pinned to the top of the window, shifted down
	 * by an offset the engine chooses.
	 */
	private void showMenu(Context context){
		if (formatEngine.isInSelectMode()) {
			ReaderMenuDialog builder = new ReaderMenuDialog(context);
			ArrayList<DialogItem> items = new ArrayList<DialogItem>();
			builder.setCancelable(false);
		    builder.setTheme(1);
		    items.add(new DialogItem(context.getString(R.string.read_copy), R.drawable.lreader_menu_copy_white));
		    items.add(new DialogItem(context.getString(R.string.read_copy_all), R.drawable.lreader_menu_copy_white));
		    items.add(new DialogItem(context.getString(R.string.read_share_txt), R.drawable.lreader_menu_share_white));
		    items.add(new DialogItem(context.getString(R.string.read_share_img), R.drawable.lreader_menu_share_white));
		     
		    builder.setGridItems(items, false, new PageMenuClickListener(this));
		    		    		    
		    Dialog dialog = builder.build();
		    
		    Window window = dialog.getWindow(); 
		    window.setGravity(Gravity.TOP);
		    		    
		    WindowManager.LayoutParams params = window.getAttributes();
		    
		    DisplayMetrics metrics = new DisplayMetrics();
		    activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		    
		    int location[] = new int[2];
		    getLocationInWindow(location);
		    
		    int height = getHeight();
		    int gap = context.getResources().getDimensionPixelSize(R.dimen.ltools_margin_normal);
		    	
		    // The engine picks an offset inside the view from its height, one eighth of the screen
		    // height and the standard margin; adding the view's y in the window converts it to
		    // window coordinates, e.g. 300 + 80 = 380.
		    params.y = formatEngine.getDialogPosition(height, metrics.heightPixels / 8, gap) + location[1];
		    window.setAttributes(params);		    
		    dialog.show();
		}
	}
	
	private boolean isFarFrom(float x1, float y1, float x2, float y2){
		return distanceSquared(x1, y1, x2, y2) > slopSquared;
	}
	
	/**
	 * Forwards the release point to the engine's click handling; reports false when sentence
	 * reading is off or no engine is set.
	 */
	private boolean handleSelectionHit(MotionEvent event){
		boolean handled = false;
		
		if (readSentence && formatEngine != null) {
			handled = formatEngine.handleClick(event.getX(), event.getY());
		}
			
		return handled;
	}
	
	/**
	 * Runs on release after a drag. If the controller judges the gesture to fall in its turn area
	 * (tablets get a separate test), the turn is dispatched in the dragged direction and a
	 * completed curl drag disables further dragging. Otherwise the selection hook runs and
	 * dragging is re-enabled.
	 */
	private void handleTurnTap(MotionEvent event){
		if (pageController.isInTurnArea(touchDown.x, touchDown.y, event.getX(), event.getY(), BookUtil.isTablet(activity))) {
			dispatchPageTurn(toPrevious);
			
			if (touchMode == 2) {
				pageController.setDragEnabled(false);
			}
		} else {	
			onSelectionCleared();
			
			if (touchMode == 2) {
				pageController.setDragEnabled(true);
			}
		}
	}
	
	/**
	 * With an editable engine, enters selection state and turns on select mode before hit-testing,
	 * so the press starts a selection. A hit opens the action menu; a miss shares the page image
	 * instead, unless the engine supports capability 13. With no engine, or in read-only mode, it
	 * falls back to a plain click.
	 */
	private boolean handleLongPress(MotionEvent event){
		boolean handled = false;
		
		if (formatEngine != null && !readOnly) {
			gestureState = GEST_STATE_SELECTION;
			formatEngine.setSelectMode(true);
			
			handled = handleSelectionHit(event);
				
			if (handled) {
				showMenu(getContext());
			} else {			
				if (formatEngine != null && 
						!formatEngine.isSupport(13)){
					shareImage();
				}
			}
		} else {
			handled = handleSelectionHit(event);
		}
		return handled;
	}
	
	/**
	 * Starts a page-curl drag only once the finger leaves the slop circle while still in mode 1,
	 * so small jitters stay taps. Later moves in mode 2 track the finger, mode 3 swallows moves
	 * without animating, and mode 4 leaves them unhandled.
	 */
	private boolean handleDrag(MotionEvent event){
		boolean handled = false;
		
		if (touchMode == 1 && isFarFrom(touchDown.x, touchDown.y, event.getX(), event.getY())) {
			// Defaults to a forward turn; it becomes backward only when the controller reports it
			// can turn the page.
			toPrevious = false;
			// The controller works out the direction from where the drag started, so isTurningBack
			// is only read after startDrag.
			pageController.startDrag(touchDown.x, touchDown.y);
			
			if (pageController.isTurningBack()) {
				toPrevious = true;
			}
			
			if (checkPageTurnAllowed(toPrevious)) {
				if (drawPage(toPrevious)) {
					touchMode = 2;
				} else {
					touchMode = 3;
					// drawPage failed because the engine lacks capability 9, so the started drag
					// is abandoned; mode 3 still routes the release through handleTurnTap.
					pageController.cancelTurn();
				}
			} else {
				touchMode = 4;
			}
		}
		
		if (touchMode == 2) {
			handled = true;
			
			pageController.moveTo(event.getX(), event.getY());
		} else if (touchMode == 3) {
			handled = true;
		}
		
		return handled;
	}
	
	/**
	 * Distance between the first two pointers; the squared value is truncated to an int before the
	 * root, e.g. dx 3 and dy 4 give 25 and then 5.
	 */
	private float pointerSpan(MotionEvent event) {
		final float dx = event.getX(0) - event.getX(1);
		final float dy = event.getY(0) - event.getY(1);
		return (float) Math.sqrt((int) (dx * dx + dy * dy));
	}
	
	/**
	 * Both text builders append the localized source label and the book name in parentheses after
	 * the text, separated by spaces.
	 */
	private String getAllString(){
		String text = formatEngine.getPageText();
		String suffix = " (" + getContext().getString(R.string.read_from) + " " + formatEngine.getBookName() + ") ";
		return text + suffix;
	}
	
	private String getSelectedString(){
		String text = formatEngine.getSelectedString();
		String suffix = " (" + getContext().getString(R.string.read_from) + " " + formatEngine.getBookName() + ") ";
		return text + suffix;
	}
	
	/**
	 * Hook run when a release ends without a turn or after a pinch; empty here so subclasses can
	 * override it.
	 */
	protected void onSelectionCleared() {}
	
	/**
	 * Applies a pinch ratio. In paging mode the view's own renderer zooms, the view redraws and
	 * the callback is told. Otherwise the engine re-lays out at the new scale.
	 */
	protected void applyScale(float scale){
		if (pagingEnabled) {
			renderer.zoom(scale);
			invalidate();
			
			if (callback != null) {
				callback.onZoomChanged();
			}
		} else if (formatEngine != null){
			formatEngine.zoomTo(scale);
		}			
	}
	
	public void setPageBitmap(Bitmap bitmap, int color) {
		if (debug) {
			Log.i("BookView", "xxx now setBitmap " + bitmap);
			
			if (bitmap != null) {
				Log.i("BookView", "now setBitmap: " + bitmap.getWidth() + ", " + bitmap.getHeight());
			}
		}
		
		renderer.setSource(bitmap, color);
		invalidate();
		
		if (callback != null) {
			callback.onZoomChanged();
		}
	}
	
	/**
	 * The offset is the total distance from the down point, not from the previous move. A false
	 * result lets onTouchEvent fall back to a page drag.
	 */
	protected boolean handlePanTouch(MotionEvent event) {
		boolean handled = false;
		
		if (pagingEnabled && renderer.move(event.getX() - touchDown.x, event.getY() - touchDown.y)) {
			handled = true;
			invalidate();
		}
		
		return handled;
	}
	
	/**
	 * Returns whether the engine can move in the given direction, and shows the engine's failure
	 * notice when it cannot; with no engine it returns false without a notice.
	 */
	public boolean checkPageTurnAllowed(boolean previous) {
		boolean ok = false;
		
		if (formatEngine != null) {
			if (previous) {
				if (!formatEngine.canPrev()) {
					FormatEngine.showPrevFailed(activity);
				} else {
					ok = true;
				}
			} else {
				if (!formatEngine.canNext()) {
					FormatEngine.showNextFailed(activity);
				} else {
					ok = true;
				}
			}
		}
		
		return ok;
	}
	
	/**
	 * Only paging mode zooms through the renderer; in engine-zoom mode the view never reports
	 * itself zoomed, so pan handling is skipped.
	 */
	protected boolean isZoomed() {
		boolean ok = false;
	
		if (pagingEnabled) {
			ok = renderer.isZoomable();
		} else {
			ok = false;
		}
			
		return ok;
	}
	
	/**
	 * Prepares the curl: the target page (1 for previous, 2 for next) goes on the back canvas, or
	 * white if the engine cannot draw it, and the current bitmap is copied to the front before the
	 * controller swaps them. Needs capability 9; without it nothing is drawn and false is
	 * returned.
	 */
	public boolean drawPage(boolean previous){
		boolean ok = false;
		
		if (formatEngine != null) {
			if (formatEngine.isSupport(9)) {
				int which = previous ? 1 : 2;
				
				if (!formatEngine.drawPage(which, pageController.getBackCanvas())) {
					pageController.getBackCanvas().drawColor(Color.WHITE);
				}
				
				pageController.getFrontCanvas().drawBitmap(renderer.getBitmap(), 0, 0, paint);
				
				pageController.swapPage();
				pageController.setBackground(formatEngine.getReverseColor());
				ok = true;
			}
		}
		
		return ok;
	}
	
	protected void savePanOrigin() {
		if (pagingEnabled) {
			renderer.saveMatrix();
		}
	}
	
	/**
	 * Asks the callback to turn the page; without a callback nothing happens and false is
	 * returned.
	 */
	protected boolean dispatchPageTurn(boolean previous) {
		boolean handled = false;
		
		if (callback != null) {
			if (previous) {
				handled = callback.turnPrevious();
			} else {
				handled = callback.turnNext();
			}
		}
		
		return handled;
	}
	
    @Override
    public void computeScroll() {
        super.computeScroll();

        // Lets the controller advance its curl animation on each scroll pass.
        if (pageController != null) {
        	pageController.computeScroll();
        }
    }
    
	/**
	 * Capability 8 moves zooming into the engine: paging mode turns off and the renderer's own
	 * zoom is disabled. With no engine the current mode is kept.
	 */
	public void updatePagingMode() {			
		if (formatEngine != null) {
			if (formatEngine.isSupport(8)) {
				pagingEnabled = false;
			} else {
				pagingEnabled = true;
			}
			
			renderer.setZoomEnabled(pagingEnabled);
		}
	}	
	
	 @SuppressLint("NewApi")
	protected void copyToClipboard(boolean readAllText){
		String attachedString = null;
		
		if (readAllText) {
			attachedString = getAllString();
		} else {
			attachedString = getSelectedString();
		}

		// Levels above HONEYCOMB use the ClipData clipboard; HONEYCOMB and below use the legacy
		// text clipboard.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
			android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getContext().getSystemService(
					Context.CLIPBOARD_SERVICE);          
			android.content.ClipData clip = ClipData.newPlainText(getContext().getString(R.string.read_copy), attachedString);  
			clipboard.setPrimaryClip(clip);
		}
		else{
			android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getContext().getSystemService(
					Context.CLIPBOARD_SERVICE);
			clipboard.setText(attachedString);
		}
		
		Toast.makeText(getContext(),getContext().getString(R.string.read_copy_success), 
					Toast.LENGTH_SHORT).show();
	}
	 
	/**
	 * Writes the engine's current page bitmap to the shared temporary image path and offers it
	 * through a share chooser; does nothing when the engine returns no bitmap.
	 */
	protected void shareImage(){
		Bitmap bitmap = formatEngine.getPageBitmap();
		if (bitmap != null) {
			Intent intent = new Intent(Intent.ACTION_SEND);
			
			ImgTools.saveBitmap(BookUtil.getTempImagePath(), bitmap);
			Uri uri = Uri.fromFile(new File(BookUtil.getTempImagePath()));
			intent.putExtra(Intent.EXTRA_STREAM, uri);
			intent.setType("image/jpeg");
			
			getContext().startActivity(Intent.createChooser(intent, getContext().getString(R.string.read_share_img)));
		}
	}
	
	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}
	
	protected void shareText(){
		String shareText;
		shareText = getSelectedString();
		
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain"); // 纯文本
		intent.putExtra(Intent.EXTRA_TEXT, shareText);
		// NEW_TASK lets the chooser start even when the view's context is not an Activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		getContext().startActivity(Intent.createChooser(intent, getContext().getString(R.string.read_share_txt)));
	}
	
	/**
	 * Releases the controller's curl buffers and the renderer's bitmap, then requests a garbage
	 * collection.
	 */
	public void releaseMemory() {
		if (pageController != null) {
			pageController.release();
		}
		
		renderer.clear();
		
		System.gc();
	}
	
	/**
	 * Double-tap action; it only applies in paging mode, where the renderer owns the zoom.
	 */
	public void toggleFit(){
		if (pagingEnabled) {
			renderer.toggleFit();
			invalidate();
			if (callback != null) {
				callback.onZoomChanged();
			}
		}
	}
	
	public boolean isPagingEnabled(){
		return pagingEnabled;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		if (debug) {
			Log.i("BookView", "xxx onDraw");
		}
		
		Bitmap bitmap = renderer.getBitmap();
		
		// A missing or recycled bitmap is replaced by a white fill instead of being drawn.
		if (bitmap == null || bitmap.isRecycled()) {
			canvas.drawColor(Color.WHITE);
		} else {
			if (debug) {
				Log.i("BookView", "xxx onDraw, " + getWidth() + ", " + getHeight() + ", "
						+ bitmap.getWidth() + ", " + bitmap.getHeight());
			}			
			
			canvas.drawBitmap(bitmap, 0, 0, paint);
			
			if (debug) {
				Log.i("BookView", "now drawBitmap: " + bitmap.getWidth() + ", " + bitmap.getHeight());
			}
		}
		
		// The controller's curl is drawn last so it overlays the page.
		if (pageController != null) {
			pageController.draw(canvas);
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		
		if (pageController != null) {
			pageController.measure(widthMeasureSpec, heightMeasureSpec);
		}
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (debug) {
			Log.i("BookView", "onSizeChanged " + w + ", " + h + ", mEngine " + formatEngine);
		}
		
		if (formatEngine != null) {
			// The engine is resized first so that, in engine-zoom mode, the bitmap pulled next
			// already matches the new size.
			formatEngine.resizeLayout(w, h);
			
			if (!pagingEnabled) {
				setPageBitmap(formatEngine.getPageBitmap(), formatEngine.getReverseColor());
			}
		}
		
		renderer.setSize(w, h);
		
		if (debug) {
			Log.i("BookView", "xxx after reset mEngine lahyout");
		}
		
		super.onSizeChanged(w, h, oldw, oldh);
		
		if (debug) {
			Log.i("BookView", "xxx after super call");
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean handled = true;
		
		if (debug) {
			Log.i("BookView", "touch " + event.getAction() + ", touch style " + gestureState);
		}
		
		switch ((event.getAction() & MotionEvent.ACTION_MASK)) {
		case MotionEvent.ACTION_DOWN:
			long now = System.currentTimeMillis();
			
			// A second down within 350 ms, in default state with paging on, is a double tap. The
			// earlier time is kept in that case, so the window is measured from the first tap of
			// the pair.
			if (gestureState == GEST_STATE_DEFAULT
					&& pagingEnabled
					&& now - lastDownTime < 350) {
				gestureState = GEST_STATE_DOUBLE_TAP;
			} else {
				lastDownTime = now;
			}
			
			// A leftover multi-touch state ends here. In selection state the engine gets the down
			// first; if it consumes it, the down stays with the selection and touchDown is not
			// updated.
			if (gestureState == GEST_STATE_MULTI_TOUCH) {
				gestureState = GEST_STATE_DEFAULT;
			} else if (gestureState == GEST_STATE_SELECTION) {
				if (formatEngine.dispatchTouch(event)) {
					handled = true;
					break;
				}
				
				gestureState = GEST_STATE_DEFAULT;
			}	
			
			// Snapshot the pan position so that later moves are measured from this down.
			if (isZoomed() && gestureState == GEST_STATE_DEFAULT) {
				savePanOrigin();
			}
			
			// 记录手指接触屏的位置
			touchMode = 1; // 单指
			pageController.onTouchDown();
			touchDown.x = event.getX();
			touchDown.y = event.getY();
			handled = true;
			break;
		// A second finger moves the gesture out of single-finger handling and records the starting
		// span.
		case MotionEvent.ACTION_POINTER_DOWN:
			gestureState = GEST_STATE_MULTI_TOUCH;
			startSpan = pointerSpan(event);
			handled = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (gestureState == GEST_STATE_SELECTION) {
				handled = formatEngine.dispatchTouch(event);
			} else if (gestureState != GEST_STATE_DEFAULT) {
				handled = false;
			} else {
				// When zoomed, panning wins; a drag only starts if the renderer could not move.
				if (isZoomed()) {					
					if (!handlePanTouch(event)) {					
						handled = handleDrag(event);
					}
				} else {
					handled = handleDrag(event);
				}
			}
			
			break;
		case MotionEvent.ACTION_POINTER_UP:
			endSpan = pointerSpan(event);
			handled = false;
			break;
		case MotionEvent.ACTION_UP:			
			if (gestureState == GEST_STATE_SELECTION) {
				formatEngine.dispatchTouch(event);
				showMenu(getContext());
				handled = true;
				break;
			} else if (gestureState == GEST_STATE_DOUBLE_TAP) {
				toggleFit();
				gestureState = GEST_STATE_DEFAULT;
				handled = false;
			} else if (gestureState == GEST_STATE_MULTI_TOUCH) {
				onSelectionCleared();
				pageController.setDragEnabled(true);
				
				// The scale is end span over start span, e.g. 100 px growing to 150 px scales by
				// 1.5; a zero start span skips scaling.
				if (startSpan != 0) {
					applyScale(endSpan / startSpan);
				}
				
				gestureState = GEST_STATE_DEFAULT;
				handled = true;
			} else if (gestureState == GEST_STATE_DEFAULT){
				// Modes 2 and 3 come from a started drag; mode 4 (refused turn) falls through as
				// unhandled.
				if (touchMode == 2 || touchMode == 3) {
					handleTurnTap(event);
					handled = true;
				} else if (touchMode == 1) {	
					long upTime = System.currentTimeMillis();
					
					Log.i("BookView", "duration time " + (upTime - lastDownTime));
					
					// Held for more than 500 ms since the down and still inside the slop radius
					// counts as a long press; anything else is a tap.
					if (upTime - lastDownTime > 500 
							&& !isFarFrom(touchDown.x, touchDown.y, event.getX(), event.getY())) {
						handled = handleLongPress(event);
					} else {
						handled = handleSelectionHit(event);
					}
				} else {
					handled = false;
				}
			} else {
				handled = false;
			}
			
			break;
		default:
			handled = false;
			break;
		}

		return handled;
	}
	
	/**
	 * activity stays null when the view is inflated with a non-Activity context. The controller's
	 * listener is constructed with this view.
	 */
	public BookView(Context context, AttributeSet attrs){
		super(context, attrs);
		
		if (context instanceof Activity) {
			activity = (Activity) context;
		}
		
		// Create paging controller
		pageController = new PageController(context);
		pageController.setListener(new RedrawListener(this));
		
		paint = new Paint();
	}

	public void setCallback(ReaderControl callback){
		this.callback = callback;
	}
	
	private int defaultColor = Color.WHITE;

	public void setDefaultColor(int color) {
		defaultColor = color;
	}
	
	/**
	 * A newly set engine always starts outside select mode.
	 */
	public void setFormatEngine(FormatEngine engine) {
		formatEngine = engine;
		
		if (formatEngine != null) {
			formatEngine.setSelectMode(false);
		}
	}
	
	public void setReadSentence(boolean sentence) {
		readSentence = sentence;
	}
}
