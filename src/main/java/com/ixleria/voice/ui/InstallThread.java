/*
 * Runs the data install for an InstallTools off the calling thread, then posts message 1 so the
 * handler reports success.
 */
package com.ixleria.voice.ui;

import java.io.File;

public class InstallThread extends Thread
{
    final InstallTools installTools;

    public InstallThread(InstallTools installTools) {
        this.installTools = installTools;
    }

    @Override
    public void run()
    {
        if (InstallTools.DEBUG) {
            try
            {
                // In debug mode the install starts five seconds late; an interrupted sleep is
                // printed and ignored.
                Thread.sleep(5000L);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        installTools.installData(installTools.context, installTools.speechConfig, installTools.dataPath + File.separatorChar);
        installTools.handler.sendMessage(installTools.handler.obtainMessage(1));
    }
}
