/*
 * Loads drawables by URL through LXImageLoad from a Loopback server that serves the project's
 * icon, and counts server requests to tell which cache answered. The listener stores each result
 * by position in got, and width() waits on the main looper until that position arrives. The first
 * test shows the memory cache handing out one shared drawable. It also shows the file cache saving
 * by the URL's last name once storage counts as mounted. The second test shows Lock holding loads
 * until UnLock, and SetLoadLimit dropping positions outside its range.
 */
package com.ixvenia.image;

import static com.ixvenia.net.http.Loopback.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.os.Looper;

import com.ixvenia.net.http.Loopback;

import org.junit.*;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.*;

/** LXImageLoad drawables by URL from a loopback server, the memory and file caches, Lock, UnLock, SetLoadLimit. */
@RunWith(RobolectricTestRunner.class)
public class LXImageLoadTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	private final Loopback web = new Loopback();
	private final Map<Integer, Drawable> got = new HashMap<>();
	private final LXImageLoad.OnImageLoadListener listener = new LXImageLoad.OnImageLoadListener() {
		@Override public void onImageLoad(Integer t, Drawable drawable) { got.put(t, drawable); }
		@Override public void onError(Integer t) { }
	};

	public LXImageLoadTest() throws Exception {
		// Both paths serve identical bytes, so any difference in request counts comes from
		// caching, not content.
		web.bodies.put("/pic/a.png", Files.readAllBytes(Paths.get("src/main/res/drawable/icon.png"))); // 48 x 48
		web.bodies.put("/pic/b.png", web.bodies.get("/pic/a.png"));
	}

	@After public void stop() { web.close(); }

	/**
	 * Fails through await if the position has not arrived within 10 seconds.
	 */
	private int width(int position) throws Exception {
		await(() -> got.containsKey(position));
		return ((BitmapDrawable) got.get(position)).getBitmap().getWidth();
	}

	@Test
	public void memoryAndFileCache() throws Exception {
		String dir = tmp.getRoot() + File.separator;
		LXImageLoad load = new LXImageLoad(dir);
		load.LoadImage(1, web.url("/pic/a.png"), listener);
		assertEquals(48, width(1));
		load.LoadImage(2, web.url("/pic/a.png"), listener);
		assertEquals(48, width(2));
		// Position 2 received the very object from position 1, and the server saw only one
		// request.
		assertSame(got.get(1), got.get(2));
		assertEquals(1, web.requests.size());

		// Files are written only once storage is mounted. b.png is then saved as dir + "b.png",
		// and a fresh loader with an empty memory cache reads that file instead of fetching.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		load.LoadImage(3, web.url("/pic/b.png"), listener);
		assertEquals(48, width(3));
		assertTrue(new File(dir + "b.png").exists());
		new LXImageLoad(dir).LoadImage(4, web.url("/pic/b.png"), listener);
		assertEquals(48, width(4));
		assertEquals(2, web.requests.size()); // the second loader read the saved file
	}

	@Test
	public void lockAndLimit() throws Exception {
		LXImageLoad load = new LXImageLoad(tmp.getRoot() + File.separator);
		load.Lock();
		// With limits 0 and 1, position 1 is inside the range and position 5 is outside it.
		load.SetLoadLimit(0, 1);
		load.LoadImage(5, web.url("/pic/a.png"), listener);
		load.LoadImage(1, web.url("/pic/a.png"), listener);
		// The sleep and idle give any worker time to deliver while locked; nothing may arrive.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(got.isEmpty());
		load.UnLock();
		assertEquals(48, width(1));
		assertFalse(got.containsKey(5)); // outside the limits
		assertEquals(1, web.requests.size());
	}
}
