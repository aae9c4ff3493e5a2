/*
 * Exercises BllObject's static Get, Post and PostFiles against a local Loopback HTTP server whose
 * /list route serves two pages of two rows each. Every call gets a fresh Rows parser and a CPage;
 * the mPage of the returned object is passed to the next call to ask for the following page. A
 * cache path and two booleans decide whether the answer is written to a file or read back from it.
 * Assertions check parsed names, the request line, headers and body that Loopback recorded, the
 * cache file and the last toast.
 */
package com.ixvenia.xml;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.ixvenia.bean.CPage;
import com.ixvenia.net.http.Loopback;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

/** BllObject's paged XML requests through BllHttp and HttpUtil, parsed by a BllXmlPull subclass. */
@RunWith(RobolectricTestRunner.class)
public class BllObjectTest {
	/** A list answer: <resultinfo>, <page> and an <item name=".."/> a row. */
	public static class Rows extends BllXmlPull {
		/**
		 * names gets the first attribute of each <item>, so that attribute must be name; ended
		 * proves parsing reached the end of the document.
		 */
		private static final long serialVersionUID = 1L;
		public ArrayList<String> names = new ArrayList<>();
		boolean ended;

		@Override protected void startTag(String pName) throws Exception {
			// The base startTag runs first so it still sees every tag; the tests rely on it
			// filling mPage from <page>.
			super.startTag(pName);
			if ("item".equals(pName)) names.add(getAttributeValue(0));
		}

		@Override protected void endDocument() { ended = true; }

		@Override public boolean isEmpty() { return names.isEmpty(); }
	}

	/** /list: page p of two, two rows a page; /fail: code 0 and no rows; other paths from bodies. */
	public static Loopback listServer() throws Exception {
		// Rows: page 1 yields r1 and r2 with next=1; page 2 yields r3 and r4 with next=0; /fail
		// yields code 0 and no <page> element.
		return new Loopback() {
			@Override protected byte[] answer(String path, String params) {
				if (!path.equals("/list") && !path.equals("/fail")) return super.answer(path, params);
				// Page 2 is recognised only when p=2 is followed by another parameter, which holds
				// because total and pagesize come after it.
				int p = params.contains("&p=2&") ? 2 : 1;
				return ("<?xml version=\"1.0\" encoding=\"utf-8\"?><list><resultinfo code=\"" + (path.equals("/fail") ? "0\" msg=\"bad\" login=\"0\" show=\"0\"/></list>"
						: "1\" msg=\"ok\" login=\"0\" show=\"0\"/><page p=\"" + p + "\" pagesize=\"2\" total=\"4\" next=\"" + (p == 1 ? 1 : 0) + "\"/>"
						+ "<item name=\"r" + (2 * p - 1) + "\"/><item name=\"r" + 2 * p + "\"/></list>")).getBytes();
			}
		};
	}

	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	private final Context ctx = RuntimeEnvironment.getApplication();
	/**
	 * Each test instance starts its own server, and stop closes it after every test.
	 */
	private final Loopback web = listServer();

	/**
	 * Declared because the listServer() field initialiser throws a checked exception, which every
	 * constructor must then declare.
	 */
	public BllObjectTest() throws Exception { }

	@After public void stop() { web.close(); }

	@Test
	public void pagesCacheAndFailure() throws Exception {
		// The cache directory does not exist yet, so the exists check below also shows that parent
		// directories are created.
		String cache = tmp.getRoot() + "/cache/list.dat";
		Rows one = (Rows) BllObject.Get(new Rows(), ctx, web.url("/list"), "a=1", new CPage(), cache, false, true);
		assertEquals("[r1, r2]", one.names.toString());
		assertTrue(one.ended);
		// The query is the caller's a=1 followed by p=1, total=0 and pagesize=20 from a new CPage,
		// then imei.
		assertTrue(web.last()[0], web.last()[0].startsWith("GET /list?a=1&p=1&total=0&pagesize=20&imei="));
		assertTrue(new File(cache).exists());
		Rows two = (Rows) BllObject.Get(new Rows(), ctx, web.url("/list"), "a=1", one.mPage);
		assertEquals("[r3, r4]", two.names.toString());
		int asked = web.requests.size();
		// The page before this one said next=0, so null comes back without any request, as the
		// unchanged count shows.
		assertNull(BllObject.Get(new Rows(), ctx, web.url("/list"), "a=1", two.mPage));
		assertEquals(asked, web.requests.size());
		// The toast is shown through the main looper, so it appears only after idle.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("当前已是最后一页", ShadowToast.getTextOfLatestToast());

		// With the flags swapped, the earlier page-1 file is parsed instead of asking the server,
		// and mReadFile marks that.
		Rows cached = (Rows) BllObject.Get(new Rows(), ctx, web.url("/list"), "a=1", new CPage(), cache, true, false);
		assertTrue(cached.mReadFile);
		assertEquals("[r1, r2]", cached.names.toString());
		assertEquals(asked, web.requests.size());
		CPage page = new CPage();
		assertNull(BllObject.Get(new Rows(), ctx, web.url("/fail"), "a=1", page));
		assertEquals(0, page.getP()); // a retry asks for the same page
	}

	@Test
	public void postAndPostFiles() throws Exception {
		// Post sends the same paging parameters in the body rather than the query string.
		Rows one = (Rows) BllObject.Post(new Rows(), ctx, web.url("/list"), "a=1", new CPage());
		assertEquals("POST /list", web.last()[0]);
		assertTrue(web.last()[2].startsWith("a=1&p=1&total=0&pagesize=20&imei="));
		assertEquals("[r3, r4]", ((Rows) BllObject.Post(new Rows(), ctx, web.url("/list"), "a=1", one.mPage)).names.toString());

		File f = tmp.newFile("photo.jpg");
		Files.write(f.toPath(), new byte[5000]);
		long[] progress = new long[2];
		// PostFiles keeps the parameters in the URL and sends each path as a multipart part named
		// file0, file1 and so on; the progress callback's last call reports the 5000 bytes sent
		// out of 5000.
		Rows up = (Rows) BllObject.PostFiles(new Rows(), ctx, web.url("/list"), "a=1", new String[] { f.getPath() }, (p, t) -> { progress[0] = p; progress[1] = t; });
		assertEquals("[r1, r2]", up.names.toString());
		assertEquals("POST /list?a=1", web.last()[0]);
		assertTrue(web.last()[1].startsWith("multipart/form-data;boundary="));
		assertTrue(web.last()[2].contains("name=\"file0\"; filename=\"photo.jpg\""));
		assertArrayEquals(new long[] { 5000, 5000 }, progress);
	}
}
