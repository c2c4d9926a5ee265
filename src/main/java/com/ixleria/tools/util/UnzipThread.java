package com.ixleria.tools.util;

import java.io.FileInputStream;
import java.io.IOException;

class UnzipThread extends Thread {
	final ZipTools owner;
	String path = null;
	String destination = null;
	
	public UnzipThread(ZipTools owner, String inFile, String outDir) {
		super();
		this.owner = owner;
		this.path = inFile;
		this.destination = outDir;
	}
	
	@Override
	public void run() {
		try {
			// unzipStream leaves destination in place on failure, unlike unzipFile; startUnzip has
			// already cleared the cancel flag.
			if (owner.unzipStream(new FileInputStream(path), destination)) {
				owner.handler.sendMessage(owner.handler.obtainMessage(0));
			}
			else {
				owner.handler.sendMessage(owner.handler.obtainMessage(1));
			}
		}
		catch (IOException e) {
			e.printStackTrace();
			// A missing input file is reported the same way as a failed unzip.
			owner.handler.sendMessage(owner.handler.obtainMessage(1));
		}
	}
}
