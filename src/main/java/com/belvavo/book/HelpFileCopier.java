/*
 * Extends the installer so that, after its own data install, it copies help and demo files from
 * the app assets to paths given by BookUtil, choosing the files by locale.
 */
package com.belvavo.book;

import android.content.Context;

import com.ixleria.tools.util.LocaleUtils;
import com.ixleria.voice.speech.SpeechConfig;
import com.ixleria.voice.ui.InstallCallback;
import com.ixleria.voice.ui.InstallTools;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class HelpFileCopier extends InstallTools {

    public HelpFileCopier(Context context, SpeechConfig settings, InstallCallback callback) {
        super(context, settings, callback);
    }

    /**
     * Builds a copier for a single run and starts its check-and-install with the given data path.
     */
    public static void startHelpCopy(Context context, SpeechConfig configStorage, String speechDataPath,
                                     boolean helpFile, InstallCallback callback) {

        HelpFileCopier helpFileCopier = new HelpFileCopier(context, configStorage, callback);
        helpFileCopier.checkAndInstall(speechDataPath, helpFile);
    }

    /**
     * Copies in 8 KB chunks until read returns no more bytes. An IOException is only printed, so
     * the caller carries on with the next asset.
     */
    private void copyAsset(String path, String fileName) {
        try {
            InputStream sourceStream = context.getAssets().open(fileName);
            FileOutputStream destStream = new FileOutputStream(path);
            byte[] buf = new byte[8192];
            int len;
            while ( (len = sourceStream.read(buf)) > 0 ) {
                destStream.write(buf, 0, len);
            }
            destStream.close();
            sourceStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void installData(Context context, SpeechConfig speechConfig, String speechDataPath) {
        super.installData(context, speechConfig, speechDataPath);
        // Chinese locales get the Chinese help text plus the demo.umd book; other locales get only
        // the help_demo text, at the first demo path.
        if ( LocaleUtils.isChinese() ) {
            copyAsset(BookUtil.getDemoPath1(context), "help_zh.txt");
            copyAsset(BookUtil.getDemoPath2(context), "demo.umd");
        } else {
            copyAsset(BookUtil.getDemoPath1(context), "help_demo.txt");
        }
    }
}
