/*
 * Starts SimpleWebViewAct through its static loadUrl from a MainActivity, then builds the new
 * activity from the captured intent and uses ShadowWebView to fake page loads and history. It
 * checks the loaded URL, a progress bar that reaches 100 and sits 3 px high above the WebView,
 * that links load in the same WebView, and that back steps through history before finishing. The
 * back helper is also used by LXActivityTest.
 */
package com.ixvenia.activity;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

/** SimpleWebViewAct.loadUrl opens the page under a progress bar; back walks the history. */
@RunWith(RobolectricTestRunner.class)
public class SimpleWebViewActTest {

	@Test
	public void loadUrlShowsPageAndBackWalksHistory() {
		ActivityController<MainActivity> caller = Robolectric.buildActivity(MainActivity.class).setup();
		SimpleWebViewAct.loadUrl(caller.get(), "http://127.0.0.1/a");
		Intent started = shadowOf(caller.get()).getNextStartedActivity();
		assertEquals(SimpleWebViewAct.class.getName(), started.getComponent().getClassName());

		// Only create runs at first, so the successful-load client callbacks fire before the
		// activity is started and resumed. The progress of 100 asserted below comes from them.
		ActivityController<SimpleWebViewAct> c = Robolectric.buildActivity(SimpleWebViewAct.class, started).create();
		SimpleWebViewAct a = c.get();
		ShadowWebView web = shadowOf(a.mWebView);
		web.performSuccessfulPageLoadClientCallbacks();
		c.start().resume().visible();
		// A short idle lets main-looper work posted during resume run before the views are read.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
		assertEquals("http://127.0.0.1/a", web.getLastLoadedUrl());
		assertEquals(100, a.mProgressBar.getProgress());
		android.view.ViewGroup root = (android.view.ViewGroup) a.mWebView.getParent();
		assertSame(a.mProgressBar, root.getChildAt(0));
		assertSame(a.mWebView, root.getChildAt(1));
		assertEquals(3, a.mProgressBar.getHeight());

		// A link stays in this WebView.
		assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(a.mWebView, "http://127.0.0.1/b"));
		assertEquals("http://127.0.0.1/b", web.getLastLoadedUrl());

		// With two history entries the WebView can go back, so the first back returns to /a and
		// keeps the activity open. The second back has no history left and finishes it.
		web.pushEntryToHistory("http://127.0.0.1/a");
		web.pushEntryToHistory("http://127.0.0.1/b");
		back(a);
		assertEquals("http://127.0.0.1/a", a.mWebView.getUrl());
		assertFalse(a.isFinishing());
		back(a);
		assertTrue(a.isFinishing());
		c.pause().stop().destroy();
		caller.pause().stop().destroy();
	}

	/**
	 * Sends both halves of a key press, a down and then an up. The default back handling acts on
	 * the up only after a tracked down.
	 */
	static void back(android.app.Activity a) {
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}
}
