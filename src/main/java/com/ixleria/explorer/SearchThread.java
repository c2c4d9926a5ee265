/*
 * Runs one search: it resets cancelled and searching, starts a fresh result list, scans each root
 * in order, then clears searching and posts message 1 so SearchHandler can close the dialog.
 */
package com.ixleria.explorer;

import java.util.ArrayList;

class SearchThread extends Thread
{
  final FileSearcher searcher;

  SearchThread(FileSearcher searcher)
  {
    this.searcher = searcher;
  }
  @Override
  public void run() {
    this.searcher.cancelled = false;
    this.searcher.searching = true;
    this.searcher.results = new ArrayList<FileItem>();
    if (this.searcher.searchRoots != null) {
      for (int i = 0; i < this.searcher.searchRoots.length; i++) {
        this.searcher.searchDirectory(this.searcher.searchRoots[i], null);
      }
    }
    this.searcher.searching = false;
    this.searcher.handler.sendMessage(this.searcher.handler.obtainMessage(1));
  }
}
