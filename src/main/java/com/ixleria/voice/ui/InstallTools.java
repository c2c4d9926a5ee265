/*
 * Checks that both speech engines' data exist in a directory and installs the missing parts,
 * either on the caller's thread or on an InstallThread behind a progress dialog. Install outcomes
 * come back as handler messages to onInstallResult. On success, onInstallResult saves the app's
 * version code into the SpeechConfig before calling the InstallCallback. checkAndInstall compares
 * that saved code, and the force-update flag, with the running app's code to decide whether to
 * install again.
 */
package com.ixleria.voice.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.util.Log;

import com.ixleria.tools.ui.ProgressDialogs;
import com.ixleria.tools.util.FileUtils;
import com.ixleria.tools.util.StorageTools;
import com.ixleria.voice.speech.BaiduSpeechSupport;
import com.ixleria.voice.speech.SpeechConfig;
import com.ixleria.voice.speech.SpeechLocal;

import java.io.File;

/**
 * 语音引擎数据的安装工具。
 */
public class InstallTools
{
    static boolean DEBUG = false;
    /**
     * 安装的对话框。
     */
    Dialog progressDialog = null;
    /**
     * 语音引擎的数据目录。
     */
    String dataPath = null;
    /**
     * 当前设置参数。
     */
    protected SpeechConfig speechConfig = null;
    /**
     * 安装完成的回调。
     */
    protected InstallCallback callback = null;
    /**
     * 当前的上下文。
     */
    protected Context context = null;
    /**
     * Read once per process from the package manager; -1 means not yet read. A failed lookup
     * leaves -1, so the next constructor retries.
     */
    private static int appVersionCode = -1;
    private boolean installPending = false;
    /**
     * Created with this object, so result messages are handled on the looper of the thread that
     * constructed it.
     */
    Handler handler = new InstallHandler(this);

    public InstallTools(Context context, SpeechConfig speechConfig, InstallCallback callback) {
        this.context = context;
        this.speechConfig = speechConfig;
        this.callback = callback;

        if (appVersionCode == -1) {
            PackageManager pm = context.getPackageManager();
            try {
                PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
                InstallTools.appVersionCode = pi.versionCode;
                if (InstallTools.DEBUG) Log.d("InstallTools","appVersionCode " + appVersionCode);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * 检查数据是否已安装。
     */
    public static boolean isInstalled(Context context, SpeechConfig speechConfig, String path) {
        // 各种引擎都安装了数据，才视为已安装。
        return SpeechLocal.checkData(context, speechConfig, path) && BaiduSpeechSupport.hasData(context, speechConfig, path);
    }
    
    /**
     * 在后台开始安装，并显示进度对话框。
     */
    private void showProgressDialog() {
        if (progressDialog == null) {//only show one installing dialog
            // startInstall sets dataPath before this runs, because the thread reads it. When this
            // is called on the handler's thread, message 1 cannot be handled until this method
            // returns, so the dialog field is assigned in time.
            new InstallThread(this).start();
            progressDialog = ProgressDialogs.createDialog(context, false, false, null);
        }
    }
    /**
     * 安装语音引擎的数据。
     */
    public static void createData(Context context, SpeechConfig speechConfig, String path)
    {
        if (DEBUG) Log.d("InstallTools", "createData to " + path);

        if (StorageTools.isAvailable()) {
            FileUtils.ensureDir(path);

            // Each engine's data is installed only when its own check fails, so a set that is
            // already present is left as it is.
            if (!SpeechLocal.checkData(context, speechConfig, path)) {
                SpeechLocal.installData(context, path);
            }

            if (!BaiduSpeechSupport.hasData(context, speechConfig, path)) {
                BaiduSpeechSupport.ensureDataFiles(context, path);
            }
        }
    }
    
    /**
     * 安装数据。
     * 
     * @param installPath 安装目录。
     * @param needCheckVersionCode 为 true 时，即使已安装也重新安装。
     */
    public void startInstall(String installPath, boolean needCheckVersionCode) {
        this.dataPath = installPath;
        if (DEBUG) Log.d("InstallTools", "onCreate(), with " + installPath);
        // A null path, or data already installed with no forced reinstall, ends here with a
        // failure result.
        if (installPath == null || (isInstalled(context, speechConfig, installPath) && !needCheckVersionCode)) {
            // Posted rather than called, so the callback runs later on the handler's thread, not
            // inside this call.
            handler.sendMessage(handler.obtainMessage(2));//data is already installed, no need to install
            return;
        }

        showProgressDialog();
    }
    
    /**
     * 安装结果回调。
     * @param success 是否安装成功。
     */
    protected void onInstallResult(boolean success) {
        if (success) {
            if (DEBUG) Log.d("InstallTools","params version code " + speechConfig.getVersion());
            // Recording the version means the next checkAndInstall treats this version as done,
            // unless a force update is set.
            speechConfig.setVersion(appVersionCode); // install ok, save current version code
            speechConfig.save();
        }
        if (callback != null) {
            callback.onResult(success);
        }
    }
    
    /**
     * 检查是否已安装，如果没安装，则安装。
     * 
     * @param isAutoData 是否自动安装。
     */
    public void checkAndInstall(String dataDir, boolean isAutoData) {
        // An unready environment reports failure and installs nothing.
        if (!StorageTools.checkSdcardMounted(context)) {
            if (callback != null) {
                callback.onResult(false);
            }
            // Unlike startInstall's message 2, this failure is reported synchronously, inside this
            // call.
            return;
        }
        // version code changed
        boolean isNewVersion = speechConfig.getVersion() != appVersionCode;

        // force update flag also counts as version changed
        boolean hasForceUpdate = speechConfig.hasForceUpdate();
        if (hasForceUpdate) {
            isNewVersion = true;
        }
        
        if (isInstalled(context, speechConfig, dataDir)) {//data is ok?
            if (StorageTools.isAvailable()) {
                this.installPending = true;
            }
        }

        FileUtils.ensureDir(dataDir);
        //是新版？或文件不正常，则需要安装。
        if (!isNewVersion) {
            // With the version unchanged, a set installPending or unavailable storage stops here
            // with onResult(false). For example, same version, data present and storage up gives
            // onResult(false) and no install.
            if (installPending || !StorageTools.isAvailable()) {
                if (callback != null) {
                    callback.onResult(false);
                }
                return;
            }
        }

        if (isAutoData) {//user set auto, need install data in background
            // isNewVersion is passed as the force flag, so a new version reaches the dialog even
            // with data present. createData still writes only the parts whose check fails.
            startInstall(dataDir, isNewVersion);//start install in background and need check version code
        } else {//not auto
            // Runs the install on the calling thread. Message 1 then reports success and dismisses
            // a dialog only if one is already up.
            installData(context, speechConfig, dataDir + File.separatorChar);
            handler.sendMessage(handler.obtainMessage(1));//no need to popup dialog
        }
    }
    
    /**
     * 安装语音的数据。
     */
    public void installData(Context context, SpeechConfig speechConfig, String path)
    {
        createData(context, speechConfig, path);
    }
}
