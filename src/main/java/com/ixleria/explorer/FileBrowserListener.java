/*
 * Callbacks the browser raises on its handler's thread for lists, completion, failure and login
 * results.
 */
package com.ixleria.explorer;

import java.util.ArrayList;

public interface FileBrowserListener {
    void onOperationDone();

    void onItemSelected(FileItem item);

    void onListLoaded(ArrayList<FileItem> items, boolean isSearchResult);

    void onLoginResult(boolean isSuccess);

    void onOperationFailed();
}
