/*
 * Downloads a URL to a local file, using URL.getContent or Http.Request with type "download". The
 * DownFile overloads build a target path and end in DownToFile, which reports whether the whole
 * body was written. DownInputStream does the same but reopens the saved file as a stream.
 * DownFileSimple copies the content to a given path and returns a stream over it, or returns the
 * raw stream when the path is empty.
 */
package com.ixvenia.net.http;

import android.text.TextUtils;

import com.ixvenia.config.LXPath;
import com.ixvenia.io.LXFile;
import com.ixvenia.utils.ULog;
import com.ixvenia.utils.Util;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * * HttpDown,网络请求接收类<br>
 *
 */

public class HttpDown {
    /**
     * Casts whatever getContent returns; a failed request or cast is logged and yields null. The
     * caller closes the stream.
     */
    public static InputStream DownFileSimple(String url) {
        try {
            return (InputStream) new URL(url).getContent();
        } catch (Exception ex) {
            ULog.e("UFile DownFileSimple error, msg " + ex.toString());
        }
        return null;
    }

    public static InputStream DownFileSimple(String url, String path) {
        // A null or empty path skips the file copy.
        if (TextUtils.isEmpty(path)) return DownFileSimple(url);
        DataInputStream dataInputStream = null;
        FileOutputStream out = null;
        try {
            InputStream stream = (InputStream) new URL(url).getContent();
            dataInputStream = new DataInputStream(stream);
            out = new FileOutputStream(path);
            byte[] buffer = new byte[1024];
            int count;
            while ((count = dataInputStream.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            // The writer is closed in finally after this stream opens; FileOutputStream has no
            // buffer, so every written byte is already in the file.
            return new FileInputStream(path);
        } catch (Exception ex) {
            ULog.e("UFile DownFileSimple error, msg " + ex.toString());
        } finally {
            if (dataInputStream != null || out != null) {
                try {
                    if (dataInputStream != null) dataInputStream.close();
                    if (out != null) out.close();
                } catch (Exception ex) {
                    ULog.e("UFile DownFileSimple close error, msg " + ex.toString());
                }
            }
        }
        return null;
    }

    public static boolean DownFile(String url, String localFile) {
        return DownToFile(url, localFile);
    }

    public static boolean DownFile(String url, String localPath, String fileName) {
        // Paths are joined without a separator, so localPath needs a trailing one: "dir/" plus
        // "a.apk".
        return DownFile(url, localPath + fileName);
    }

    public static boolean DownFile(String url) {
        // The target name is what Util.GetUrlName takes from the URL, placed under
        // LXPath.PATH_DOWNLOAD.
        return DownFile(url, LXPath.PATH_DOWNLOAD + Util.GetUrlName(url));
    }

    public static boolean DownPath(String url, String localPath) {
        return DownFile(url, localPath + Util.GetUrlName(url));
    }

    public static InputStream DownInputStream(String url, String localFile) {
        // The three-argument Request repeats once on a non-positive code; any status other than
        // 200 then returns null.
        Http http = Http.Request(url, "", "download");
        if (http.ReturnCode != HttpURLConnection.HTTP_OK) return null;
        File file = new File(localFile);
        LXFile.CreateDir(file.getParent());
        FileOutputStream fos = null;
        InputStream stream = null;
        try {
            // An existing file is deleted so the download replaces it.
            if (file.exists()) {
                file.delete();
            }
            byte[] buffer = new byte[4096];
            fos = new FileOutputStream(file);
            stream = http.Conn.getInputStream();
            int count;
            while ((count = stream.read(buffer)) != -1) {
                fos.write(buffer, 0, count);
            }
            fos.flush();
            fos.close();
            // Conn is not disconnected here; only the file stream is handed back.
            return new FileInputStream(file);
        } catch (Exception ex) {
            ULog.e("UFile download File error, msg " + ex.toString());
        } finally {
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (Exception ex) {
                    ULog.e("UFile download File close error, msg " + ex.toString());
                }
            }
        }
        // Reached only after an exception: returns the connection's stream if it was opened before
        // the failure, otherwise null.
        return stream;
    }

    private static boolean DownToFile(String url, String localFile) {
        Http http = Http.Request(url, "", "download");
        if (http.ReturnCode != HttpURLConnection.HTTP_OK) return false;
        File file = new File(localFile);
        // Fails early when the parent directory cannot be created.
        if (!LXFile.CreateDir(file.getParent())) return false;
        FileOutputStream fos = null;
        try {
            if (file.exists()) {
                file.delete();
            }
            byte[] buffer = new byte[4096];
            fos = new FileOutputStream(file);
            int count;
            while ((count = http.Conn.getInputStream().read(buffer)) != -1) {
                fos.write(buffer, 0, count);
            }
            fos.flush();
            fos.close();
            return true;
        } catch (Exception ex) {
            ULog.e("UFile download File error, msg " + ex.toString());
        } finally {
            // The connection is released on both success and failure.
            http.Disconnect();
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (Exception ex) {
                    ULog.e("UFile download File close error, msg " + ex.toString());
                }
            }
        }
        return false;
    }
}
