/*
 * Sends HTTP GET, POST and multipart upload requests over HttpURLConnection, adding device and
 * channel query parameters to every URL. The static Request overloads all end in the six-argument
 * Request. That method checks the active network, builds the URL, sets headers and, for POST
 * types, writes the body, then reads the status into ReturnCode. The returned object keeps the
 * open connection in Conn so the caller can read the response and then call Disconnect. The
 * timeouts and the multipart boundary are static and shared by all requests.
 */
package com.ixvenia.net.http;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ixvenia.app.LXApplication;
import com.ixvenia.com.Phone;
import com.ixvenia.config.LXGlobal;
import com.ixvenia.utils.ULog;
import com.ixvenia.utils.URegex;
import com.ixvenia.utils.UString;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.UUID;

/**
 * 专用网络处理类<br>
 * 
 */

public class Http {
	/**
	 * Defaults are 300000 ms, five minutes. Request can raise both fields, and the raised value
	 * then holds for every later request in the process.
	 */
	static int ConnectTimeout = 300000;
	static int ReadTimeout = 300000;
	/**
	 * One random boundary is made per class load and used by every upload.
	 */
	static final String BOUNDARY = UUID.randomUUID().toString();
	/**
	 * Resolved once at class load, so LXApplication.getContext() must already return a context
	 * when Http is first used.
	 */
	static final ConnectivityManager ConnManager = (ConnectivityManager) LXApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
	/**
	 * Built once at class load; later changes to the Phone or LXGlobal fields do not reach
	 * requests.
	 */
	static final String params = "imei=" + HttpUtility.UrlEncode(Phone.IMEI) + "&phonename=" + HttpUtility.UrlEncode(Phone.Model) + "&phonevs=" + HttpUtility.UrlEncode(Phone.VsSDK) + "&phonevsno=" + HttpUtility.UrlEncode(Phone.VsRelease) + "&channelkey=" + HttpUtility.UrlEncode(LXGlobal.ChannelKey) + "&keyvalue=" + HttpUtility.UrlEncode(LXGlobal.KeyValue);

	public HttpURLConnection Conn = null;
	/**
	 * Holds the HTTP status after a request, stays 0 when no network is available, and is -1 or
	 * -100 after an exception.
	 */
	public int ReturnCode = 0;

	public static Http Get(String url) {
		return Request(url, "", "get");
	}

	public static Http Get(String url, int timeout) {
		return Request(url, "", "get", timeout);
	}

	public static Http Post(String url, String str) {
		return Request(url, str, "post", 0);
	}

	public static Http Post(String url, String str, int timeout) {
		return Request(url, str, "post", timeout);
	}

	public static Http Upload(String url, String str, String[] filepaths, OnPostedListener listener) {
		return Request(HttpUtil.withQuery(url, str), "", "upload", filepaths, listener, 0);
	}

	public static Http Request(String url, String str, String type) {
		return Request(url, str, type, 0);
	}

	public static Http Request(String url, String str, String type, int timeout) {
		Http http = Request(url, str, type, null, null, timeout);
		// Any ReturnCode that is not positive (no network, or an exception) causes exactly one
		// repeat. The six-argument overload does not retry, so Upload gets no repeat.
		if (http.ReturnCode > 0) return http;
		return Request(url, str, type, null, null, timeout);
	}

	public static Http Request(String url, String str, String type, String[] filepaths, OnPostedListener listener) {
		return Request(url, str, type, filepaths, listener, 0);
	}

	public static boolean IsAvailable() {
		NetworkInfo activeNetInfo = Http.ConnManager.getActiveNetworkInfo();

		if (activeNetInfo != null && activeNetInfo.isAvailable()) return true;
		return false;
	}

	/**
	 * On success Conn is left connected with the response unread; the caller reads it and
	 * disconnects.
	 */
	public static Http Request(String url, String postData, String type, String[] filepaths, OnPostedListener listener, int timeout) {
		Http obj = new Http();
		NetworkInfo activeNetInfo = Http.ConnManager.getActiveNetworkInfo();
		if (activeNetInfo != null && activeNetInfo.isAvailable()) {
			String networktype = activeNetInfo.getTypeName();
			String netwrokname = activeNetInfo.getExtraInfo();
			if (networktype == null) networktype = "";
			// When the extra info is null, the type name stands in for it in the network
			// parameter.
			if (netwrokname == null) netwrokname = networktype;
			String getAllDataUrl = url + (url.indexOf('?') > -1 ? "&" : "?") + Http.params + "&network=" + HttpUtility.UrlEncode(netwrokname);
			ULog.d(getAllDataUrl);
			// Only timeouts above the 300000 ms default are applied, and 0 keeps the current
			// values.
			if (timeout > 300000) {
				Http.ConnectTimeout = timeout;
				Http.ReadTimeout = timeout;
			}
			DataOutputStream DOS = null;
			try {
				// On a cmwap connection, the host in the URL is replaced by the fixed address and
				// the original host is sent in the X-Online-Host header.
				if (netwrokname.equals("cmwap") || netwrokname.equals("CMWAP")) {
					String ipUrl = "10.0.0.172";
					String matchstr = URegex.Match(getAllDataUrl, "//[^/]+").replace("//", "");
					getAllDataUrl = getAllDataUrl.replace(matchstr, ipUrl);
					obj.Conn = (HttpURLConnection) new URL(getAllDataUrl).openConnection();
					obj.Conn.setRequestProperty("X-Online-Host", matchstr);
				} else
					obj.Conn = (HttpURLConnection) new URL(getAllDataUrl).openConnection();
				obj.Conn.setDoInput(true);
				obj.Conn.setConnectTimeout(Http.ConnectTimeout);
				obj.Conn.setReadTimeout(Http.ReadTimeout);
				obj.Conn.setInstanceFollowRedirects(true);
				obj.Conn.setRequestProperty("Charset", "UTF-8");
				obj.Conn.setRequestProperty("Connection", "Keep-Alive");
				obj.Conn.setRequestProperty("Accept", "image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, application/msword, */*");
				obj.Conn.setRequestProperty("Accept-Language", "zh-CN");
				obj.Conn.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; .NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; .NET CLR 3.5.30729)");
				// "download" is also sent as GET; any other type, including "post" and "upload",
				// is sent as POST with a body.
				if (type.equals("get")) {
					obj.Conn.setRequestMethod("GET");
				} else if (type.equals("download")) {
					obj.Conn.setRequestMethod("GET");
				} else {
					obj.Conn.setRequestMethod("POST");
					obj.Conn.setDoOutput(true);
					obj.Conn.setUseCaches(false);
					// Must precede getOutputStream, which connects; chunked mode cannot be set
					// after that.
					if (type.equals("upload")) UploadHeaders(obj.Conn);
					DOS = new DataOutputStream(obj.Conn.getOutputStream());
					if (type.equals("upload")) {
						UploadFiles(obj.Conn, filepaths, listener, DOS);
					}
					// Upload passes an empty postData, so its body is only the multipart parts.
					if (!UString.IsNullOrEmpty(postData)) DOS.writeBytes(postData);
					DOS.flush();
					DOS.close();
					// closed already, nothing left for the cleanup below
					DOS = null;
				}
				// Reading the status sends the request if it has not gone yet and waits for the
				// response line.
				obj.ReturnCode = obj.Conn.getResponseCode();
			} catch (Exception exception) {
				// The whole toString, class name included, is lowercased and compared, so nearly
				// every failure ends as -100.
				String msg = exception.toString().toLowerCase();
				ULog.e("UHttp request by get error, msg " + msg);
				if (msg.equals("timeout") || msg.equals("time out")) {
					obj.ReturnCode = -1;
				} else
					obj.ReturnCode = -100;
			} finally {
				// DOS is non-null here only when an exception came between opening and closing it.
				if (DOS != null) try {
					DOS.flush();
					DOS.close();
				} catch (Exception exx) {
					ULog.e("Http request DataOutputStream close error, msg " + exx.toString());
				}
			}
		}
		return obj;
	}

	public void Disconnect() {
		Disconnect(Conn);
	}

	public static void Disconnect(HttpURLConnection conn) {
		if (conn != null) {
			try {
				conn.disconnect();
			} catch (Exception ex) {
				ULog.e("Http CloseConn error, msg " + ex.toString());
			}
		}
	}

	/**
	 * Sets a multipart upload's headers; they must be set before the body is opened.
	 */
	public static void UploadHeaders(HttpURLConnection connection) {
		// 10 × 60 × 60 × 1000 = 36,000,000 ms, ten hours; this overrides the read timeout Request
		// set earlier.
		connection.setReadTimeout(10 * 60 * 60 * 1000);
		connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + BOUNDARY);
		// With 20480-byte chunks, the body is streamed without a precomputed length.
		connection.setChunkedStreamingMode(20480);
	}

	/**
	 * Writes each file as a form part named file0, file1 and so on, then the closing boundary.
	 * Exceptions are only logged, so Request goes on to read the status of a partly written body.
	 * A null filepaths writes nothing, not even the boundary.
	 */
	public static void UploadFiles(HttpURLConnection connection, String[] filepaths, OnPostedListener listener, DataOutputStream dos) {
		try {
			int uploadFileIndex = 0;
			long posted = 0, total = 0;
			if (filepaths != null) {
				// Total is summed only when someone listens. For files of 3000 and 5000 bytes it
				// is 8000, and posted rises across both files until the last call gets (8000,
				// 8000).
				if (listener != null) {
					total = 0;
					for (String file : filepaths) {
						File f = new File(file);
						total += f.length();
					}
				}
				for (String filepath : filepaths) {
					File file = new File(filepath);
					StringBuilder fileStr = new StringBuilder();
					fileStr.append("--");
					fileStr.append(BOUNDARY);
					fileStr.append("\r\n");
					fileStr.append("Content-Disposition: form-data; name=\"file");
					fileStr.append(uploadFileIndex++);
					fileStr.append("\"; filename=\"");
					fileStr.append(file.getName());
					fileStr.append("\"\r\n");
					fileStr.append("Content-Type: application/octet-stream; charset=UTF-8\r\n\r\n");
					// getBytes uses the platform default charset for the part header, file name
					// included.
					dos.write(fileStr.toString().getBytes());
					int len;
					byte[] readByte = new byte[4096];
					InputStream inputStream = new FileInputStream(file);
					while ((len = inputStream.read(readByte)) != -1) {
						dos.write(readByte, 0, len);
						dos.flush();
						if (listener != null) {
							posted += len;
							listener.posted(posted, total);
						}
					}
					inputStream.close();
					dos.write("\r\n".getBytes());
				}

				dos.write(("--" + BOUNDARY + "--\r\n").getBytes()); // 请求结束标志
			}
		} catch (Exception ex) {
			ULog.e("UHttp UploadFiles error, msg " + ex.toString());
		}
	}

	/**
	 * Called on the uploading thread after every chunk read from a file, with posted counted
	 * across all files.
	 */
	public interface OnPostedListener {
		public void posted(long posted, long total);
	}
}
