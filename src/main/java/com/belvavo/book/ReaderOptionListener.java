package com.belvavo.book;

/**
 * Option callback; checkChanged receives the new checked state together with a mark flag.
 */
public interface ReaderOptionListener {
    void onOptionSelected(int id);

    void setEnabled(boolean b);

    boolean checkChanged(boolean isChecked, boolean hasMark);

    void setVisible(boolean b);
}
