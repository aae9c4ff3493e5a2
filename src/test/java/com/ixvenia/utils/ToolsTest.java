/*
 * Covers the small utility classes: LXStream line handling, LXBundle's typed setters and getters,
 * and GzipUtils on bytes, files and Base64 text. It also covers the URL and time helpers in Util
 * and Utils, ViewHelper's resources, layout params and state drawables, an XmlPull subclass, CPage
 * paging, and the conversions in com.ixvenia.jni.Utils. Each test checks worked values rather than
 * internals. The gzip test also confirms that a failed file operation leaves the source in place.
 */
package com.ixvenia.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.Button;

import com.ixvenia.bean.CPage;
import com.ixvenia.io.LXStream;
import com.ixvenia.os.LXBundle;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Streams, bundles, gzip, the small utilities, XmlPull, CPage and the native helper. */
@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

	@Test
	public void streamsAndBundles() {
		// With true, every line ends in \n, so "a\r\nb" becomes "a\nb\n". Without it, the lines
		// are joined with nothing.
		assertEquals("a\nb\n", LXStream.ToString(LXStream.ToStream("a\r\nb"), true));
		assertEquals("ab", LXStream.ToString(LXStream.ToStream("a\r\nb")));
		// An empty line is kept as "".
		assertEquals(Arrays.asList("a", "", "b"), LXStream.ToLines(LXStream.ToStream("a\n\nb")));

		// Set returns a Bundle holding one entry, which is why it can be handed to putExtras.
		Intent intent = new Intent().putExtras(LXBundle.Set("url", "http://h/p"));
		assertEquals("http://h/p", intent.getStringExtra("url"));
		assertEquals(7L, LXBundle.Set("id", 7L).getLong("id"));
		assertEquals("http://h/p", LXBundle.GetString(intent.getExtras(), "url", "d"));
		// A missing key returns the given default.
		assertEquals("d", LXBundle.GetString(intent.getExtras(), "none", "d"));
		assertEquals(3, LXBundle.GetInt(LXBundle.Set("n", 3), "n"));
		assertEquals(7L, LXBundle.GetSerializable(LXBundle.Set("id", Long.valueOf(7)), "id"));
		// Intent does not override equals, so this passes only if the bundle hands back the same
		// Intent object.
		assertEquals(intent, LXBundle.GetParcelable(LXBundle.Set("i", intent), "i"));
	}

	@Test
	public void gzipBytesFilesBase64AndMain() throws Exception {
		byte[] data = "中文 text 中文 text".getBytes("UTF-8");
		assertArrayEquals(data, GzipUtils.decompress(GzipUtils.compress(data)));

		File log = new File(RuntimeEnvironment.getApplication().getFilesDir(), "log.txt");
		try (FileOutputStream out = new FileOutputStream(log)) {
			out.write(data);
		}
		// Compressing a file replaces it with its name plus ".gz"; decompressing restores the
		// original name and bytes.
		GzipUtils.compress(log);
		File gz = new File(log.getPath() + ".gz");
		assertTrue(gz.exists() && !log.exists());
		GzipUtils.decompress(gz);
		assertArrayEquals(data, Files.readAllBytes(log.toPath()));
		// A failure keeps the source: a .gz name taken by a folder, a bad archive, a name without .gz.
		assertNull(GzipUtils.decompress(data));
		File kept = new File(log.getParent(), "kept.txt"), bad = new File(log.getParent(), "bad.gz"), plain = new File(log.getParent(), "plain");
		Files.write(kept.toPath(), data);
		// A folder named kept.txt.gz blocks the output, so compress fails and kept.txt stays.
		new File(kept.getPath() + ".gz").mkdir();
		GzipUtils.compress(kept);
		assertTrue(kept.exists());
		Files.write(bad.toPath(), data);
		GzipUtils.decompress(bad);
		assertTrue(bad.exists());
		byte[] packed = GzipUtils.compress(data);
		Files.write(plain.toPath(), packed);
		// A file whose name lacks .gz is left untouched, even though it holds valid gzip data.
		GzipUtils.decompress(plain);
		assertArrayEquals(packed, Files.readAllBytes(plain.toPath()));

		String json = "{\"nick\":\"好友\",\"list\":[1,2,3]}";
		// Both decode paths must return the same JSON, Chinese characters included.
		String base64 = GzipUtils.compressToBase64String(json);
		assertEquals(json, GzipUtils.decompressFromBase64String(base64));
		assertEquals(json, GzipUtils.decompressFromBase64Stream(new ByteArrayInputStream(base64.getBytes())));

		PrintStream old = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// main prints to System.out, which is captured here and restored in finally even if main
		// throws.
		System.setOut(new PrintStream(printed, true, "UTF-8"));
		try {
			GzipUtils.main(new String[0]);
		} finally {
			System.setOut(old);
		}
		// The output is two blocks separated by a blank line: the Base64 text first, then the JSON
		// it decodes to.
		String[] parts = printed.toString("UTF-8").trim().split("\n\n");
		assertTrue(parts[1].startsWith("{\"errortype\":\"0\"") && parts[1].endsWith("}]}"));
		assertEquals(parts[1], GzipUtils.decompressFromBase64String(parts[0]));
	}

	@Test
	@Config(qualifiers = "hdpi")
	public void utilRulesAndViewHelper() {
		assertEquals("b.png", Util.GetUrlName("http://h.example/a/b.png?x=1"));
		// A URL ending in "/" has no file name, so the MD5 of the whole URL is used instead.
		assertEquals(UMD5.GetMD5("http://h.example/a/"), Util.GetUrlName("http://h.example/a/"));
		assertEquals("h.example-a-bt", Util.UrlToFileName("http://www.h.example/a/b"));

		// In "12" mode, 13:05 becomes 01:05 pm and 00:30 becomes 12:30 am. In "24" mode the
		// leading zero is dropped and the suffix is empty.
		assertArrayEquals(new String[] { "01:05", "pm" }, Utils.getPmTime("13:05", "12"));
		assertArrayEquals(new String[] { "12:30", "am" }, Utils.getPmTime("00:30", "12"));
		assertArrayEquals(new String[] { "7:15", "" }, Utils.getPmTime("07:15", "24"));

		Context context = RuntimeEnvironment.getApplication();
		assertEquals(com.tencent.tmgp.csbywpb.R.drawable.background, ViewHelper.getResourceId(context, "background"));
		assertEquals(15, ViewHelper.getLLParam(-1, 10).height);
		// Colors 1 and 2 only serve to make two distinct drawables.
		ColorDrawable active = new ColorDrawable(1), normal = new ColorDrawable(2);
		Button button = new Button(context);
		button.setBackground(ViewHelper.getDrawable(active, normal));
		// The state list shows the normal drawable by default and when disabled, and the active
		// one only while pressed.
		assertSame(normal, button.getBackground().getCurrent());
		button.setPressed(true);
		assertSame(active, button.getBackground().getCurrent());
		button.setPressed(false);
		button.setEnabled(false);
		assertSame(normal, button.getBackground().getCurrent());
	}

	static class Items extends XmlPull {
		final List<String> read = new ArrayList<>();

		Items(String xml) throws Exception {
			super(new ByteArrayInputStream(xml.getBytes("UTF-8")));
		}

		@Override
		public void StartTag() throws Exception {
			// GetAttributeValueInt(0) reads the first attribute, and a non-number such as id="x"
			// gives 0.
			if (IsName("item"))
				read.add(GetAttributeValueInt(0) + ":" + GetText());
			else if (IsName("stop"))
				IsEnd = true;
		}

		@Override
		public void EndTag() {
		}

		@Override
		public void EndDocument() {
			// "end" appears only when the document is read to its close.
			read.add("end");
		}
	}

	@Test
	public void xmlPullPageAndNativeConversions() throws Exception {
		Items items = new Items("<list><item id=\"3\">a</item><item id=\"x\">文</item><stop/><item id=\"9\">c</item></list>");
		items.Read();
		assertEquals(Arrays.asList("3:a", "0:文"), items.read);
		Items all = new Items("<list><item id=\"1\">a</item></list>");
		all.Read();
		assertEquals(Arrays.asList("1:a", "end"), all.read);

		CPage page = new CPage(2, 20, 50);
		// A total of 50 with a page size of 20 gives 3 pages, 50 / 20 rounded up.
		assertEquals(3, page.getTotalNow());
		assertEquals("p=2&total=50&pagesize=20", page.getInParamsStyle());
		page.setIsnextpage(true);
		// With the flag set, page 2 has a next page, while page 0 does not.
		assertTrue(page.hasNextPage());
		page.setP(0);
		assertFalse(page.hasNextPage());
		page.reset();
		// reset zeroes the page and total but keeps the page size of 20.
		assertEquals("p=0&total=0&pagesize=20", page.getInParamsStyle());

		com.ixvenia.jni.Utils jni = new com.ixvenia.jni.Utils();
		// itos and stoi convert between an int and its decimal string, sign included.
		assertEquals("-42", jni.itos(-42));
		assertEquals(123, jni.stoi("123"));
	}
}
