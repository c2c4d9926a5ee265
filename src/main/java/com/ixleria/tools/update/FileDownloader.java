/*
 * Downloads one URL to a file on a background thread while a progress window runs on the thread
 * that built the object. start2 checks the paths, stores the settings, shows a window for the mode
 * and starts a DownloadThread. That thread calls fetch, which posts size and progress messages and
 * then a finish message to ProgressHandler. The handler closes the window and reports success,
 * failure or cancel with the caller's tag. The cancelled flag is shared: the cancel listeners set
 * it and the read loop checks it.
 */
package com.ixleria.tools.update;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import com.ixleria.tools.IdRes;
import com.ixleria.tools.LayoutRes;
import com.ixleria.tools.StringRes;
import com.ixleria.tools.ui.ProgressDialogs;
import com.ixleria.tools.ui.ReaderMenuDialog;
import com.ixleria.tools.util.FileUtils;

/**
 * 下载文件
 * 
 */
public class FileDownloader {
	/**
	 * When true, the download steps are logged under the DownloadTools tag.
	 */
	static boolean debug = false;
	final static int MSG_PROGRESS = 0x0003;
	final static int MSG_STREAM_INFO = 0x0004;
	final static int MSG_FINISH = 0x0005;

	public static final int MODE_FULL_SCREEN = 0;
	public static final int MODE_DIALOG = 1;

	public static final int RESULT_SUCCESS = 0;
	public static final int RESULT_FAILED = 1;
	public static final int RESULT_CANCEL = 2;

	/**
	 * Window used in MODE_DIALOG, created by showDialog and released by dismissDialog;
	 * progressDialog plays that role in MODE_FULL_SCREEN.
	 */
	private Dialog dialog = null;
	Dialog progressDialog = null;
	TextView infoText = null;
	ProgressBar progressBar = null;
	/**
	 * Reset by start2 and set by the cancel listeners. It is read by fetch after each read, and by
	 * the handler on finish.
	 */
	boolean cancelled = false;

	/**
	 * Timeout in milliseconds handed to HttpClientHelper.createClient; start2 replaces it, mapping
	 * -1 to 30000.
	 */
	private int timeoutMs = 30000;
	/**
	 * Expected byte count, set by the handler from MSG_STREAM_INFO only while a progress dialog
	 * exists. It stays 0 when no length arrives, which suppresses progress updates.
	 */
	int totalSize = 0;
	int mode = MODE_FULL_SCREEN;
	private String url = null;
	private String savePath = null;
	Object tag = null;
	private boolean cancelable = true;

	ResultCallback listener = null;

	public FileDownloader(ResultCallback listener) {
		this.listener = listener;
	}

	/**
	 * Created during construction, so the Handler binds to the constructing thread's looper. That
	 * thread needs a looper, normally the UI thread, for the view updates to work.
	 */
	Handler handler = new ProgressHandler(this);

	private static String getHeader(HttpResponse response, String name) {
		Header header = response.getFirstHeader(name);
		return (header != null) ? header.getValue() : null;
	}

	/**
	 * Blocking copy with no UI and a 30000 ms timeout. It returns false without a request when a
	 * path is null, or when the file exists and override is false. It deletes the partial file if
	 * the copy fails.
	 */
	public static boolean downloadFile(String originUrl, String destPath, boolean override) {
		boolean result = false;
		if (destPath == null || originUrl == null)
			return false;

		File file = new File(destPath);
		if (!override && file.exists())
			return false;
		if (debug)
			Log.i("DownloadTools", "now download " + originUrl + ", to " + destPath);

		HttpClientHelper helper = new HttpClientHelper(30000);
		result = helper.execute(originUrl, null, null, 0, destPath);
		if (!result) {
			FileUtils.deleteFile(destPath, false);
		}
		helper.shutdown();
		return result;
	}

	/**
	 * Runs on DownloadThread. It follows at most one 302 redirect, requires status 200 and streams
	 * the body to savePath in 1024-byte chunks. Any failure or exception returns false and deletes
	 * the file.
	 */
	final boolean fetch() {
		boolean result = false;
		DefaultHttpClient client = HttpClientHelper.createClient(timeoutMs);
		HttpGet httpRequest = new HttpGet(url);
		if (debug)
			Log.d("DownloadTools", "HttpGet " + url);
		try {
			HttpResponse httpResponse = client.execute(httpRequest);
			int statusCode = httpResponse.getStatusLine().getStatusCode();
			if (statusCode == HttpStatus.SC_MOVED_TEMPORARILY) {
				String location = getHeader(httpResponse, "location");
				if (location == null) {
					return result;
				}
				HttpGet httpGet = new HttpGet(location);
				httpResponse = client.execute(httpGet);
				statusCode = httpResponse.getStatusLine().getStatusCode();
			}
			if (statusCode != HttpStatus.SC_OK)
				return result;
			FileOutputStream fos = null;
			try {
				HttpEntity httpEntity = httpResponse.getEntity();
				long length = httpEntity.getContentLength();
				InputStream is = httpEntity.getContent();
				if (length > 0) {
					handler.sendMessage(handler.obtainMessage(MSG_STREAM_INFO, (int) length, 0));
				}
				if (is != null) {
					File file = new File(savePath);

					fos = new FileOutputStream(file);
					byte[] buffer = new byte[1024];
					int ch = 0;
					int count = 0;
					// last reported percentage, so only changes are posted
					int per = 0;
					while ((ch = is.read(buffer)) != -1) {
						// Checked after a read, so the chunk just read is dropped and count stays
						// short of length, making the result false.
						if (cancelled)
							break;
						fos.write(buffer, 0, ch);
						count += ch;
						if (length > 0 && mode == MODE_FULL_SCREEN) {
							// The 100L multiplier forces long arithmetic, so large counts don't
							// overflow. For example, count 51200 of length 102400 gives 50, and a
							// message goes out only when the whole percentage changes.
							int percent = (int) (count * 100L / length);
							if (percent != per) {
								per = percent;
								handler.sendMessage(handler.obtainMessage(MSG_PROGRESS, count, 0));
							}
						}
					}
					// Success means every announced byte arrived or, when the length is unknown
					// (-1), that at least one byte arrived. A cancel or a short read falls to the
					// else branch.
					if (count == length || (count > 0 && length == -1)) {
						result = true;
					} else {
						if (debug)
							Log.d("DownloadTools", "count " + count + ", length " + length);
						result = false;
					}
				}
			} finally {
				if (fos != null) {
					fos.flush();
					fos.close();
				}
			}

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			HttpClientHelper.shutdownClient(client);
		}
		// Any failure, including a cancel, removes the partly written file, so a later call with
		// override false won't find it.
		if (!result) {
			FileUtils.deleteFile(savePath, false);
		}
		return result;
	}

	public void dismissDialog() {
		try {
			if (dialog != null) {
				if (dialog.isShowing())
					dialog.dismiss();
				dialog = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void showDialog(Context context) {
		if (dialog != null)
			return;
		dialog = ProgressDialogs.createDialog(context, cancelable, false, new CancelClickListener(this));

	}

	/**
	 * Reports RESULT_FAILED at once, with no thread started, when a path is null, or when the file
	 * exists and override is false. A mode outside the two constants shows no window but still
	 * downloads.
	 */
	public void start2(Context context, String url, String savePath, int mode, boolean override, int timeout,
			boolean cancelable, Object tag) {
		cancelled = false;
		if (savePath != null && url != null) {
			File file = new File(savePath);
			if (override || !file.exists()) {
				if (timeout != -1) {
					this.timeoutMs = timeout;
				} else {
					this.timeoutMs = 30000;
				}
				this.mode = mode;
				this.savePath = savePath;
				this.url = url;
				this.tag = tag;
				this.cancelable = cancelable;
				if (mode == MODE_FULL_SCREEN) {
					showProgress(context);
				} else if (mode == MODE_DIALOG) {
					showDialog(context);
				}
				new DownloadThread(this).start();
			} else {
				if (listener != null)
					listener.onResult(RESULT_FAILED, tag);
			}

		} else {
			if (listener != null)
				listener.onResult(RESULT_FAILED, tag);
		}
	}

	public void dismissProgress() {
		if (progressDialog != null) {
			if (progressDialog.isShowing())
				progressDialog.dismiss();
			progressDialog = null;
		}
	}

	public void showProgress(Context context) {
		if (progressDialog != null)
			return;

		ReaderMenuDialog builder = new ReaderMenuDialog(context);
		builder.setTitle(context.getString(StringRes.itools_net_download));
		builder.setMessage(context.getString(StringRes.itools_net_update_download));

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout layout = (LinearLayout) inflater.inflate(LayoutRes.ltools_dlg_update_progress, null);
		infoText = (TextView) layout.findViewById(IdRes.progress_info);
		progressBar = (ProgressBar) layout.findViewById(IdRes.progress_bar);
		progressBar.setProgress(0);
		builder.setCustomView(layout);

		progressDialog = builder.build();
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setCancelable(cancelable);
		progressDialog.setOnCancelListener(new CancelDialogListener(this));
		progressDialog.show();
	}
}
