/*
 * Drives an app self-update check as a chain of asynchronous downloads. checkUpdate fetches a
 * server list into the cache, then UpdateDownloadListener calls requestServer, which fetches the
 * update JSON to the same path. parseUpdateXml reads the status and flags from that JSON and then
 * shows a message, reports to the StatusListener, or shows a dialog whose confirm button downloads
 * and installs the APK. The status field and the flags are shared with the listener classes
 * through package-private fields.
 */
package com.ixleria.tools.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import com.ixleria.tools.StringRes;
import com.ixleria.tools.ui.ReaderMenuDialog;
import com.ixleria.tools.util.FileUtils;
import com.ixleria.tools.util.JsonTools;

public class UpdateManager2 {


    String packageName = null;
    /**
     * 0 means up to date, 1 a newer version, 2 outdated, and 3 is set after the installer is
     * launched; the constructor sets 2 when isOutdated is true.
     */
    int status = 0;
    /**
     * Set only by setManualCheck. While it is false, failures and the no-update case appear as
     * dialogs instead of only notifying the callback.
     */
    boolean manualCheck = false;
    private boolean legacyCutoff = false;

    private StatusListener listener = null;
    /**
     * Server-controlled flags that are passed to the listener; each can only move away from its
     * default, never back.
     */
    private boolean showWall = false;
    private boolean useAds = true;
    private boolean showDownloadDialog = true;


    String cacheDir = null;
    FileDownloader downloader = null;
    int timeout = -1;
    /**
     * Reset to false when an online check starts; while it is true, UpdateDownloadListener ignores
     * every result.
     */
    boolean cancelled = false;
    Context context = null;


    /**
     * Every download completion from the downloader goes to an UpdateDownloadListener bound to
     * this manager.
     */
    public UpdateManager2(Context context, String cacheDir, int timeout) {
        this.context = context;
        this.cacheDir = cacheDir;
        this.timeout = timeout;
        downloader = new FileDownloader(new UpdateDownloadListener(this));
        if (isOutdated()) {
            status = 2;
        }
    }


    /**
     * Deletes the APK at the same path that the download and installApk use.
     */
    public static void removeApk(String dir) {
        FileUtils.deleteFile(NetworkUtils.getNewApkPath(dir), true);
    }


    /**
     * Builds a non-cancelable dialog. The outdated variant puts a warning above the version and
     * description; confirm starts the APK download and cancel only notifies. Exceptions while
     * building the dialog are printed and swallowed.
     */
    private void showUpdateDialog(String desc, String version) {

        try {
            ReaderMenuDialog dialog = new ReaderMenuDialog(context);

            dialog.setTitle(context.getString(StringRes.itools_net_update_new));
            String outdateText;
            if (status == 2) {
                outdateText = context.getString(StringRes.itools_net_update_outdate) + "\n\n" + context.getString(StringRes.itools_net_update_version) + version + "\n" + context.getString(StringRes.itools_net_update_desc) + "\n" + desc;

            } else {
                outdateText = context.getString(StringRes.itools_net_update_version) + version + "\n" + context.getString(StringRes.itools_net_update_desc) + "\n" + desc;

            }
            dialog.setMessage(outdateText);

            dialog.setCancelable(false);

            dialog.setPositiveButton(StringRes.itools_net_update_update, new UpdateConfirmListener(this));

            dialog.setNegativeButton(android.R.string.cancel, new UpdateLaterListener(this));

            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();

        }
    }


    /**
     * Every caller shown passes confirm as true, which adds a cancel button wired to
     * notifyCallback; that is how failure and no-update messages end the flow.
     */
    void showMessage(String message, boolean confirm) {

        try {
            ReaderMenuDialog dialog = new ReaderMenuDialog(context);

            dialog.setTitle(context.getString(StringRes.itools_net_update_update));

            dialog.setMessage(message);

            dialog.setCancelable(false);

            if (confirm) {

                dialog.setNegativeButton(android.R.string.cancel, new DismissListener(this));
            }
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * The URL is the given one, else the listener's fallback, else a built-in default. The app's
     * versionName and package name are appended as query parameters, and if that lookup fails the
     * request is sent without them. The response overwrites the server-list file, and completion
     * arrives with tag 1.
     */
    final void requestServer(String url) {

        if ((url == null || url.length() == 0) && listener != null) {
            url = listener.getFallbackUrl();
        }
        if (url == null || url.length() == 0) {
            url = "http://updates.example/update/update.php";
        }

        String param = "";
        try {
            param = "?version=" + context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName + "&package=" + context.getPackageName();
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.downloader.start2(this.context, url + param, NetworkUtils.getUpdateXmlPath(this.cacheDir), 2, true, this.timeout, false, Integer.valueOf(1));
    }


    /**
     * A missing status or "ok" gives 0, "new" gives 1 and "outdate" gives 2; any other value keeps
     * the current status, so an unknown word while outdated leaves 2.
     */
    private int parseStatus(String s) {

        if (s == null || s.equals("ok")) {
            return 0;
        } else if (s.equals("new")) {
            return 1;
        } else if (s.equals("outdate")) {
            return 2;
        } else {
            return status;
        }
    }


    final void notifyCallback() {

        if (listener != null) {
            listener.onStatusChanged(status, useAds, showDownloadDialog, showWall);
        }
    }


    /**
     * Reads the "server" field from the file just written by the server-list request; it is null
     * if the field is absent.
     */
    final String getServerUrl() {

        String json = FileUtils.readFile(NetworkUtils.getUpdateXmlPath(cacheDir));
        return JsonTools.getJsonString(json, "server");
    }


    /**
     * The flags are applied before the status branch, so they reach the listener even when no
     * prompt appears. A new or outdated status needs a non-empty desc and package; otherwise the
     * cached file is deleted and the failure is reported.
     */
    final void parseUpdateXml() {

        String json = FileUtils.readFile(NetworkUtils.getUpdateXmlPath(cacheDir));
        status = parseStatus(JsonTools.getJsonString(json, "status"));

        String wall = JsonTools.getJsonString(json, "wall");
        // The comparison ignores case, and only the word true turns the wall on.
        if (wall != null && wall.toLowerCase().equals("true")) {
            showWall = true;
        }

        String adsValue = JsonTools.getJsonString(json, "use_ads");
        if (adsValue != null && adsValue.toLowerCase().equals("false")) {
            useAds = false;
        }
        String dlg = JsonTools.getJsonString(json, "download_dlg");
        if (dlg != null && dlg.toLowerCase().equals("false")) {
            showDownloadDialog = false;
        }

        if (status == 0) {
            // no need to update.
            if (!manualCheck) {
                showMessage(context.getString(StringRes.itools_net_update_none), true);

            } else {

                notifyCallback();

            }
        } else {
            String version = JsonTools.getJsonString(json, "version");
            String desc = JsonTools.getJsonString(json, "desc");
            String pkg = JsonTools.getJsonString(json, "package");
            if (desc == null || pkg == null || desc.length() <= 0 || pkg.length() <= 0) {
                if (!manualCheck || status == 2) {

                    showMessage(context.getString(StringRes.itools_net_update_failed), true);

                } else {

                    notifyCallback();

                }
                // delete xml file
                deleteXml();
            } else {
                // server return new version or outdate, prompt to user
                packageName = pkg;
                showUpdateDialog(desc, version);
            }
        }
    }


    private void deleteXml() {
        FileUtils.deleteFile(NetworkUtils.getUpdateXmlPath(cacheDir), true);
    }


    public void setManualCheck() {
        manualCheck = true;
    }


    public void setCallback(StatusListener listener) {
        this.listener = listener;
    }


    /**
     * Offline (code 3), only the local date check runs, and the callback fires only when that
     * check says outdated. Online, the server list is fetched first with tag 0, and
     * UpdateDownloadListener continues the chain from there.
     */
    public void checkUpdate() {
        int mode = NetworkUtils.getNetworkStatus(context);
        if (mode == 3) {
            if (isOutdated()) {
                status = 2;
                notifyCallback();
            }
        } else {
            // first download server list, after success, download update.xml
            cancelled = false;
            downloader.start2(context, "http://updates.example/update/update_server.php", NetworkUtils.getUpdateXmlPath(cacheDir), !manualCheck ? 1 : 2, true, timeout, false, Integer.valueOf(0));
        }
    }


    /**
     * Returns true once the device clock is past a fixed cutoff, and legacyCutoff selects which
     * cutoff; a parse failure returns false.
     */
    public boolean isOutdated() {

        boolean result = false;
        try {

            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Date now = new Date();
            Date cutoff = null;
            if (legacyCutoff) {
                cutoff = format.parse("2012-04-01");
            } else {
                cutoff = format.parse("2016-10-01");
            }
            if (now.getTime() > cutoff.getTime()) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * Hands the downloaded APK to the system package installer through a VIEW intent with the APK
     * MIME type.
     */
    void installApk() {

        Intent intent = new Intent("android.intent.action.VIEW");
        // This flag is FLAG_ACTIVITY_NEW_TASK, which is needed to start an activity from a context
        // that is not an Activity.
        intent.setFlags(0x10000000);
        intent.setDataAndType(Uri.fromFile(new File(NetworkUtils.getNewApkPath(cacheDir))), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }


}
