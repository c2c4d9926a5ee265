/*
 * Builds FAQActivity under the English locale and then the Chinese one, and reads the first row of
 * its question list: in English both the question and its answer, and in Chinese the question.
 */
package com.belvavo.book;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bofang.yuyin.xiaoshousag.R;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FAQActivityTest {
	/**
	 * Sets the JVM default locale before the activity is built, so the strings in the row come out
	 * in that language; the locale stays set after the call.
	 */
	private static View row(int position, Locale locale) {
		Locale.setDefault(locale);
		FAQActivity faq = Robolectric.setupActivity(FAQActivity.class);
		ListView list = faq.findViewById(R.id.list_faq);
		// With no view to recycle, the adapter inflates and fills a new row for that position.
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void listsTheQuestionsWithTheirAnswers() {
		View first = row(0, Locale.ENGLISH);
		assertEquals("How do I open a book?", ((TextView) first.findViewById(R.id.txt_question)).getText().toString());
		assertEquals("On the bookshelf, tap the open button and pick a file, or tap the search button to find the books on the storage.",
				((TextView) first.findViewById(R.id.txt_answer)).getText().toString());
		TextView chinese = row(0, Locale.CHINESE).findViewById(R.id.txt_question);
		assertEquals("怎样打开一本书？", chinese.getText().toString());
	}
}
