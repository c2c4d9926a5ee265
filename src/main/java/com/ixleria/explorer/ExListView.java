/*
 * Shows FileItem rows in a GridView: one column when the layout type is 1 and three columns
 * otherwise. It keeps a reference to the list passed in by the activity, rebuilds a
 * first-character section array on each setItems, and keeps multi-select state whose selected
 * flags are stored on the items themselves.
 */
package com.ixleria.explorer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.ArrayList;

public class ExListView extends GridView {
    private ExListViewAdapter adapter = null;
    /**
     * One entry per item: the first character of its title, or of its name when the title is null.
     */
    String[] sectionLetters = null;
    Context context = null;
    ArrayList<FileItem> items = null;
    boolean searchMode = false;
    private ExplorerSettings settings = null;
    /**
     * Layout type in use: 1 means a single column and any other value means three columns.
     */
    int columnMode = 1;
    boolean multiSelect = false;

    public ExListView(Context context, AttributeSet attrs) {
        super(context, attrs, StyleResourceIds.CustomListView);
        this.context = context;
    }

    /**
     * Empty titles and names stay empty, and a null name stays null. After each rebuild, fast
     * scroll is switched off and back on, and onSizeChanged is sent again with the current size
     * unchanged.
     */
    private void buildSectionIndex() {
        sectionLetters = null;
        if (items != null) {
            sectionLetters = new String[items.size()];
            for (int i = 0; i < items.size(); i++) {
                sectionLetters[i] = items.get(i).title;
                if (sectionLetters[i] == null)
                    sectionLetters[i] = items.get(i).name;
                if ((sectionLetters[i] != null) && (sectionLetters[i].length() > 0)) {
                    sectionLetters[i] = sectionLetters[i].substring(0, 1);
                }
            }
            setFastScrollEnabled(false);
            setFastScrollEnabled(true);
            onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
        }
    }

    /**
     * Reads the layout type from settings, so init must have run first. The overload below takes
     * the type directly instead.
     */
    public void setColumnMode() {
        columnMode = settings.getLayoutType();
        if (columnMode == 1)
            setNumColumns(1);
        else {
            setNumColumns(3);
        }
        adapter.notifyDataSetChanged();
    }

    public void setColumnMode(int mode) {
        columnMode = mode;
        if (columnMode == 1)
            setNumColumns(1);
        else {
            setNumColumns(3);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * A selection is used only outside search and when it is inside the range. Otherwise the grid
     * goes to row 0, so selection 7 with 5 items gives row 0. A null or empty list skips selection
     * completely.
     */
    public void setItems(ArrayList newItems, boolean searchMode, int selection) {
        this.searchMode = searchMode;
        items = newItems;
        adapter.notifyDataSetChanged();
        buildSectionIndex();
        if ((items != null) && (items.size() > 0)) {
            if ((selection != -1) && (!searchMode) && (selection < items.size()))
                setSelection(selection);
            else {
                setSelection(0);
            }
            adapter.notifyDataSetInvalidated();
        }
    }

    /**
     * Must run before setItems or either setColumnMode, because they use adapter and settings.
     */
    public void init(boolean noFilter, ExplorerSettings settings) {
        this.settings = settings;
        columnMode = this.settings.getLayoutType();
        adapter = new ExListViewAdapter(this, context);
        setAdapter(adapter);
        if (columnMode == 1)
            setNumColumns(1);
        else {
            setNumColumns(3);
        }
    }

    public boolean getMultiSelect() {
        return multiSelect;
    }

    /**
     * Builds a new list with a FileItem made from each selected entry. items must not be null
     * here.
     */
    public ArrayList getSelectedList() {
        ArrayList selected = new ArrayList();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).selected)
                selected.add(new FileItem(items.get(i)));
        }
        return selected;
    }

    public void setMoreClickListener(OnItemClickListener moreClickListener) {
        this.moreClickListener = moreClickListener;
    }

    /**
     * Kept for the adapter's per-row more action; setMoreClickListener replaces it.
     */
    AdapterView.OnItemClickListener moreClickListener = null;

    /**
     * Turning multi-select off clears every selected flag, so the next multi-select starts with
     * nothing chosen.
     */
    public void setMultiSelect(boolean enabled) {
        multiSelect = enabled;
        if (!(multiSelect) && (items != null)) {
            for (int i = 0; i < items.size(); i++)
                items.get(i).selected = false;
        }
        adapter.notifyDataSetChanged();
    }
}
