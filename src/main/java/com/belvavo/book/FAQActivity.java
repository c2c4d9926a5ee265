/*
 * Shows the FAQ screen. On creation it picks the Chinese or English FAQ asset by locale, reads it
 * whole, strips a leading byte order mark and parses the JSON list into FaqItem entries for the
 * FAQListView. The list's adapter is set up before loading because setItems notifies it. The menu
 * key is swallowed.
 */
package com.belvavo.book;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.ImageButton;
import android.widget.TextView;

import com.bofang.yuyin.xiaoshousag.R;
import com.ixleria.tools.util.LocaleUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FAQActivity extends MyActivity {
	
	private List faqItems = new ArrayList();
	private FAQListView faqListView = null;
	
	/**
	 * Removes one leading U+FEFF mark, which would otherwise sit in front of the JSON's opening
	 * brace; null or empty text is returned unchanged.
	 */
	public static final String stripBom(String text) {
		boolean hasBom = false; 
		if (!TextUtils.isEmpty(text) && text.startsWith("\uFEFF"))  
		    hasBom = true; 
		
		if (hasBom) {
            text = text.substring(1);
        } 
	
		return text;
	}
	
	/**
	 * Expects an object whose "list" array holds one FAQ object per entry. Any parse error is
	 * printed and ends the load before setItems, so the view never shows the partial results.
	 */
	private void loadFaqJson(String json){
		json = stripBom(json);
		FaqItem item = null;
		faqItems.clear();
		
		try { 
			JSONObject root=new JSONObject(json); 
			JSONArray items = root.getJSONArray("list");
            for(int i=0;i<items.length();i++){
                JSONObject itemJson = items.getJSONObject(i);
                
                item = new FaqItem();
                item.parseJson(itemJson);
                
                faqItems.add(item);
            }
            
            faqListView.setItems(faqItems, false, -1);
            
            onRefresh();
        } catch (Exception e) {
            e.printStackTrace();
        } 
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_faq);
		setTitle(R.string.setting_question);
		
		ImageButton returnButton = (ImageButton) findViewById(R.id.btn_return);
		returnButton.setContentDescription(getString(R.string.desc_left_top) + getString(R.string.desc_return));
		returnButton.setOnClickListener(new FaqCloseListener(this));
		
		TextView textTitle = (TextView) findViewById(R.id.txt_title);
		textTitle.setContentDescription(getString(R.string.desc_title) + getString(R.string.setting_question));
		textTitle.setText(R.string.setting_question);
		
		faqListView = (FAQListView) findViewById(R.id.list_faq);
		faqListView.setupAdapter(true);
		
		InputStream inputStream;
		
		try {
			if (LocaleUtils.isChinese()) {
				inputStream = getAssets().open("faq_zh.txt");
			} else {
				inputStream = getAssets().open("faq_en.txt");
			}
			
			// The whole asset is read in one call into a buffer sized by available(); the bytes
			// are decoded with the default charset, which is UTF-8 on Android.
			byte buffer[] = new byte[inputStream.available()];
			inputStream.read(buffer);			
			inputStream.close();
			
			loadFaqJson(new String(buffer));	
		} catch (IOException e) {
			e.printStackTrace();
		}	
		
		onSetup();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU)
            return true;
        else
            return super.onKeyDown(keyCode, event);
	}
}
