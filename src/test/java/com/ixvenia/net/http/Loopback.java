package com.ixvenia.net.http;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** HTTP server on 127.0.0.1 for the tests: answers a path from bodies (404 otherwise) and records each request. */
public class Loopback implements AutoCloseable {
	public final Map<String, byte[]> bodies = new ConcurrentHashMap<>();
	/** "METHOD path?query", the Content-Type, the body as ISO-8859-1 text. */
	public final List<String[]> requests = new CopyOnWriteArrayList<>();
	private final HttpServer server;

	public Loopback() throws Exception {
		// Port 0 lets the system choose a free port, which url reads back from the server address.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			ByteArrayOutputStream in = new ByteArrayOutputStream();
			// The whole body is read before answering, so the recorded body is complete even for
			// uploads.
			ex.getRequestBody().transferTo(in);
			// ISO-8859-1 maps each byte to one char, so binary bodies such as multipart uploads
			// are recorded byte for byte.
			String query = ex.getRequestURI().getRawQuery(), body = in.toString(StandardCharsets.ISO_8859_1);
			requests.add(new String[] { ex.getRequestMethod() + " " + ex.getRequestURI(), ex.getRequestHeaders().getFirst("Content-Type"), body });
			// A request without a query gives params that start with "&".
			byte[] out = answer(ex.getRequestURI().getPath(), (query == null ? "" : query) + "&" + body);
			// a type that the JDK's URLConnection.getContent answers with a stream, as Android does for any type
			ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
			// A length of -1 sends the 404 with no body; otherwise the exact length is declared.
			ex.sendResponseHeaders(out == null ? 404 : 200, out == null ? -1 : out.length);
			if (out != null) ex.getResponseBody().write(out);
			// Closing the exchange ends the response, so the client stops waiting for more.
			ex.close();
		});
		server.start();
	}

	/** The answer for a path, given the query and body joined by '&'; null gives a 404. */
	protected byte[] answer(String path, String params) {
		return bodies.get(path);
	}

	public Loopback put(String path, String body) {
		bodies.put(path, body.getBytes(StandardCharsets.UTF_8));
		return this;
	}

	public String url(String path) {
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	public String[] last() {
		// Throws if no request has been recorded yet.
		return requests.get(requests.size() - 1);
	}

	@Override public void close() {
		server.stop(0);
	}

	/** Runs the main looper until done holds, 10 s at most. */
	public static void await(BooleanSupplier done) throws Exception {
		// Idles the looper every 10 ms so that posted callbacks run. The final assert fails the
		// test if the deadline passed first.
		for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(10))
			shadowOf(Looper.getMainLooper()).idle();
		assertTrue(done.getAsBoolean());
	}
}
