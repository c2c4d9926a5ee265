/*
 * Runs a file browser screen over a replaceable navigator object. onCreate reads the intent extras
 * (title, comma-separated extension filter, home path, data directory) and an optional start Uri,
 * wires the title-bar buttons and the grid, then initNavigator builds a local or one of two cloud
 * navigators from the settings disk type. Loaded entries arrive in onListLoaded, which refreshes
 * the grid, the empty view and the status line. Clicks, long presses and menu choices go through
 * small listener classes built with this activity, which call the package-private methods here.
 * The same screen works as a file picker: in pick mode a file matching the filter ends the
 * activity with its Uri as the result.
 */
package com.ixleria.explorer;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixleria.tools.ui.DialogItem;
import com.ixleria.tools.ui.DisplayUtils;
import com.ixleria.tools.ui.HelpTipDialog;
import com.ixleria.tools.ui.ReaderMenuDialog;
import com.ixleria.tools.update.NetworkUtils;
import com.ixleria.tools.util.FileUtils;
import com.ixleria.tools.util.PackageTools;
import com.ixleria.tools.util.StorageTools;
import com.ixleria.tools.util.SystemTools;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.update.UpdateConfig;

import java.io.File;
import java.util.ArrayList;

public class ExActivity extends MyActivity {

    private TextView statusView = null;
    EditText searchEdit = null;
    CheckBox checkCase = null;
    CheckBox checkSubdir = null;
    /**
     * Created in onCreate before initNavigator. Used for archive unzip confirmation and for the
     * properties view of search hits.
     */
    ArchiveExtractor itemActions = null;

    ExListView listView = null;
    /**
     * Entries currently shown. onListLoaded replaces the whole list, and it may be null.
     */
    ArrayList<FileItem> items = null;
    /**
     * Filled from the explorer_ext extra and null when that extra is absent. The null case lets
     * unmatched files open in any app in openItem, and it is the first flag passed to the grid's
     * init.
     */
    private String[] extFilters = null;
    /**
     * Row whose item menu was opened last by showItemMenu.
     */
    int selectedPosition = 0;

    /**
     * Both menu lists are cleared and refilled each time their dialog is built.
     */
    ArrayList<DialogItem> menuItems = new ArrayList<DialogItem>();
    ArrayList<DialogItem> bottomMenuItems = new ArrayList<DialogItem>();

    /**
     * True while items hold search results instead of a folder listing. It hides folder actions
     * and paste, changes the status and empty texts, and the first back press clears it.
     */
    boolean searching = false;

    private TextView emptyView = null;

    /**
     * Defaults to the SD card path. The home extra replaces it in onCreate, and only the local
     * navigator receives it.
     */
    String homePath = StorageTools.getSdcardPath();

    BaseFileBrowser navigator = null;

    /**
     * When true, the next non-null load scrolls to the position popped from the navigator history
     * instead of the top. Going up (entry type 0) and leaving search set it; each non-null load
     * clears it.
     */
    boolean refreshPending = false;

    ExplorerSettings settings = null;

    /**
     * An existing path from the intent data. The first local navigator built uses it once, and
     * then it is cleared.
     */
    private String pendingPath = null;

    /**
     * Decided in onCreate; when true, choosing a filter-matching file returns it to the caller
     * instead of opening it.
     */
    private boolean pickMode = false;

    private LinearLayout bottomBar = null;
    EditText addEdit = null;
    EditText renameEdit = null;

    /**
     * Every bottom bar button gets this one listener through createButton.
     */
    View.OnClickListener buttonClickListener = new ExActivityBottomBarClick(this);

    /**
     * Builds an equal-weight bottom bar button that fills the bar height, with its icon above the
     * label at the theme's small text size.
     */
    private Button createButton(int labelResId, int iconResId) {
        Button button = new Button(this);
        Drawable icon = getResources().getDrawable(iconResId);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set here to 64 by
        // 64 pixels; without bounds the icon would not take up that size.
        icon.setBounds(0, 0, 64, 64);
        button.setCompoundDrawables(null, icon, null, null);
        button.setText(labelResId);
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                DisplayUtils.getThemeTextSize(this, android.R.attr.textAppearanceSmall));
        button.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0F));
        button.setOnClickListener(buttonClickListener);
        return button;
    }

    /**
     * Decides how a file opens. Archives first get an unzip confirmation. Names that match
     * extFilters are returned to the caller in pick mode, or sent to the text viewer otherwise.
     * Any other file opens through a system intent when there is no filter, and only raises an
     * unknown type toast when there is one.
     */
    void openItem(FileItem item) {
        String path = item.path;
        String name = item.name;
        if (FileIconResolver.isArchive(path, this)) {
            itemActions.confirmUnzip(path, getString(StringResourceIds.lex_unzip_desc));
        } else {
            if (!FileUtils.hasExtension(name, extFilters)) {
                if (extFilters == null) {
                    // getOpenIntent can return null. The user then gets an info dialog about
                    // missing software instead of a launch.
                    Intent intent = FileIconResolver.getOpenIntent(this, new File(path));
                    if (intent != null) {
                        startActivity(intent);
                    } else {
                        ReaderMenuDialog builder = new ReaderMenuDialog(this);
                        builder.setTitle(StringResourceIds.ltools_info);
                        builder.setMessage(StringResourceIds.lex_without_software);
                        builder.setPositiveButton(android.R.string.cancel, null);
                        builder.show();
                    }
                } else {
                    Toast.makeText(this, getString(StringResourceIds.lex_unknown_type),
                            Toast.LENGTH_LONG).show();
                }
            } else if (pickMode) {
                finishWithResult(path, true);
            } else {
                openWithTextViewer(this, path);
            }
        }
    }

    /**
     * A null path cancels with code 0. Otherwise the result is the file Uri with wildcard type,
     * code -1, and a read extra holding the read flag. The extra is added after setResult and still
     * arrives, because the same Intent object is delivered at finish.
     */
    void finishWithResult(String path,boolean read) {
        Intent resultIntent = new Intent();
        if (path == null) {
            setResult(RESULT_CANCELED, resultIntent);
        } else {
            resultIntent.setDataAndType(Uri.fromFile(new File(path)), "*/*");
            setResult(RESULT_OK, resultIntent);
            resultIntent.putExtra("read", read);
        }
        finish();
    }

    /**
     * Entry type 2 is handed to navigator.openItem unless a filter is set and the name matches
     * neither the filter nor an archive type. Every other type changes the navigator path to the
     * entry's full path and reloads.
     */
    final void handleItemClick(int position) {
        int type = items.get(position).type;
        switch (type) {
            case 2:
                String name = items.get(position).name;
                // Archives pass the filter check here, so they can still be unzipped when a filter
                // is active.
                if ((extFilters != null)
                        && (!FileUtils.hasExtension(name, extFilters))
                        && (!FileIconResolver.isArchive(name, this)))
                {
                    Toast.makeText(this, getString(StringResourceIds.lex_unknown_type),
                            Toast.LENGTH_LONG).show();
                } else {
                    navigator.openItem(items.get(position));
                }
                break;
            // There is no break, so case 1 records the first visible row in history and then falls
            // through into the shared navigation code of case 0 and default.
            case 1:
                navigator.addToHistory(listView.getFirstVisiblePosition());
            case 0:
            default:
                navigator.setCurrentPath(items.get(position).getFullPath());
                // Only type 0 sets refreshPending, so the reload restores the position popped from
                // history. Type 1 and unknown types start at the top of the new folder.
                if (type == 0) {
                    refreshPending = true;
                } else {
                    refreshPending = false;
                }
                navigator.reloadList();
                updateStatus();
                break;
        }
    }

    /**
     * Type 0 entries get no menu. On disk type 0 the grid menu offers rename, delete, copy and
     * cut, and every disk type gets properties. The dialog is pinned to the top at full width and
     * moved down to start at the bottom edge of the pressed row.
     */
    void showItemMenu(int position) {
        if (items.get(position).type == 0) {
            return;
        }
        selectedPosition = position;
        menuItems.clear();
        String name = items.get(position).name;
        String fullPath = items.get(position).getFullPath();
        File file = new File(fullPath);
        ReaderMenuDialog menuDialog = new ReaderMenuDialog(this);
        if (settings.getDiskType() == 0) {
            menuItems.add(new DialogItem(getString(StringResourceIds.lex_rename),
                    DrawableIds.lex_menu_rename));
            menuItems.add(new DialogItem(getString(StringResourceIds.ltools_delete),
                    DrawableIds.lex_menu_delete));
            menuItems.add(new DialogItem(getString(StringResourceIds.lex_copy),
                    DrawableIds.lex_menu_copy));
            menuItems.add(new DialogItem(getString(StringResourceIds.lex_cut),
                    DrawableIds.lex_menu_cut));
        }
        menuItems.add(new DialogItem(getString(StringResourceIds.lex_prop),
                DrawableIds.lex_menu_prop));

        if (menuItems.size() == 0) {
            return;
        }
        menuDialog.setGridItems(menuItems, false, new ExActivityItemMenuClick(this));
        Dialog dialog = menuDialog.build();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.TOP);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Child views exist only for rows on screen, so the child index is the position minus the
        // first visible position. A row scrolled away gives null.
        View itemView = listView.getChildAt(position - listView.getFirstVisiblePosition());
        Rect itemRect = new Rect();
        // the menu is only shown when the pressed row is on screen
        if (itemView != null) {
            itemView.getGlobalVisibleRect(itemRect);
            Rect frameRect = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(frameRect);
            int top = frameRect.top;
            try {
                if (itemView != null) {
                    // The offset is relative to the top of the visible frame, so the status bar
                    // height is taken off. For example, a row bottom at 400 with a frame top of 50
                    // gives y = 350.
                    params.y = (itemRect.bottom - top);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            window.setAttributes(params);
            dialog.show();
        }
    }

    /**
     * Pushes items to the grid with a row to select (-1 means the top) and switches between the
     * grid and the empty view. The empty text depends on login state, search, and whether a cloud
     * navigator sits at its start path.
     */
    private void updateList(int selection) {
        // The grid is fed before the empty check, so a null or empty result also clears the old
        // rows from it.
        listView.setItems(items, searching, selection);
        if ((items != null) && (items.size() != 0)) {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            return;
        }
        listView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);

        // On cloud disks isLoggedIn stands for the logged-in state. It also chooses between login
        // and logout in the navigation menu.
        if ((settings.getDiskType() != 0) && (!navigator.isLoggedIn())) {
            emptyView.setText(StringResourceIds.lex_not_logged);
        } else {
            // The search message comes before the root messages. The disk type 2 and disk type 1
            // root texts apply only when currentPath equals startPath.
            if (searching) {
                emptyView.setText(StringResourceIds.lex_search_none);
            } else if ((settings.getDiskType() == 2)
                    && (navigator.currentPath != null)
                    && (navigator.currentPath.equals(navigator.startPath))) {
                emptyView.setText(StringResourceIds.lex_baidu_root_none);
            } else if ((settings.getDiskType() == 1)
                    && (navigator.currentPath != null)
                    && (navigator.currentPath.equals(navigator.startPath))) {
                emptyView.setText(StringResourceIds.lex_vdisk_root_none);
            } else
                emptyView.setText(StringResourceIds.lex_none);
        }
    }

    /**
     * Pick mode holds when the action equals, ignoring case, any one of four picker actions,
     * including the standard PICK, GET_CONTENT and RINGTONE_PICKER. equalsIgnoreCase returns false
     * for a null action, so launches without an action do not pick.
     */
    private boolean isPickIntent() {
        String action = getIntent().getAction();
        if (!("com.estrongs.action.PICK_FILE"
                .equalsIgnoreCase(action)) && !("android.intent.action.PICK"
                .equalsIgnoreCase(action))
                && !("android.intent.action.GET_CONTENT".equalsIgnoreCase(action)) && !(
                "android.intent.action.RINGTONE_PICKER".equalsIgnoreCase(action)))
            return false;
        return true;
    }

    /**
     * Replaces the navigator for the current disk type. The old navigator gets saveCurrentDir first,
     * and search and multi-select are reset so no state carries over to the new disk.
     */
    final void initNavigator() {
        if (navigator != null) {
            navigator.saveCurrentDir();
        }
        searching = false;
        if (settings.getDiskType() == 2)
            navigator = new BaiduNavigator(this, settings);
        else if (settings.getDiskType() == 1)
            navigator = new VDiskSource(this, settings);
        else {
            // Only the local navigator takes pendingPath. Clearing it keeps a later switch back to
            // the local disk from reusing the launch path.
            navigator = new DiskLocalSource(this, settings, homePath);
            if (pendingPath != null) {
                navigator.setCurrentPath(pendingPath);
                pendingPath = null;
            }
        }

        // Multi-select is switched off before updateBottomBar, so the bar is built only from the
        // new navigator's pending files.
        listView.setMultiSelect(false);
        updateBottomBar();
        // The listener is set before any reload or login, so the first result already has a
        // receiver.
        navigator.setListener(new ExActivityDataCallback(this));

        // When isLoggedIn is false, the network is checked first. Otherwise reloadList runs
        // directly.
        if (!(navigator.isLoggedIn()))
            checkNetworkAndLoad();
        else
            navigator.reloadList();
    }

    final void checkNetworkAndLoad() {
        // Status 3 shows the network error toast and falls back to reloadList. Any other status
        // calls login.
        if (NetworkUtils.getNetworkStatus(this) == 3) {
            Toast.makeText(this, getString(StringResourceIds.lex_net_error), Toast.LENGTH_LONG).show();
            navigator.reloadList();
        } else {
            navigator.login();
        }
    }

    /**
     * Back unwinds one state at a time: first it leaves search and restores the history position
     * through refreshPending, then it leaves multi-select, then it goes up one level. Only when
     * goUp returns false, or there is no navigator, does the activity finish with a cancelled
     * result.
     */
    final void handleBack() {
        if (searching) {
            searching = false;
            refreshPending = true;
            navigator.reloadList();
            updateStatus();
        } else if (listView.getMultiSelect()) {
            listView.setMultiSelect(false);
            updateBottomBar();
        } else if ((navigator == null) || (!(navigator.goUp())))
            finishWithResult(null, false);
    }

    private void initViews() {
        emptyView = ((TextView) findViewById(ViewIds.ex_none));

        listView = ((ExListView) findViewById(ViewIds.ex_list));
        listView.setContentDescription(getString(StringResourceIds.lex_desc_file_list));
        // The grid's init must run before any setItems call. onCreate runs initViews before
        // initNavigator, which is where loading can start.
        listView.init(this.extFilters == null, this.settings);
        listView.setOnItemLongClickListener(new ExActivityItemLongClick(this));
        listView.setOnItemClickListener(new ExActivityItemClick(this));
        listView.setMoreClickListener(new ExActivityItemMoreClick(this));
    }

    /**
     * A new layout is inflated on every call, so searchEdit and the two boxes always point at the
     * newest dialog. Both boxes start checked.
     */
    final void showSearchDialog() {
        ReaderMenuDialog menuDialog = new ReaderMenuDialog(this);
        LinearLayout layout = (LinearLayout) ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE))
                .inflate(LayoutIds.lex_dlg_search, null);
        searchEdit = (EditText) layout.findViewById(ViewIds.search_edit);
        checkCase = (CheckBox) layout.findViewById(ViewIds.check_case);
        checkCase.setChecked(true);
        // Each option box is hidden when hasOption returns false for its index: 0 for
        // checkCase, 1 for checkSubdir. Without a navigator both stay visible.
        if ((this.navigator != null) && (!this.navigator.hasOption(0))) {
            checkCase.setVisibility(View.GONE);
        }
        checkSubdir = (CheckBox) layout.findViewById(ViewIds.check_subdir);
        checkSubdir.setChecked(true);
        if ((this.navigator != null) && (!this.navigator.hasOption(1))) {
            checkSubdir.setVisibility(View.GONE);
        }
        menuDialog.setTitle(getString(StringResourceIds.lex_search_title));
        menuDialog.setCustomView(layout);
        menuDialog.setPositiveButton(android.R.string.ok,
                new ExActivitySearchConfirm(this));
        menuDialog.setNegativeButton(android.R.string.cancel, null);
        menuDialog.show();
    }

    /**
     * Rebuilds the bar from scratch each time. In multi-select it holds delete, copy and cut, plus
     * paste when the navigator has pending files and no search is running. Outside multi-select
     * only paste can appear, under the same condition. Otherwise the bar is hidden.
     */
    final void updateBottomBar() {
        // Old buttons are removed first; without this each call would add another set of buttons
        // to the bar.
        bottomBar.removeAllViews();
        if (listView.getMultiSelect()) {
            bottomBar.setVisibility(View.VISIBLE);
            bottomBar.addView(createButton(StringResourceIds.ltools_delete,
                    DrawableIds.lex_menu_delete));
            bottomBar.addView(createButton(StringResourceIds.lex_copy,
                    DrawableIds.lex_menu_copy));
            bottomBar.addView(createButton(StringResourceIds.lex_cut,
                    DrawableIds.lex_menu_cut));
            if ((this.navigator != null) && (this.navigator.hasPendingFiles())
                    && (!(this.searching))) {
                bottomBar.addView(createButton(StringResourceIds.lex_paste,
                        DrawableIds.lex_menu_paste));
            }
        } else if ((this.navigator != null) && (navigator.hasPendingFiles())
                && (!(this.searching))) {
            this.bottomBar.setVisibility(View.VISIBLE);
            this.bottomBar.addView(createButton(StringResourceIds.lex_paste,
                    DrawableIds.lex_menu_paste));
        } else {
            this.bottomBar.setVisibility(View.GONE);
        }
    }

    private void updateStatus() {
        if (searching) {
            // A failed search gives null items and clears the status. 50 or more hits use the search_sub prefix
            // and fewer use search_total. For example, 60 hits picks search_sub and 12 picks
            // search_total.
            if (items == null || items.size() == 0) {
                statusView.setText("");
            } else if (items.size() >= 50)
                this.statusView.setText(getString(StringResourceIds.lex_status_search_sub) + " "
                        + this.items.size() + " "
                        + getString(StringResourceIds.lex_status_search_end));
            else
                this.statusView.setText(getString(StringResourceIds.lex_status_search_total) + " "
                        + this.items.size() + " "
                        + getString(StringResourceIds.lex_status_search_end));
        } else {
            // Outside search the navigator provides the text, so a navigator must exist. onCreate
            // calls initNavigator before the first updateStatus.
            this.statusView.setText(this.navigator.getStatusText());
        }
        // The content description repeats the final status text after a position prefix, so screen
        // readers read the same text that is shown.
        this.statusView.setContentDescription(getString(StringResourceIds.lex_desc_position) + this.statusView.getText().toString());
    }

    /**
     * Builds the top-right grid menu. Unless a search is running, it offers the two other disk
     * types, plus login or logout on cloud disks; then a layout entry; then add folder on the
     * local disk; search and home on the local disk or when logged in; and multi-select when the
     * navigator allows it and it is not already on.
     */
    protected void showNavigationMenu() {
        ReaderMenuDialog menuDialog = new ReaderMenuDialog(this);
        menuDialog.setTheme(1);
        menuDialog.setDimBackground(false);
        this.bottomMenuItems.clear();
        if ((this.settings.getDiskType() == 0) && (!(this.searching))) {
            this.bottomMenuItems.add(new DialogItem(getString(StringResourceIds.lex_disk_vdisk),
                    DrawableIds.lex_menu_sina));
            this.bottomMenuItems.add(new DialogItem(getString(StringResourceIds.lex_disk_baidu),
                    DrawableIds.lex_menu_baidu));
        } else if ((this.settings.getDiskType() == 1) && (!(this.searching))) {
            this.bottomMenuItems.add(new DialogItem(getString(StringResourceIds.lex_disk_local),
                    DrawableIds.lex_menu_local));
            this.bottomMenuItems.add(new DialogItem(getString(StringResourceIds.lex_disk_baidu),
                    DrawableIds.lex_menu_baidu));
            if (this.navigator.isLoggedIn()) {
                this.bottomMenuItems.add(new DialogItem(getString(StringResourceIds.lex_logout),
                        DrawableIds.lex_menu_log));
            } else {
                this.bottomMenuItems.add(new DialogItem(getString(StringResourceIds.lex_login),
                        DrawableIds.lex_menu_log));
            }
        } else if ((this.settings.getDiskType() == 2) && (!(this.searching))) {
            this.bottomMenuItems.add(new DialogItem(getString(StringResourceIds.lex_disk_local),
                    DrawableIds.lex_menu_local));
            this.bottomMenuItems.add(new DialogItem(getString(StringResourceIds.lex_disk_vdisk),
                    DrawableIds.lex_menu_sina));
            if (this.navigator.isLoggedIn()) {
                this.bottomMenuItems.add(new DialogItem(getString(StringResourceIds.lex_logout),
                        DrawableIds.lex_menu_log));
            } else {
                this.bottomMenuItems.add(new DialogItem(getString(StringResourceIds.lex_login),
                        DrawableIds.lex_menu_log));
            }
        }
        // The layout entry's label follows the current layout type: type 1 gets the table label,
        // and any other type gets the list label.
        if (this.settings.getLayoutType() == 1)
            this.bottomMenuItems.add(new DialogItem(getString(StringResourceIds.lex_layout_table),
                    DrawableIds.lex_menu_table));
        else
            this.bottomMenuItems.add(new DialogItem(getString(StringResourceIds.lex_layout_list),
                    DrawableIds.lex_menu_list));
        if (!(this.searching)) {
            if (this.settings.getDiskType() == 0) {
                this.bottomMenuItems.add(new DialogItem(getString(StringResourceIds.lex_add),
                        DrawableIds.lex_menu_add));
            }
            // Cloud disks offer search and home only while logged in. The local disk always offers
            // them.
            if ((this.settings.getDiskType() == 0) || (this.navigator.isLoggedIn())) {
                this.bottomMenuItems.add(new DialogItem(getString(StringResourceIds.lex_search),
                        DrawableIds.lex_menu_find));
                this.bottomMenuItems.add(new DialogItem(getString(StringResourceIds.lex_home),
                        DrawableIds.lex_menu_home));
            }
        }
        // hasOption(2) controls whether multi-select is offered at all.
        if ((this.navigator.hasOption(2)) && (!(this.listView.getMultiSelect()))
                && (!(this.searching))) {
            this.bottomMenuItems.add(new DialogItem(getString(StringResourceIds.lex_multi_select),
                    DrawableIds.lex_menu_select));
        }

        if (this.bottomMenuItems.size() == 0) {
            return;
        }
        menuDialog.setGridItems(this.bottomMenuItems, true, new ExActivityMenuClick(this));
        Dialog dialog = menuDialog.build();
        Window window = dialog.getWindow();
        window.setGravity(53);
        WindowManager.LayoutParams params = window.getAttributes();
        int textWidth = ReaderMenuDialog.maxTextWidth(this, this.bottomMenuItems);
        int iconSize = getResources().getDimensionPixelSize(LayoutDimens.ltools_dlg_icon_size);
        int paddingLeft = getResources().getDimensionPixelSize(LayoutDimens.ltools_dlg_padding_left);
        int paddingRight = getResources().getDimensionPixelSize(LayoutDimens.ltools_dlg_padding_right);
        int margin = getResources().getDimensionPixelSize(LayoutDimens.ltools_margin_normal);
        // Width is the widest item label plus the icon size, left and right padding and a normal
        // margin. For example, 200 + 48 + 16 + 16 + 8 gives 288 pixels.
        params.width = (textWidth + iconSize + paddingLeft + paddingRight + margin);
        // The vertical offset equals the title bar height, so the menu opens just below it.
        params.y = getResources().getDimensionPixelSize(LayoutDimens.lex_title_height);
        window.setAttributes(params);
        dialog.show();
    }

    /**
     * Handles a long press. While searching, the row's properties open at once. Otherwise the
     * first visible position is pushed to history before the item menu, even for type 0 rows,
     * which then get no menu.
     */
    protected void openItemAt(int position) {
        if (this.searching) {
            this.itemActions.showProperties(this, this.items.get(position));
            return;
        }
        this.navigator.addToHistory(this.listView.getFirstVisiblePosition());
        showItemMenu(position);
    }

    /**
     * Sends a text/plain VIEW intent for the file with a save extra of false. It targets the first
     * of two reader packages found installed, or any matching app when neither is installed.
     */
    protected void openWithTextViewer(Activity activity, String path) {
        Intent viewIntent = new Intent("android.intent.action.VIEW");
        if (PackageTools.isAppInstalled(activity, "com.belvavo.book"))
            viewIntent.setPackage("com.belvavo.book");
        else if (PackageTools.isAppInstalled(activity, "com.ixleria.reader"))
            viewIntent.setPackage("com.ixleria.reader");
        viewIntent.putExtra("save", false);
        viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        viewIntent.addCategory("android.intent.category.DEFAULT");
        viewIntent.setDataAndType(Uri.fromFile(new File(path)), "text/plain");
        startActivity(viewIntent);
    }

    /**
     * The name field is filled with the last path segment. The confirm listener receives the
     * original full path, not the edited text.
     */
    public void showRenameDialog(String path) {
        ReaderMenuDialog menuDialog = new ReaderMenuDialog(this);
        String title = getString(StringResourceIds.lex_rename);
        menuDialog.setTitle(title);
        LinearLayout layout = (LinearLayout) ((LayoutInflater) getSystemService("layout_inflater")).inflate(LayoutIds.lex_dlg_rename, null);
        this.renameEdit = ((EditText) layout.findViewById(ViewIds.edit_name));
        File file = new File(path);
        this.renameEdit.setText(file.getName());
        menuDialog.setCustomView(layout);
        menuDialog.setPositiveButton(android.R.string.ok,
                new ExActivityRenameConfirm(this, path));
        menuDialog.setNegativeButton(android.R.string.cancel,
                new ExActivityNoopClick(this));
        menuDialog.show();
    }

    /**
     * A null list shows the empty view and leaves refreshPending as it was, so the next successful
     * load still restores the history position. A non-null list uses popHistory only when
     * refreshPending is set, then clears the flag.
     */
    protected void onListLoaded(ArrayList<FileItem> loadedItems) {
        this.items = loadedItems;
        if (this.items == null)
            updateList(-1);
        else {
            if (this.refreshPending)
                updateList(this.navigator.popHistory());
            else
                updateList(-1);
            this.refreshPending = false;
        }
        updateStatus();
    }

    /**
     * Inflates a new add layout each time, so addEdit refers to the field of the dialog now shown.
     */
    public void showAddDialog() {
        ReaderMenuDialog menuDialog = new ReaderMenuDialog(this);
        LinearLayout layout = (LinearLayout) ((LayoutInflater) getSystemService("layout_inflater")).inflate(LayoutIds.lex_dlg_add, null);
        this.addEdit = ((EditText) layout.findViewById(ViewIds.add_edit));
        menuDialog.setTitle(getString(StringResourceIds.lex_add_title));
        menuDialog.setCustomView(layout);
        menuDialog.setPositiveButton(android.R.string.ok,
                new ExActivityCreateFolderConfirm(this));
        menuDialog.setNegativeButton(android.R.string.cancel, null);
        menuDialog.show();
    }

    /**
     * Does nothing when getHelpExplorer(true) returns false. Otherwise the help dialog shows only
     * when SystemTools.canShowHelp allows, but the dismiss callback is set in both cases.
     */
    void showHelpIfNeeded() {
        if (!this.settings.getHelpExplorer(true))
            return;
        HelpTipDialog helpDialog = new HelpTipDialog(this);
        if (SystemTools.canShowHelp())
            helpDialog.show(LayoutIds.lex_help_ex, false);
        helpDialog.setCallback(new ExActivityHelpDismiss(this));
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The navigator gets the first chance at each result; results it does not handle go to the
        // superclass.
        if (!(this.navigator.handleActivityResult(requestCode, resultCode, data)))
            super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Order matters here. Pick mode is read from the action and then forced on for any package
     * name other than the main one. Settings, extFilters, homePath and pendingPath must be set
     * before initViews and initNavigator read them. Status and bottom bar are refreshed only after
     * a navigator exists, and the two MyActivity hooks run at the end.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.lex_activity_main);
        pickMode = isPickIntent();
        // Only the main package sets up update checks. Under any other package name the screen
        // always works as a picker.
        if (getPackageName().equals("com.ixleria.explorer")) {
            UpdateConfig.setAppkey("YOUR_UMENG_APPKEY");
            AnalyticsHelper.checkForUpdates(this);
        } else
            pickMode = true;
        AnalyticsConfig.setAppkey("YOUR_UMENG_APPKEY");
        AnalyticsConfig.setChannel("lyrareader");
        AnalyticsHelper.enableDebugMode(this, ViewIds.ads_layout, true, true, false);
        settings = new ExplorerSettings(this);
        Bundle extras = null;
        Intent intent = getIntent();
        extras = intent.getExtras();
        if (extras != null) {
            String title = extras.getString("explorer_title");
            if (title != null) {
                this.setTitle(title);
            }
            String extList = extras.getString("explorer_ext");
            if (extList != null) {
                // The filter is split on commas, so "txt,epub" becomes two extensions. An empty
                // string gives one empty entry.
                extFilters = extList.split(",");
            }
            homePath = extras.getString("home");
            // A missing home extra falls back to the SD card path, the same value the field starts
            // with.
            if (homePath == null) {
                homePath = StorageTools.getSdcardPath();
            }
            String dataDir = extras.getString("data_dir");
            if (dataDir != null) {
                ExplorerUtils.setBaseDir(dataDir);
            }
        }
        Uri uri = intent.getData();
        if (uri != null) {
            String path = uri.getPath();
            // Only a path that exists is kept. It takes effect when the first local navigator is
            // built.
            if ((FileUtils.exists(path))) {
                pendingPath = path;
            }
        }

        ((ImageButton) findViewById(ViewIds.btn_return)).setOnClickListener(
                new ExActivityBackClick(this));
        ((ImageButton) findViewById(ViewIds.ex_exit)).setOnClickListener(
                new ExActivityExitClick(this));
        TextView titleView = (TextView) findViewById(ViewIds.txt_title);
        titleView.setText(StringResourceIds.lex_app_name);
        titleView.setContentDescription(getString(StringResourceIds.lex_app_name));
        statusView = (TextView) findViewById(ViewIds.ex_status);
        ((ImageButton) findViewById(ViewIds.ex_menu)).setOnClickListener(
                new ExActivityMenuButtonClick(this));
        bottomBar = (LinearLayout) findViewById(ViewIds.layout_bottom);
        initViews();
        itemActions = new ArchiveExtractor(this);
        itemActions.setCallback(new ExActivityArchiveCallback(this));
        initNavigator();
        updateStatus();
        updateBottomBar();
        onBootstrap();
        showHelpIfNeeded();
        onLayoutReady();
    }

    public void onDestroy() {
        // Calls saveCurrentDir before teardown, the same as when switching disks.
        if (this.navigator != null) {
            this.navigator.saveCurrentDir();
        }
        AnalyticsHelper.release();
        super.onDestroy();
    }

    /**
     * The menu key is consumed without any action. Back is handled only on its first event, so
     * holding the key does not walk up many levels; repeated events and all other keys go to the
     * superclass.
     */
    public boolean onKeyDown(int keyCode, KeyEvent evt) {
        boolean handled = true;
        switch (keyCode) {
            case KeyEvent.KEYCODE_MENU:
                handled = true;
                break;
            case KeyEvent.KEYCODE_BACK:
                if (evt.getRepeatCount() == 0) {
                    handleBack();
                    handled = true;
                    break;
                }
                handled = super.onKeyDown(keyCode, evt);
                break;
            default:
                handled = super.onKeyDown(keyCode, evt);
                break;
        }

        return handled;
    }

    public void onPause() {
        // The analytics session is paused before the superclass pause, and it is resumed after the
        // superclass resume in onResume.
        AnalyticsHelper.pauseSession(this);
        super.onPause();
    }


    protected void onResume() {
        super.onResume();
        AnalyticsHelper.resumeSession(this);
        AnalyticsHelper.prepareTracking(this);
    }
}
