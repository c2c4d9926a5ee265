/*
 * Unzips archivePath into destDir on its own thread, then posts message 1 to extractor.handler
 * with arg1 1 on success or 0 on failure, and arg2 always 0.
 */
package com.ixleria.explorer;

import com.ixleria.tools.util.ZipTools;

import java.io.File;

/**
 * 解压缩
 */
public class UnzipThread extends Thread {
	final ArchiveExtractor extractor;
	private String archivePath = null;
	private String destDir = null;

	/**
	 * 构造方法
	 * 
	 * @param archivePath
	 *            zip压缩文件
	 * @param destDir
	 *            结果目录
	 */
	public UnzipThread(ArchiveExtractor extractor, String archivePath, String destDir) {
		this.extractor = extractor;
		this.archivePath = archivePath;
		this.destDir = destDir;
	}

	@Override
	public void run() {
		boolean result = ZipTools.unzipFile(new File(archivePath), destDir);
		extractor.handler.sendMessage(extractor.handler.obtainMessage(1, result ? 1 : 0, 0));
	}

}
