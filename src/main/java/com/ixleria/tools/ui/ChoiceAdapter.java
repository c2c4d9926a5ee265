/*
 * Supplies the rows of the dialog's icon grid. Each DialogItem becomes a layout inflated from the
 * given resource, with its text in the title view and its icon either shown or hidden, depending
 * on whether one was set.
 */
package com.ixleria.tools.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixleria.tools.DrawableRes;
import com.ixleria.tools.IdRes;

import java.util.List;

	class ChoiceAdapter extends ArrayAdapter {
		final ReaderMenuDialog builder;
		private int layoutRes;
		public ChoiceAdapter(ReaderMenuDialog builder,Context context, int resource, List objects) {
			super(context, resource, objects);
			this.builder = builder;
			layoutRes = resource;
		}
	
		@Override
    	public View getView(int position, View convertView, ViewGroup parent) {
  			// Every call inflates a new row into a fresh LinearLayout wrapper, and convertView is
  			// not reused.
  			DialogItem item = (DialogItem)getItem(position);
  			LinearLayout layout = new LinearLayout(getContext());
  			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  	    	inflater.inflate(layoutRes, layout, true);
  	    	// initialize the View
  	    	TextView txtTitle = (TextView) layout.findViewById(IdRes.txt_title);
  	    	txtTitle.setText(item.text);
  			ImageView imgIcon = (ImageView) layout.findViewById(IdRes.img_icon);	    	 
  			// -1 is the no-icon marker from DialogItem. In that case the view gets a placeholder
  			// image and is made GONE, so it takes no space next to the text.
  			if(item.iconRes != -1) {
  				imgIcon.setImageResource(item.iconRes);
  				imgIcon.setVisibility(View.VISIBLE);
  			} else {
  				imgIcon.setImageResource(DrawableRes.ltools_none);
  				imgIcon.setVisibility(View.GONE);
  			}
  			return layout; 
  		}
	}
