/*
 * Builds styled dialogs in builder fashion. Setters record a title, a message, up to three
 * buttons, a custom view, and either a text list or an icon grid. build() inflates a white or
 * black frame, hides each section left unset, wires up the list, grid and buttons, then wraps it
 * all in a StyledDialog. The built dialog is kept in the package-visible dialog field, which the
 * click listener classes dismiss and then clear, so the next show() builds again from the current
 * settings. Setters called after build() leave an already built dialog unchanged, except
 * setCancelable.
 */
package com.ixleria.tools.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixleria.tools.DimenRes;
import com.ixleria.tools.IdRes;
import com.ixleria.tools.LayoutRes;
import com.ixleria.tools.StyleRes;
import com.ixleria.tools.util.TextTools;

import java.util.ArrayList;
import java.util.List;

public class ReaderMenuDialog {
	/**
	 * The last built dialog. It is null until build() or createCustomDialog() runs, and each click
	 * listener sets it back to null after dismissing it.
	 */
	Dialog dialog = null;
	private Context context = null;

	private String title = null;
	private String message = null;

	/**
	 * Button and item callbacks, read directly by the package's listener classes. A null button
	 * listener still lets its button dismiss the dialog.
	 */
	DialogInterface.OnClickListener negativeListener = null;
	DialogInterface.OnClickListener positiveListener = null;
	DialogInterface.OnClickListener neutralListener = null;
	DialogInterface.OnClickListener itemListener = null;

	/**
	 * String resource ids for the button labels. -1 means the button is hidden and not counted by
	 * setupButtons.
	 */
	private int positiveTextRes = -1;
	private int neutralTextRes = -1;
	private int negativeTextRes = -1;

	private View customView = null;

	private boolean cancelable = true;

	private CharSequence[] listItems = null;
	/**
	 * The list row to pre-check in single-choice mode, or -1 for none.
	 */
	private int checkedItem = -1;
	
	private int listMode = 0; //0: simple; 1: single check; 2: goto; 3: imgText vertical; 4: imgText horizontal
	private boolean bottomStyle = false;

	/**
	 * DialogItem entries for the icon grid. This excludes listItems, because each of the two
	 * setters nulls the other.
	 */
	private List  gridItems = null;

	/**
	 * 0 selects the white layouts; any other value selects the black ones.
	 */
	private int theme = 0; // white theme is default
	private boolean dimBackground = true; //dim background is default

	public ReaderMenuDialog(Context context) {
		this.context = context;
	}

	/**
	 * Returns the largest width that TextTools.textWidthScaled reports for the items' labels at
	 * the small dialog text size, truncated to int. An empty list gives 0, and every element must
	 * be a DialogItem.
	 */
	public static int maxTextWidth(Context context,
			ArrayList gridItems) {
		float maxWidth = 0;
		for (int i = 0; i < gridItems.size(); i++) {
			float width = TextTools.textWidthScaled(
					((DialogItem) gridItems.get(i)).text, context
							.getResources().getDimensionPixelSize(
									DimenRes.ltools_dlg_text_small_size));
			if (width > maxWidth)
				maxWidth = width;
		}
		return (int) maxWidth;
	}

	private int setupButtons(LinearLayout contentView) {
		Button positiveButton = (Button) contentView
				.findViewById(IdRes.btn_positive);
		Button negativeButton = (Button) contentView
				.findViewById(IdRes.btn_negative);
		Button neutralButton = (Button) contentView
				.findViewById(IdRes.btn_neutral);

		// The count lets build() hide the divider and the button bar when no button was
		// configured.
		int buttonCount = 0;
		if (positiveTextRes == -1) {
			positiveButton.setVisibility(View.GONE);
		} else {
			buttonCount++;
			positiveButton.setText(context.getString(positiveTextRes));
			positiveButton.setOnClickListener(new PositiveClickListener(this));
		}

		if (neutralTextRes == -1) {
			neutralButton.setVisibility(View.GONE);
		} else {
			buttonCount++;
			neutralButton.setText(context.getString(neutralTextRes));
			neutralButton.setOnClickListener(new NeutralClickListener(this));
		}

		if (negativeTextRes == -1) {
			negativeButton.setVisibility(View.GONE);
		} else {
			buttonCount++;
			negativeButton.setText(context.getString(negativeTextRes));
			negativeButton.setOnClickListener(new NegativeClickListener(this));
		}
		return buttonCount;
	}

	private void setupGrid(GridView gridView) {
		// 0 is a fully transparent color, so items are not painted over a solid cache color while
		// scrolling.
		gridView.setCacheColorHint(0);

		if (listMode == 3) {
			if(theme == 0)
				gridView.setAdapter(new ChoiceAdapter(this, context,
					LayoutRes.ltools_item_icon_v, gridItems));
			else
				gridView.setAdapter(new ChoiceAdapter(this, context,
						LayoutRes.ltools_item_icon_v_black, gridItems));
		} else if(listMode == 4) {
			if(theme == 0)
				gridView.setAdapter(new ChoiceAdapter(this, context,
					LayoutRes.ltools_item_icon_h, gridItems));
			else
				gridView.setAdapter(new ChoiceAdapter(this, context,
						LayoutRes.ltools_item_icon_h_black, gridItems));
			// Horizontal mode puts every item in a single row, so five items give five columns.
			// Vertical mode leaves the column count unchanged here.
			gridView.setNumColumns(gridItems.size());
		}

		// Grid taps go through DialogItemClickListener, which dismisses the dialog before
		// reporting the position.
		gridView.setOnItemClickListener(new DialogItemClickListener(this));
	}

	private void setupList(ListView lv) {

		lv.setCacheColorHint(0);
		
		// Mode 0 gives plain rows and mode 1 gives single-choice rows with an optional pre-checked
		// row. Any other value gives the goto rows, also in single-choice mode, but with nothing
		// pre-checked.
		if (listMode == 0) {
			if(theme == 0)
				lv.setAdapter(new ArrayAdapter(context,
					LayoutRes.ltools_item_simple, listItems));
			else
				lv.setAdapter(new ArrayAdapter(context,
						LayoutRes.ltools_item_simple_black, listItems));
		} else if (listMode == 1) {
			if(theme == 0)
				lv.setAdapter(new ArrayAdapter(context,
					LayoutRes.ltools_item_single_choice, listItems));
			else
				lv.setAdapter(new ArrayAdapter(context,
						LayoutRes.ltools_item_single_choice_black, listItems));
			lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			if (checkedItem != -1)
				lv.setItemChecked(checkedItem, true);
		} else {
			if(theme == 0)
				lv.setAdapter(new ArrayAdapter(context,
					LayoutRes.ltools_item_goto, listItems));
			else
				lv.setAdapter(new ArrayAdapter(context,
						LayoutRes.ltools_item_goto_black, listItems));
			lv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		}

		lv.setOnItemClickListener(new ListItemClickListener(this));
	}

	/**
	 * Each call inflates a new content tree and replaces the dialog field, so a previously built
	 * dialog is not reused.
	 */
	public Dialog build() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		LinearLayout contentView=null;
		if(theme == 0)
			contentView = (LinearLayout) inflater.inflate(LayoutRes.ltools_dlg_frame, null);
		else
			contentView = (LinearLayout) inflater.inflate(LayoutRes.ltools_dlg_frame_black, null);

		TextView titleView = (TextView) contentView.findViewById(IdRes.txt_title);
		if (title == null) // no title
			titleView.setVisibility(View.GONE);
		else
			titleView.setText(title);

		TextView messageView = (TextView) contentView.findViewById(IdRes.txt_msg);
		// Lets a long message scroll inside its own view.
		messageView.setMovementMethod(ScrollingMovementMethod.getInstance());
		if (message == null)
			messageView.setVisibility(View.GONE);
		else
			messageView.setText(message);
		
		FrameLayout customViewLayout = (FrameLayout) contentView.findViewById(IdRes.layout_content);
		if (customView == null)
			customViewLayout.setVisibility(View.GONE);
		else if (customView != null) {
			// A view still held by an earlier build's dialog is taken out of it first.
			if (customView.getParent() != null)
				((ViewGroup) customView.getParent()).removeView(customView);
			// The width fills the content frame and the height follows the view's own size.
			customViewLayout.addView(customView, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
		}

		ListView listView = (ListView) contentView.findViewById(IdRes.list);
		// Only one of listItems and gridItems can be set at a time, so at most one of the list and
		// the grid stays visible.
		if (listItems == null)
			listView.setVisibility(View.GONE);
		else {
			setupList(listView);
		}

		GridView gridView = (GridView) contentView.findViewById(IdRes.grid);
		if (gridItems == null) {
			gridView.setVisibility(View.GONE);
		} else
			setupGrid(gridView);

		// setup button and line
		if (setupButtons(contentView) == 0) {
			// With no button configured, both the divider line and the button bar are hidden.
			contentView.findViewById(IdRes.layout_line).setVisibility(View.GONE);
			contentView.findViewById(IdRes.layout_btn).setVisibility(View.GONE);
		}

		// Bottom style takes precedence, and dimBackground only chooses between the other two
		// styles.
		if(bottomStyle) {
			// dialog docked at the bottom of the screen
			dialog = new StyledDialog(context, contentView, StyleRes.LToolsBottomDlg);
			dialog.getWindow().setGravity(Gravity.BOTTOM);
		} else if (dimBackground)
			dialog = new StyledDialog(context, contentView, StyleRes.LToolsDimBgDlg);
		else
			dialog = new StyledDialog(context, contentView, StyleRes.LToolsNormalDlg);

		// A context that is not an Activity has no activity window to attach the dialog to, so the
		// window is given the system alert type instead.
		if(!(context instanceof Activity))
			dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);	

		// The single cancelable flag governs both back-key cancel and touch-outside cancel.
		dialog.setCanceledOnTouchOutside(cancelable);
		dialog.setCancelable(cancelable);

		return dialog;
	}

	public void setTitle(int textRes) {
		title = context.getString(textRes);
	}
	public void setTitle(String text) {
		title = text;
	}	

	/**
	 * Also applies the flag to an already built dialog through setCancelable. Other settings wait
	 * for the next build.
	 */
	public void setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
		if (dialog != null)
			dialog.setCancelable(this.cancelable);
	}

	public void setMessage(int textRes) {
		message = context.getString(textRes);
	}
	public void setMessage(String text) {
		message = text;
	}	

	public void setPositiveButton(int textRes,
			DialogInterface.OnClickListener listener) {
		positiveTextRes = textRes;
		positiveListener = listener;
	}
	public void setNegativeButton(int textRes,
			DialogInterface.OnClickListener listener) {
		negativeTextRes = textRes;
		negativeListener = listener;
	}
	public void setNeutralButton(int textRes,
			DialogInterface.OnClickListener listener) {
		neutralTextRes = textRes;
		neutralListener = listener;
	}

	public void setBottomStyle(boolean bottomStyle) {
		this.bottomStyle = bottomStyle;
	}

	/**
	 * Switches the dialog to a text list and drops any grid items. The mode follows the listMode
	 * codes, and check is the row pre-checked in mode 1.
	 */
	public void setListItems(CharSequence[] items, int mode,
			int check, DialogInterface.OnClickListener listener) {
		listItems = items;
		gridItems = null;
		itemListener = listener;
		checkedItem = check;
		listMode = mode;
	}
	/**
	 * Switches the dialog to an icon grid of DialogItem entries and drops any list items. vertical
	 * picks mode 3; otherwise mode 4 is used.
	 */
	public void setGridItems(List items, boolean vertical,
			DialogInterface.OnClickListener listener) {
		gridItems = items;
		listItems = null;
		itemListener = listener;
		if (vertical)
			listMode = 3;
		else 
			listMode = 4;
	}
	public void setCustomView(View customView) {
		this.customView = customView;
	}
	public void setDimBackground(boolean dimBackground) {
		this.dimBackground  = dimBackground;
	}

	/**
	 * Uses customView as the whole dialog content, without build()'s frame, title, message, list
	 * or buttons. fullscreen picks the full-screen style; otherwise the gray style is used.
	 */
	public Dialog createCustomDialog(boolean fullscreen) { 
		if(fullscreen)
			dialog = new StyledDialog(context, customView, StyleRes.LToolsFullScreenDlg);
		else
			dialog = new StyledDialog(context, customView, StyleRes.LToolsGrayDlg);

		dialog.setCanceledOnTouchOutside(cancelable);
		dialog.setCancelable(cancelable);
		return dialog;
	} 
	
	public void setTheme(int theme) {
		this.theme = theme;
	}
	/**
	 * Builds only when no dialog exists, so settings changed since the last build take effect only
	 * after a listener has cleared the dialog. Any exception thrown while showing is printed and
	 * swallowed.
	 */
	public void show() {
		if (dialog == null)
			build();
		try {
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
