/*
 * Caches an FAQ row's question and answer views for reuse when rows are recycled.
 */
package com.belvavo.book;

import android.widget.TextView;

public final class FaqViewHolder {
    final FAQListView owner;
    public TextView questionText = null;
    public TextView answerText = null;
    
    public FaqViewHolder(FAQListView owner) {
        this.owner = owner;
        questionText = null;
        answerText = null;
    }
}
