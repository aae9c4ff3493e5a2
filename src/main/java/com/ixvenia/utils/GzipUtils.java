/*
 * Gzip compression and decompression helpers for byte arrays, Base64 strings, files and streams.
 * Each conversion funnels into the two stream methods, compress(InputStream, OutputStream) and
 * decompress(InputStream, OutputStream), which copy data in BUFFER-sized chunks through a
 * GZIPOutputStream or GZIPInputStream. The byte-array wrappers run these over in-memory streams
 * and turn a failure into null. The file and path wrappers write beside the source, add or strip
 * EXT, and can delete the source once the copy has finished. Nothing is shared between calls
 * except the two constants.
 */
package com.ixvenia.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import android.util.Base64;

/**
 * Declared abstract and holding only static members, so callers use it without creating an
 * instance.
 */
public abstract class GzipUtils {
	
	/**
	 * Chunk size in bytes for each read loop in this class.
	 */
	public static final int BUFFER = 1024;
	/**
	 * Suffix that file compression appends and that file decompression requires and then strips.
	 */
	public static final String EXT = ".gz";

	/**
	 * Runs the stream compressor over in-memory streams and returns the gzip bytes, or null if any
	 * exception was thrown.
	 */
	public static byte[] compress(byte[] data) {
		byte[] output = null;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			ByteArrayInputStream in = new ByteArrayInputStream(data);
			GzipUtils.compress(in, out);
			// By this point the gzip stream has finished and closed out, so the array holds the
			// complete member with its trailer; closing a ByteArrayOutputStream afterwards does
			// not change it.
			output = out.toByteArray();
			out.flush();
			out.close();
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}	
		return output;
	}

	/**
	 * Null or empty input gives an empty string rather than a compressed empty payload.
	 */
	public static String compressToBase64String(String str) {
		if(str == null || str.length() == 0)
			return "";
		// Base64.DEFAULT inserts line breaks. The decoder below accepts them.
		// getBytes() uses the platform default charset, so both ends must share it.
		return Base64.encodeToString(GzipUtils.compress(str.getBytes()), Base64.DEFAULT);
	}
	
	/**
	 * Same as compress(file, true): the source file is deleted after a successful compression.
	 */
	public static void compress(File file) {
		try {
			GzipUtils.compress(file, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void compress(File file, boolean delete) {
		try {
			FileInputStream fis = new FileInputStream(file);
			// Output goes beside the source, so "data/a.txt" becomes "data/a.txt.gz"; an existing
			// file of that name is truncated and overwritten.
			FileOutputStream fos = new FileOutputStream(file.getPath() + EXT);
			GzipUtils.compress(fis, fos);
			fis.close();
			fos.flush();
			fos.close();
			// Inside the try, so the source file is kept when compression failed.
			if (delete) {
				file.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies in until read returns -1, then completes the gzip member. Closing the gzip stream
	 * also closes out, so callers must not write to out afterwards, while in is left open for the
	 * caller.
	 */
	public static void compress(InputStream in, OutputStream out) throws IOException {
		GZIPOutputStream gzipOutputStream = new GZIPOutputStream(out);
		byte[] buf = new byte[BUFFER];
		int num;
		// A 2500-byte input is read as chunks of 1024, 1024 and 452 bytes before -1 ends the loop.
		while ((num = in.read(buf, 0, BUFFER)) != -1) {
			gzipOutputStream.write(buf, 0, num);
		}
		// finish writes the remaining deflated data and the gzip trailer; without it the output
		// could not be fully decompressed.
		gzipOutputStream.finish();
		gzipOutputStream.flush();
		gzipOutputStream.close();
	}

	/**
	 * Deletes the source after success, like compress(File).
	 */
	public static void compress(String path) {
		GzipUtils.compress(path, true);
	}

	public static void compress(String path, boolean delete) {
		try {
			File file = new File(path);
			GzipUtils.compress(file, delete);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The parameter is reused for the result, so the caller gets a new array of decompressed bytes
	 * or null.
	 */
	public static byte[] decompress(byte[] data) {
		ByteArrayInputStream in = new ByteArrayInputStream(data);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			GzipUtils.decompress(in, out);
			data = out.toByteArray();
			out.flush();
			out.close();
			in.close();
		} catch (Exception e) {
			// Input that is not gzip, or is cut short, gives null, as compress does on failure.
			data = null;
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * Null or empty input gives "", and gzip data that fails to decompress gives null. Malformed
	 * Base64 makes the decoder throw IllegalArgumentException, which reaches the caller because
	 * nothing here catches it.
	 */
	public static String decompressFromBase64String(String str) {
		if(str == null || str.length() == 0)
			return "";
        byte[] data = Base64.decode(str, Base64.DEFAULT);  
        data = GzipUtils.decompress(data);
        // new String uses the platform default charset, matching the getBytes call in
        // compressToBase64String.
        return data == null ? null : new String(data);
	}

	/**
	 * Reads the whole stream into memory first, because the Base64 text must be complete before it
	 * can be decoded. Any failure falls to the catch and yields "". That includes decompress
	 * returning null, after which new String throws NullPointerException.
	 */
	public static String decompressFromBase64Stream(InputStream in) {
		String output = "";
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[BUFFER];
		int num;
		try {
			while ((num = in.read(buf, 0, BUFFER)) != -1) {
				out.write(buf, 0, num);
			}
			out.flush();
			out.close();
			byte[] data = Base64.decode(out.toByteArray(), Base64.DEFAULT);  
			data = GzipUtils.decompress(data);
			return new String(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return output;        
	}
	
	/**
	 * Deletes the .gz file after a successful decompression.
	 */
	public static void decompress(File file) {
		GzipUtils.decompress(file, true);
	}

	public static void decompress(File file, boolean delete) {
		try {
			// Only the ".gz" suffix is removed: "a.gz.d/x.gz" becomes "a.gz.d/x". A path without
			// it is refused, since the output would overwrite the input.
			String path = file.getPath();
			if (!path.endsWith(EXT))
				throw new IOException("no " + EXT + " suffix: " + path);
			FileInputStream fis = new FileInputStream(file);
			// Removes EXT.length() characters from the end; the check above guarantees those
			// characters are the suffix.
			FileOutputStream fos = new FileOutputStream(path.substring(0, path.length() - EXT.length()));
			GzipUtils.decompress(fis, fos);
			fis.close();
			fos.flush();
			fos.close();
			// Inside the try, so the .gz file is kept when decompression failed.
			if (delete) {
				file.delete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The gzip stream returns -1 once the member and its trailer have been consumed, while
	 * truncated or non-gzip input throws IOException. Closing the gzip stream closes in, but out
	 * stays open for the caller to flush and close.
	 */
	public static void decompress(InputStream in, OutputStream out) throws IOException {
		GZIPInputStream gzipInputStream = new GZIPInputStream(in);
		int num;
		byte[] buf = new byte[BUFFER];
		while ((num = gzipInputStream.read(buf, 0, BUFFER)) != -1) {
			out.write(buf, 0, num);
		}
		gzipInputStream.close();
	}

	/**
	 * Deletes the .gz file after success.
	 */
	public static void decompress(String path) {
		GzipUtils.decompress(path, true);
	}

	public static void decompress(String path, boolean delete) {
		try {
			File file = new File(path);
			GzipUtils.decompress(file, delete);
		} catch (Exception e) {
		}
	}

	/**
	 * Round-trip demo: compresses a sample JSON string to Base64 and prints it, then decodes it
	 * back and prints the restored text for comparison with the input.
	 */
	public static void main(String[] args) {
		String in = "{\"errortype\":\"0\",\"page\":\"1\",\"pagesize\":\"10\",\"total\":\"1000\",\"myinfo\":{\"userid\":890724,\"nick\":\"SampleUser00\",\"signname\":\"~~~~~~~~~！嘎嘎嘎嘎古巴\",\"img\":\"http://avatars.example/headimg/90X90/GG/head_18.png\",\"sex\":0,\"fricount\":1000},\"alist\":[{\"itemno\":43097205,\"userid\":890724,\"friuserid\":777777,\"typeid\":0,\"frinick\":\"SampleFriend01\",\"memonick\":\"SampleMemo01\",\"signname\":\"有事企鹅在线:10000001\",\"img\":\"http://avatars.example/headimg/90X90/MM/head_34.png\"},{\"itemno\":42021712,\"userid\":890724,\"friuserid\":13333,\"typeid\":0,\"frinick\":\"SampleFriend02\",\"memonick\":\"SampleMemo02\",\"signname\":\"这家伙很精明什么蛛丝马迹都没有留下^_^\",\"img\":\"http://avatars.example/headimg/90X90/GG/head_16.png\"},{\"itemno\":41754437,\"userid\":890724,\"friuserid\":88688,\"typeid\":0,\"frinick\":\"SampleFriend03\",\"memonick\":\"SampleMemo03\",\"signname\":\"钱\",\"img\":\"http://files2.example/d22/prev/20130710/3/75089742_0.jpg\"},{\"itemno\":39194688,\"userid\":890724,\"friuserid\":18088,\"typeid\":0,\"frinick\":\"SampleFriend04\",\"memonick\":\"SampleMemo04\",\"signname\":\"执虹之手，与虹偕老！\",\"img\":\"http://avatars.example/headimg/90X90/other/head_45.png\"},{\"itemno\":39194080,\"userid\":890724,\"friuserid\":88988,\"typeid\":0,\"frinick\":\"SampleFriend05\",\"memonick\":\"SampleMemo05\",\"signname\":\"我渐渐明白，你一直是我不变的关怀！\",\"img\":\"http://avatars.example/headimg/90X90/other/head_180.png\"},{\"itemno\":39180559,\"userid\":890724,\"friuserid\":666666,\"typeid\":0,\"frinick\":\"SampleFriend06\",\"memonick\":\"SampleMemo06\",\"signname\":\"仿佛，静止了时间也不会停止我对你的思念。\",\"img\":\"http://files12.example/12xe/prev/20130122/15/70820154_0.jpg\"},{\"itemno\":37855213,\"userid\":890724,\"friuserid\":33520,\"typeid\":0,\"frinick\":\"SampleFriend07\",\"memonick\":\"SampleFriend07\",\"signname\":\"约炮，来一发\",\"img\":\"http://avatars.example/headimg/90X90/other/head_44.png\"},{\"itemno\":33655176,\"userid\":890724,\"friuserid\":9866022,\"typeid\":0,\"frinick\":\"SampleFriend08\",\"memonick\":\"SampleFriend08\",\"signname\":\"健康每一天~快乐每一天~幸福每一天~\",\"img\":\"http://avatars.example/headimg/90X90/other/head_37.png\"},{\"itemno\":33655052,\"userid\":890724,\"friuserid\":888999,\"typeid\":0,\"frinick\":\"SampleFriend09\",\"memonick\":\"SampleMemo09\",\"signname\":\"じ☆ve自己★怎么深じ☆ve都不过分☆\",\"img\":\"http://files10.example/10xi/prev/20120722/16/65525416_0.jpg\"},{\"itemno\":43097423,\"userid\":890724,\"friuserid\":15430,\"typeid\":0,\"frinick\":\"SampleFriend10\",\"memonick\":\"SampleMemo10\",\"signname\":\"\",\"img\":\"http://files11.example/11xe/prev/20120731/1/65769933_0.jpg\"}]}";
		String out = GzipUtils.compressToBase64String(in);
		System.out.println(out);
		String front = GzipUtils.decompressFromBase64String(out);
		System.out.println(front);
	}

}
