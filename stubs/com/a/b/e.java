// Stand-in for the VDisk SDK's API (outside code). The cloud disk is a folder of this machine
// named by the system property "vdisk.root"; listing, searching and downloading work on its files.
package com.a.b;

import com.a.b.a.c;
import com.a.b.a.i;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class e {
	private final com.a.a.a_2 session;

	public e(com.a.a.a_2 session) {
		this.session = session;
	}

	private File file(String path) throws c {
		if (!session.h()) {
			throw new i("unauthorized", 401);
		}
		try {
			File root = new File(System.getProperty("vdisk.root", "vdisk")).getCanonicalFile();
			File f = new File(root, path).getCanonicalFile();
			if (!f.equals(root) && !f.getPath().startsWith(root.getPath() + File.separator)) {
				throw new i("bad_path", 400);
			}
			if (!f.exists()) {
				throw new i("not_found", 404);
			}
			return f;
		} catch (IOException ex) {
			throw new c(ex.toString());
		}
	}

	private static g entry(File f, String path) {
		g entry = new g();
		entry.g = path;
		entry.d = f.isDirectory();
		entry.a = entry.d ? 0 : f.length();
		entry.e_3 = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US).format(new Date(f.lastModified()));
		return entry;
	}

	private static String child(String path, String name) {
		return (path.endsWith("/") ? path : path + "/") + name;
	}

	/** Metadata of a path; with list set, a folder's entry holds its contents. */
	public g a(String path, String hash, boolean list, boolean includeDeleted) throws c {
		File f = file(path);
		g entry = entry(f, path);
		if (list && f.isDirectory()) {
			entry.r = new ArrayList<g>();
			for (File x : f.listFiles()) {
				entry.r.add(entry(x, child(path, x.getName())));
			}
		}
		return entry;
	}

	/** Entries under path, at any depth, whose name holds the query, ignoring case. */
	public List<g> a(String path, String query, int limit, boolean includeDeleted) throws c {
		List<g> found = new ArrayList<g>();
		search(file(path), path, query.toLowerCase(Locale.US), limit, found);
		return found;
	}

	private void search(File dir, String path, String query, int limit, List<g> found) {
		File[] files = dir.listFiles();
		for (int k = 0; files != null && k < files.length && found.size() < limit; k++) {
			String p = child(path, files[k].getName());
			if (files[k].getName().toLowerCase(Locale.US).contains(query)) {
				found.add(entry(files[k], p));
			}
			if (files[k].isDirectory()) {
				search(files[k], p, query, limit, found);
			}
		}
	}

	/** The local file a download goes to, with its folder made. */
	public File a(String localPath) {
		File f = new File(localPath);
		f.getParentFile().mkdirs();
		return f;
	}

	/** Copies the remote file into out, reporting progress; a broken stream ends in com.a.b.a.g. */
	public void a(String remotePath, String rev, OutputStream out, File target, a_2 listener) throws c {
		File f = file(remotePath);
		byte[] buf = new byte[8192];
		long done = 0;
		try {
			InputStream in = new FileInputStream(f);
			try {
				int n;
				while ((n = in.read(buf)) > 0) {
					out.write(buf, 0, n);
					done += n;
					if (listener != null) {
						listener.a(done, f.length());
					}
				}
			} finally {
				in.close();
			}
		} catch (IOException ex) {
			throw new com.a.b.a.g(ex.toString());
		}
	}
}
