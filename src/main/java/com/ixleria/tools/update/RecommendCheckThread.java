/*
 * Background thread that downloads a JSON description of a recommended app, fills a RecommendInfo
 * from it, and downloads the app's image into the cache unless that image is already present. The
 * result, or null on any failure, goes to the owner's listener. It reads the URL, cache directory
 * and listener fields of the RecommendChecker that started it.
 */
package com.ixleria.tools.update;

import com.ixleria.tools.util.FileUtils;
import com.ixleria.tools.util.JsonTools;

class RecommendCheckThread extends Thread {


    final RecommendChecker owner;


    RecommendCheckThread(RecommendChecker checker) {
        owner = checker;
    }


    @Override
    public void run() {
        // The JSON is saved to the same cache path that the update check uses, so the two flows
        // overwrite each other's file.
        boolean downloaded = FileDownloader.downloadFile(owner.url, NetworkUtils.getUpdateXmlPath(owner.cacheDir), true);
        RecommendInfo info = null;
        if (downloaded) {
            String json = FileUtils.readFile(NetworkUtils.getUpdateXmlPath(owner.cacheDir));
            String name = JsonTools.getJsonString(json, "name");
            // A missing or empty name means there is no recommendation, and info stays null; the
            // remaining fields may each be null.
            if (name != null && name.length() > 0) {
                info = new RecommendInfo();
                info.name = name;
                info.address = JsonTools.getJsonString(json, "addr");
                info.description = JsonTools.getJsonString(json, "desc");
                info.packageName = JsonTools.getJsonString(json, "package");
                String imgUrl = JsonTools.getJsonString(json, "img");
                if (imgUrl != null && imgUrl.length() > 0) {
                    // The image file name is the last URL segment, so a/b/icon.png is stored as
                    // cacheDir plus icon.png. An existing file is reused, and a failed download
                    // still leaves imagePath set.
                    info.imagePath = owner.cacheDir + RecommendChecker.getFileName(imgUrl);
                    if (!FileUtils.exists(info.imagePath)) {
                        FileDownloader.downloadFile(imgUrl, info.imagePath, false);
                    }
                }
            }
        }
        // now send to listener.
        if (owner.listener != null) {
            // This runs on the background thread, so a listener that updates views has to hand the
            // work to the UI thread itself.
            owner.listener.onResult(info);
        }
    }
}
