package com.ixleria.tools.update;

import com.ixleria.tools.util.FileUtils;
import com.ixleria.tools.util.JsonTools;

class UpdateCheckThread extends Thread {


    final UpdateChecker owner;


    UpdateCheckThread(UpdateChecker checker) {
        owner = checker;
    }


    @Override
    public void run() {
        boolean r = FileDownloader.downloadFile(owner.url, NetworkUtils.getUpdateXmlPath(owner.cacheDir), true);
        UpdateInfo info = null;
        if (r) {
            String s = FileUtils.readFile(NetworkUtils.getUpdateXmlPath(owner.cacheDir));
            String name = JsonTools.getJsonString(s, "name");
            if (name != null && name.length() > 0) {
                info = new UpdateInfo();
                info.name = name;
                info.address = JsonTools.getJsonString(s, "addr");
                info.description = JsonTools.getJsonString(s, "desc");
                info.packageName = JsonTools.getJsonString(s, "package");
                String imgUrl = JsonTools.getJsonString(s, "img");
                if (imgUrl != null && imgUrl.length() > 0) {
                    info.imagePath = owner.cacheDir + UpdateChecker.getFileName(imgUrl);
                    if (!FileUtils.exists(info.imagePath)) {
                        FileDownloader.downloadFile(imgUrl, info.imagePath, false);
                    }
                }
            }
        }
        //1. now send to listener.
        if (owner.listener != null) {
            owner.listener.onResult(info);
        }
    }
}
