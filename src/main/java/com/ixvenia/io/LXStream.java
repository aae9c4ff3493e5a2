/*
 * Converts between strings and streams. A string's bytes are wrapped in a stream, and a stream is
 * read into one string or a list of lines, both with the platform default charset. An IOException
 * is logged, and whatever was read before it is returned.
 */
package com.ixvenia.io;

import com.ixvenia.utils.ULog;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class LXStream {
	
	public static InputStream ToStream(String string)
	{
		// This uses the default charset, which matches the InputStreamReader used when reading
		// back.
		return new ByteArrayInputStream(string.getBytes());
	}
	
	public static String ToString(InputStream in){
		return ToString(in, false);
	}
	
	public static String ToString(InputStream in, boolean enterChar) {
		BufferedReader reader = new BufferedReader(new InputStreamReader(in));
		StringBuffer buffer = new StringBuffer();
		String line = "";
		try {
			// With enterChar, each line gets a trailing newline; otherwise line breaks are
			// dropped. For example, "a\r\nb" gives "a\nb\n" or "ab".
			if (enterChar) {
				while ((line = reader.readLine()) != null) {
					buffer.append(line + '\n');
				}
			} else {
				while ((line = reader.readLine()) != null) {
					buffer.append(line);
				}
			}
			reader.close();
		} catch (IOException e) {
			ULog.e("FileUtil read stream to string error, msg "
					+ e.toString());
		} finally {
			try {
				// Closing an already closed BufferedReader has no effect, so this only matters
				// when reading failed.
				reader.close();
			} catch (IOException e) {
				ULog.e("FileUtil read stream to string close error, msg "
						+ e.toString());
			}
		}
		return buffer.toString();
	}
	
	public static List<String> ToLines(InputStream is) {
		// An empty stream or an immediate read failure returns an empty list rather than null.
		List<String> lines = new ArrayList<String>(8);
		BufferedReader reader = null;
		String line;
		try {
			reader = new BufferedReader(new InputStreamReader(is));
			while ((line = reader.readLine()) != null) {
				lines.add(line);
			}
			reader.close();
		} catch (IOException e) {
			ULog.e("FileUtil read stream to lines error, msg "
					+ e.toString());
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					ULog.e("FileUtil read stream to lines close error, msg "
							+ e.toString());
				}
			}
		}
		return lines;
	}
}
