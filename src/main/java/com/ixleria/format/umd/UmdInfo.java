package com.ixleria.format.umd;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class UmdInfo {
	public int contentType = 2; // 1:txt 2:image 3:mix

	public String title = null;

	public String author = null;

	public String year = null;

	public String month = null;

	public String day = null;

	public String gender = null;

	public String publisher = null;

	public String vendor = null;

	public int contentId = 0;

	private int contentLength = 0;

	public String coverPath = null;

	public byte[] license = null;

	public int[] chapterOffsets = null;

	public int chapterCount = 0;

	public List<String> chapterTitles = null;

	public List<String> extras = null;

	public List<String> imagePaths = null;

	private String baseDir;

	private String unzipPath;
	
	private boolean debug = false;

	public UmdInfo(String path) {
		baseDir = path;
		unzipPath = baseDir + "unzip.txt";
		title = "unknown";
		author = "unknown";

		Date today = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyy");
		year = fmt.format(today);
		fmt = new SimpleDateFormat("MM");
		month = fmt.format(today);
		fmt = new SimpleDateFormat("dd");
		day = fmt.format(today);

		try {
			license = new String("\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000\u0000").getBytes("ascii");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void writeInfo(String path) {
		if (debug) {
			Log.d("UMDFactory", "setTmpPath: " + path);
		}

		File dir = new File(baseDir);
		if (!dir.exists()) {
			File parent = new File(dir.getParent());
			if (!parent.exists()) {
				parent.mkdir();
			}

			dir.mkdir();
		}

		try {
			String fname = baseDir + "/info";
			FileWriter writer = new FileWriter(fname);
			writer.write(path, 0, path.length());
			writer.flush();
			writer.close();
		} catch (Exception ex) {
			Log.e("UMDFactory", ex.toString());
		}
	}

	private void clearTmpDir() {
		File dir = new File(baseDir);
		
		if (dir.exists()) {
			File[] files = dir.listFiles();
			for (int i = 0; i < files.length; i++) {
				files[i].delete();
			}
		} else {
			File parent = new File(dir.getParent());
			if (!parent.exists())
				parent.mkdir();

			dir.mkdir();
		}
	}

	private String readInfo() {
		File file = new File(baseDir + "/info");
		if (file.exists()) {
			try {
				BufferedReader reader = new BufferedReader(new FileReader(file));
				String line = reader.readLine();

				if (null != line) {
					if (debug) {
						Log.d("UMDFactory", "read info " + line);
					}

					return line;
				}
			} catch (Exception ex) {
				Log.e("UMDFactory", ex.toString());
			}
		}

		return "";
	}

	public int getContentLength() {
		if ( contentLength <= 0 && contentType == 1) {
			File file = new File(unzipPath);
			contentLength = (int)file.length() - 2;
		}
		
		return contentLength;
	}

	public void setContentLength(int contentLength) {
		this.contentLength = contentLength;
	}

	/** @return false if the file could not be parsed */
	public boolean load(String path) {
		File file = new File(path);
		UmdParser parser = new UmdParser();
		try {
			if ( path.equals(readInfo())) {
				parser.parse(file, this, false);
			} else {
				clearTmpDir();
				parser.parse(file, this, true);
				writeInfo(path);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	public String getBaseDir() {
		return baseDir;
	}

	public String getOutputPath() {
		return (contentType == 1) ? unzipPath : baseDir;
	}
}
