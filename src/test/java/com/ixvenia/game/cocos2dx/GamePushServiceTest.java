/*
 * Runs GamePushService against a JDK HttpServer on a free loopback port. It checks that the first
 * item of a pushed list becomes a notification and that the URL is saved to preferences. It then
 * drives the connectivity broadcast with Robolectric's network shadows, stops the service through
 * GameServerManager, and checks that a failed poll is not retried at once. Three threads take
 * part: the server's handler, the service's polling thread mMainThread, and the test. The started
 * latch makes replies wait until the service has finished starting.
 */
package com.ixvenia.game.cocos2dx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.cocos2dx.lua.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The push service polls a server on this machine and shows its first message; the
 * network receiver starts it again from the saved URL.
 */
@RunWith(RobolectricTestRunner.class)
public class GamePushServiceTest {

	@Test
	public void firstPushedMessageBecomesANotification() throws Exception {
		// Released only after startCommand returns.
		final CountDownLatch started = new CountDownLatch(1);
		// Counts polls whose query is bad, to show that a failing poll is not repeated within the
		// second waited below.
		final AtomicInteger badPolls = new AtomicInteger();
		// Port 0 picks a free port, which is read back to build the URL.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/push", exchange -> {
			try {
				// Answers only once onStart is over, which clears notifications while the game is in front.
				started.await(10, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
			}
			// The query bad gets a reply whose msg is null. Any other query gets two messages, of
			// which only the first is expected as a notification.
			boolean bad = "bad".equals(exchange.getRequestURI().getQuery());
			if (bad) badPolls.incrementAndGet();
			byte[] body = bad ? "{\"msg\":null}".getBytes() : "{\"msglist\":[{\"title\":\"Gift\",\"content\":\"Come back\"},{\"title\":\"x\",\"content\":\"y\"}]}".getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		});
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/push";
		Application app = RuntimeEnvironment.getApplication();
		ShadowApplication shadowApp = shadowOf(app);
		ServiceController<GamePushService> service = null;
		try {
			// Sets up an AppActivity before the service starts.
			Robolectric.buildActivity(AppActivity.class).setup();
			// Records a start of the service. The recorded intent is used next to build it; the
			// URL under test is saved to preferences (asserted below).
			GameServerManager.startGamePushService(url, 5, 60);
			service = Robolectric.buildService(GamePushService.class, shadowApp.getNextStartedService()).create().startCommand(0, 1);
			started.countDown();
			NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
			// Polls for up to 500 × 20 ms = 10 s, because the notification is posted from the
			// polling thread.
			for (int i = 0; i < 500 && shadowOf(nm).getAllNotifications().isEmpty(); i++) {
				Thread.sleep(20);
			}
			Notification n = shadowOf(nm).getAllNotifications().get(0);
			assertEquals("Gift", shadowOf(n).getContentTitle());
			assertEquals("Come back", shadowOf(n).getContentText());
			// The URL is saved under GamePushKey, which is where the network receiver reads it
			// from.
			assertEquals(url, UPreference.getString(app, GamePushService.GamePushKey, ""));

			// No link connected: nothing is started. A connected link starts the service with the saved URL.
			ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
			ShadowConnectivityManager shadowCm = shadowOf(cm);
			// Both networks start out disconnected, so the first broadcast starts nothing.
			NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, false);
			NetworkInfo mobile = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, false);
			shadowCm.setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
			shadowCm.setNetworkInfo(ConnectivityManager.TYPE_MOBILE, mobile);
			app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
			// Idling delivers the broadcast to the receiver on the main looper.
			shadowOf(Looper.getMainLooper()).idle();
			assertNull(shadowApp.getNextStartedService());
			// Connecting wifi makes the next broadcast start the service with the saved URL as its
			// GamePushKey extra.
			shadowOf(wifi).setConnectionStatus(NetworkInfo.State.CONNECTED);
			app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
			shadowOf(Looper.getMainLooper()).idle();
			Intent restarted = shadowApp.getNextStartedService();
			assertEquals(url, restarted.getStringExtra(GamePushService.GamePushKey));
			assertEquals(GamePushService.class.getName(), app.getPackageManager().resolveService(restarted, 0).serviceInfo.name);

			// Stopping records a stop intent that resolves to GamePushService.
			GameServerManager.stopGamePushService();
			assertEquals(GamePushService.class.getName(),
					app.getPackageManager().resolveService(shadowApp.getNextStoppedService(), 0).serviceInfo.name);

			// A poll that fails still waits out its interval before the next one.
			ServiceController<GamePushService> failing = Robolectric.buildService(GamePushService.class,
					new Intent(app, GamePushService.class).putExtra(GamePushService.GamePushKey, url + "?bad")).create().startCommand(0, 1);
			// Waits a second, which is shorter than the poll interval, so exactly one bad poll
			// should have happened.
			Thread.sleep(1000);
			failing.destroy();
			// Interrupts the polling thread so it wakes from its sleep and ends.
			failing.get().mMainThread.interrupt();
			assertEquals(1, badPolls.get());
		} finally {
			if (service != null) {
				service.destroy();
				// Wakes the polling thread from its sleep so that it sees the stop and ends.
				service.get().mMainThread.interrupt();
				// Waits up to 5 s for the polling thread to end before the server stops.
				service.get().mMainThread.join(5000);
			}
			// Stops the server without any grace delay.
			server.stop(0);
		}
	}
}
