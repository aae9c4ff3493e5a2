/*
 * Checks SocketC and SocketClient against a ServerSocket on loopback that plays the server side by
 * hand. readUntil collects what the client wrote until every expected piece appears. field reads
 * private threads, buffers and timers by reflection, to confirm that the client's loops really
 * stop. SocketC runs a sending thread and a reading thread that can be hung up and resumed, and it
 * delivers lines to a listener through the main looper. SocketClient answers each received line
 * with its heartbeat and reports a closed stream as EOFException.
 */
package com.ixvenia.net.socket;

import static com.ixvenia.net.http.Loopback.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.*;
import java.util.concurrent.CopyOnWriteArrayList;

/** SocketC and SocketClient against a ServerSocket on loopback. */
@RunWith(RobolectricTestRunner.class)
public class SocketTest {
	/** What the client sent, read until it holds every part (10 s at most). */
	private static String readUntil(InputStream in, String... parts) throws Exception {
		StringBuilder got = new StringBuilder();
		byte[] buf = new byte[256];
		// The loop stops when all parts are found, at end of stream, or at the deadline. It
		// returns what it has in every case, so callers assert on the result.
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end && !java.util.Arrays.stream(parts).allMatch(p -> got.indexOf(p) >= 0);) {
			int n = in.read(buf);
			if (n < 0) break;
			got.append(new String(buf, 0, n, "UTF-8"));
		}
		return got.toString();
	}

	private static Object field(Object o, String name) throws Exception {
		// getDeclaredField looks only at the object's own class, so the names must be declared by
		// SocketC or SocketClient themselves.
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	@Test
	public void socketC() throws Exception {
		// The 10 s socket timeout makes accept fail instead of hanging if the client never
		// connects.
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			server.setSoTimeout(10000);
			// The constructor connects, so accept below finds a client already waiting.
			SocketC client = new SocketC(RuntimeEnvironment.getApplication(), "127.0.0.1", server.getLocalPort());
			try (Socket s = server.accept()) {
				s.setSoTimeout(10000);
				assertTrue(client.isconnect);
				List<String> heard = new CopyOnWriteArrayList<>();
				client.setOnReceiverMessage(heard::add);
				client.setHeartbeatPackage("<beat>"); // sent at once; the sending thread adds "aaaaa<date>" each second
				String sent = readUntil(s.getInputStream(), "<beat>", "aaaaa");
				assertTrue(sent, sent.contains("<beat>") && sent.contains("aaaaa"));
				s.getOutputStream().write("hello\n".getBytes());
				await(() -> heard.contains("hello"));

				client.hangupThread();
				s.getOutputStream().write("bye\n".getBytes()); // ends the reader's wait for a line
				for (String name : new String[] { "soThread", "rethread" }) {
					((Thread) field(client, name)).join(5000);
					assertFalse(((Thread) field(client, name)).isAlive());
				}
				// Drops what was sent before the hang-up, so the next read sees only output from
				// the resumed thread.
				s.getInputStream().skip(s.getInputStream().available());
				client.reSumeThread();
				assertTrue(readUntil(s.getInputStream(), "aaaaa").contains("aaaaa"));
				s.getOutputStream().write("again\n".getBytes());
				await(() -> heard.contains("again"));

				// The server ends its stream: nothing more is delivered. StopClientSocket ends both loops.
				Thread.sleep(300);
				shadowOf(Looper.getMainLooper()).idle();
				// count is taken after pending deliveries have run. After shutdownOutput the
				// reader sees end of stream, and 2.5 s later nothing more has arrived.
				int count = heard.size();
				s.shutdownOutput();
				Thread.sleep(2500);
				shadowOf(Looper.getMainLooper()).idle();
				assertEquals(count, heard.size());
				client.StopClientSocket();
				for (String name : new String[] { "soThread", "rethread" }) {
					((Thread) field(client, name)).join(5000);
					assertFalse(((Thread) field(client, name)).isAlive());
				}
			} finally {
				// Runs even on failure, so no client thread outlives the test.
				client.hangupThread();
				client.closeSocket();
			}
		}
		// With no server the reader waits for a connection instead of failing.
		SocketC unconnected = new SocketC(RuntimeEnvironment.getApplication(), "127.0.0.1", closedPort());
		Thread.sleep(1500);
		assertTrue(((Thread) field(unconnected, "rethread")).isAlive());
		unconnected.hangupThread();
	}

	/**
	 * Opens and closes a server to learn a port that is free right now; nothing listens on it
	 * afterwards.
	 */
	private static int closedPort() throws Exception {
		try (ServerSocket gone = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			return gone.getLocalPort();
		}
	}

	@Test
	public void socketClient() throws Exception {
		try {
			// SocketClient's constructor connects and throws IOException when refused, while
			// SocketC keeps waiting instead.
			new SocketClient("127.0.0.1", closedPort());
			fail("a refused connect is reported");
		} catch (IOException expected) {
		}
		List<Throwable> uncaught = new CopyOnWriteArrayList<>();
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		// The reader thread runs apart from the test, so a default handler collects anything it
		// throws. The outer finally restores the previous handler.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> uncaught.add(e));
		try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			server.setSoTimeout(10000);
			SocketClient client = new SocketClient("127.0.0.1", server.getLocalPort());
			client.setHeartbeatPackage("<beat>");
			// recieveMsg is the client's receive buffer. Lines are appended without newlines, so
			// "one" followed by "two" gives "onetwo".
			StringBuilder received = (StringBuilder) field(client, "recieveMsg");
			try (Socket s = server.accept()) {
				s.setSoTimeout(10000);
				s.getOutputStream().write("one\n".getBytes());
				assertEquals("<beat>", readUntil(s.getInputStream(), "<beat>")); // a heartbeat answers each line
				s.getOutputStream().write("two\n".getBytes());
				await(() -> received.toString().equals("onetwo"));
				assertTrue(readUntil(s.getInputStream(), "<beat>").endsWith("<beat>"));

				// The server ends its stream: AcceptMsg and the reader end with EOFException.
				s.shutdownOutput();
				try {
					client.AcceptMsg();
					fail("the stream ended");
				} catch (EOFException expected) {
				}
				Thread.sleep(300);
				// The 300 ms let the reader thread reach end of stream; the empty list shows that
				// nothing escaped it.
				assertTrue(uncaught.toString(), uncaught.isEmpty());
				// After a close, openSocket connects again.
				client.closeSocket();
				client.openSocket();
				// This accept proves that openSocket made a new connection; the connection is
				// closed at once.
				server.accept().close();
			} finally {
				client.StopClientSocket();
				((Timer) field(client, "timer")).cancel(); // StopClientSocket leaves the heartbeat timer running
			}
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
	}
}
