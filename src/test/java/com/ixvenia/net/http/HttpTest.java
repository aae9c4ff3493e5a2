/*
 * Exercises the Http request classes and the download helpers against a Loopback server, reading
 * back each recorded request line, content type and body. Http appends device parameters to every
 * query, so the asserts check the start and end of the request line rather than the whole of it.
 * HttpString and HttpJson wrap the same requests with text or JSON content, HttpDown writes
 * responses to files, and LXHttpClient returns text directly. The second test covers HttpUtility
 * encoding, carrier names from the subscriber id, and IpAddress choosing between the Wi-Fi address
 * and another interface's address.
 */
package com.ixvenia.net.http;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.ixvenia.config.LXGlobal;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.nio.file.Files;

/** Http, HttpString, HttpJson, HttpDown, LXHttpClient against a loopback server; HttpUtility, IpAddress. */
@RunWith(RobolectricTestRunner.class)
public class HttpTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * Reads a whole stream as UTF-8; the String overload below does the same for a file path.
	 */
	private static String text(InputStream in) throws Exception { return new String(in.readAllBytes(), "UTF-8"); }
	private static String text(String path) throws Exception { return new String(Files.readAllBytes(new File(path).toPath()), "UTF-8"); }

	@Test
	public void requestsAndDownloads() throws Exception {
		try (Loopback web = new Loopback().put("/a.txt", "line1\nline2").put("/j", "{\"k\":\"v\"}")) {
			Http get = Http.Get(web.url("/a.txt?x=1"));
			assertEquals(200, get.ReturnCode);
			get.Disconnect();
			String line = web.last()[0]; // the device parameters follow the query
			// The caller's query stays first, followed by an empty imei and the URL-encoded model.
			// The line ends with the fixed channel key, LXGlobal.KeyValue and an empty network.
			assertTrue(line, line.startsWith("GET /a.txt?x=1&imei=&phonename=" + HttpUtility.UrlEncode(Build.MODEL) + "&phonevs="));
			assertTrue(line, line.endsWith("&channelkey=8FFD966A&keyvalue=" + LXGlobal.KeyValue + "&network="));
			assertEquals(200, Http.Post(web.url("/a.txt"), "a=1&b=2").ReturnCode);
			// The first four characters of the request line give the method, and element 2 is the
			// form body.
			assertEquals("POST a=1&b=2", web.last()[0].substring(0, 4) + " " + web.last()[2]);

			File up = tmp.newFile("up.txt");
			Files.write(up.toPath(), "hello upload".getBytes());
			// The callback keeps the last pair of sent and total counts; 12 is the length of
			// "hello upload".
			long[] progress = new long[2];
			assertEquals(200, Http.Upload(web.url("/a.txt"), "a=1", new String[] { up.getPath() }, (p, t) -> { progress[0] = p; progress[1] = t; }).ReturnCode);
			String[] r = web.last();
			assertTrue(r[0], r[0].startsWith("POST /a.txt?a=1&imei="));
			// The boundary is whatever follows the content type prefix, so the expected body is
			// built from it rather than fixed.
			String b = r[1].substring("multipart/form-data;boundary=".length());
			assertEquals("--" + b + "\r\nContent-Disposition: form-data; name=\"file0\"; filename=\"up.txt\"\r\nContent-Type: application/octet-stream; charset=UTF-8\r\n\r\nhello upload\r\n--" + b + "--\r\n", r[2]);
			assertArrayEquals(new long[] { 12, 12 }, progress);
			// Text content joins lines without their newlines, so "line1\nline2" becomes
			// "line1line2".
			assertEquals("line1line2", HttpString.Upload(web.url("/a.txt"), "b=2", new String[] { up.getPath() }, null).Content);
			assertTrue(web.last()[0].startsWith("POST /a.txt?b=2&imei="));
			HttpJson.Upload(web.url("/j"), "c=3", new String[] { up.getPath() }, null);
			assertTrue(web.last()[0].startsWith("POST /j?c=3&imei="));

			assertEquals("line1line2", HttpString.Get(web.url("/a.txt")).Content);
			assertEquals("v", HttpJson.Get(web.url("/j")).Json.getString("k"));
			// n is the request count before the miss. The 404 path then adds two requests: the
			// first try and its repeat.
			int n = web.requests.size();
			assertEquals("", HttpString.Get(web.url("/none")).Content);
			assertEquals(n + 2, web.requests.size()); // a non-200 answer is asked for once more

			String dir = tmp.newFolder().getPath() + File.separator;
			// DownFile creates the missing sub folder, and the saved file keeps its newline,
			// unlike HttpString.
			assertTrue(HttpDown.DownFile(web.url("/a.txt"), dir + "sub/one.txt"));
			assertEquals("line1\nline2", text(dir + "sub/one.txt"));
			// DownPath names the file after the URL's last segment.
			assertTrue(HttpDown.DownPath(web.url("/a.txt"), dir));
			assertEquals("line1\nline2", text(dir + "a.txt"));
			// A 404 answer returns false.
			assertFalse(HttpDown.DownFile(web.url("/none"), dir + "none.txt"));
			assertEquals("line1\nline2", text(HttpDown.DownInputStream(web.url("/a.txt"), dir + "in.txt")));
			assertEquals("line1\nline2", text(HttpDown.DownFileSimple(web.url("/a.txt"), dir + "simple.txt")));
			assertEquals("line1\nline2", text(dir + "simple.txt"));
			assertEquals("line1\nline2", text(HttpDown.DownFileSimple(web.url("/a.txt"))));

			assertEquals("line1line2", LXHttpClient.Get(web.url("/a.txt")));
			assertEquals("line1line2", LXHttpClient.Post(web.url("/a.txt")));
			// LXHttpClient.Post sends a fixed form body of its own.
			assertEquals("token=YOUR_TOKEN", web.last()[2]);
		}
	}

	@Test
	public void utilityAndIp() throws Exception {
		assertEquals("a+b%26c", HttpUtility.UrlEncode("a b&c"));
		// Input that is already encoded is decoded first, so %20 becomes + and not %2520. A lone %
		// that starts no escape is encoded as %25.
		assertEquals("a+b", HttpUtility.UrlEncode("a%20b")); // not encoded twice
		assertEquals("100%25", HttpUtility.UrlEncode("100%"));
		assertEquals("a b&c", HttpUtility.UrlDecode("a+b%26c"));
		// Two spaces come out as a space followed by &nbsp;. The line endings \r\n\n come out as
		// <br> followed by a single newline.
		assertEquals("&lt;a href=&quot;x&quot;&gt; &nbsp;M&amp;M<br>\n", HttpUtility.HtmlEncode("<a href=\"x\">  M&M\r\n\n"));

		Context ctx = RuntimeEnvironment.getApplication();
		TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setSubscriberId("460021234567890");
		// The subscriber id prefix picks the carrier name. The second name ends in a space, and
		// the assert keeps that space.
		assertEquals("中国移动", HttpUtility.GetNetWork());
		shadowOf(tm).setSubscriberId("460011234567890");
		assertEquals("中国联通 ", HttpUtility.GetNetWork());

		// Wi-Fi on but not connected: the address of another interface.
		WifiManager wifi = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
		wifi.setWifiEnabled(true);
		shadowOf(wifi).setConnectionInfo(ShadowWifiInfo.newInstance());
		// With Wi-Fi enabled but a connection info holding no address, GetIP falls back to
		// getNetworkIP.
		assertEquals(IpAddress.getNetworkIP(), IpAddress.GetIP());
		WifiInfo info = ShadowWifiInfo.newInstance();
		// Once the connection info carries an address, GetIP returns it in dotted form.
		shadowOf(info).setInetAddress(InetAddress.getByName("198.51.100.7"));
		shadowOf((WifiManager) ctx.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
		assertEquals("198.51.100.7", IpAddress.GetIP());
	}
}
