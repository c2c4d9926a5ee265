// Stand-in for the Baidu PCS SDK's client (outside code). The cloud disk is a folder of this
// machine named by the system property "baidu.pcs.root"; listing, searching and downloading work
// on its files. Any non-empty token is accepted (sign-in is not rebuilt).
package com.baidu.c;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

public class g {
	private String token;

	public void a(String token) {
		this.token = token;
	}

	private File file(String path) throws IOException {
		if (token == null || token.length() == 0) {
			throw new IOException("110 access token invalid");
		}
		File root = new File(System.getProperty("baidu.pcs.root", "pcs")).getCanonicalFile();
		File f = new File(root, path).getCanonicalFile();
		if (!f.equals(root) && !f.getPath().startsWith(root.getPath() + File.separator)) {
			throw new IOException("31066 file does not exist");
		}
		if (!f.exists()) {
			throw new IOException("31066 file does not exist");
		}
		return f;
	}

	private static d info(File x, String path) {
		d info = new d();
		info.a = path;
		info.b = x.lastModified() / 1000;
		info.f = x.isDirectory();
		info.e = info.f ? 0 : x.length();
		return info;
	}

	private static String child(String path, String name) {
		return (path.endsWith("/") ? path : path + "/") + name;
	}

	private static e fail(IOException ex) {
		e r = new e();
		r.a = new f(31066, ex.getMessage());
		return r;
	}

	/** The folder's contents sorted by name, whatever field is asked for; reversed when order is "desc". */
	public e a(String path, String by, String order) {
		try {
			File[] files = file(path).listFiles();
			e r = new e();
			r.a = new f(0, null);
			java.util.Arrays.sort(files);
			for (File x : files) {
				r.b.add(info(x, child(path, x.getName())));
			}
			if ("desc".equals(order)) {
				java.util.Collections.reverse(r.b);
			}
			return r;
		} catch (IOException ex) {
			return fail(ex);
		}
	}

	/** Entries whose name holds the key, ignoring case; recursive looks into subfolders. */
	public e a(String path, String key, boolean recursive) {
		try {
			e r = new e();
			r.a = new f(0, null);
			search(file(path), path, key.toLowerCase(Locale.US), recursive, r);
			return r;
		} catch (IOException ex) {
			return fail(ex);
		}
	}

	private void search(File dir, String path, String key, boolean recursive, e r) {
		File[] files = dir.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			String p = child(path, files[i].getName());
			if (files[i].getName().toLowerCase(Locale.US).contains(key)) {
				r.b.add(info(files[i], p));
			}
			if (recursive && files[i].isDirectory()) {
				search(files[i], p, key, true, r);
			}
		}
	}

	/** Copies the remote file to the local path; the listener may stop it. */
	public f a(String remotePath, String localPath, k listener) {
		try {
			File src = file(remotePath);
			File dst = new File(localPath);
			dst.getParentFile().mkdirs();
			InputStream in = new FileInputStream(src);
			OutputStream out = new FileOutputStream(dst);
			try {
				byte[] buf = new byte[8192];
				long done = 0;
				int n;
				while ((n = in.read(buf)) > 0) {
					if (listener != null && !listener.b()) {
						return new f(36000, "cancelled");
					}
					out.write(buf, 0, n);
					done += n;
					if (listener != null) {
						listener.a(done, src.length());
					}
				}
			} finally {
				in.close();
				out.close();
			}
			return new f(0, null);
		} catch (IOException ex) {
			return new f(31066, ex.getMessage());
		}
	}
}
