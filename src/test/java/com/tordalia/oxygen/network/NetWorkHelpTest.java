/*
 * Drives NetWorkHelp.netPost against a local HTTP server and records which NetWorkHelpInterf
 * callbacks fire and in what order. The server is started on a free port before each test and
 * stopped after it. Its reply depends only on the posted body, so each test picks its outcome by
 * the data it sends: a zero result, a nonzero result, or a port with nothing listening. post()
 * blocks until uiFinish is recorded and pumps the main looper meanwhile, so the asserts see every
 * callback of that request.
 */
package com.tordalia.oxygen.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.tordalia.vdrive.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

/** The network path end to end: NetWorkHelp.netPost through OkHttpNetWork to the callbacks. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetWorkHelpTest {

	/**
	 * Response type handed to netPost; the success test casts the delivered bean to it and reads
	 * the name parsed from the reply, "car".
	 */
	public static class Bean extends OFBaseBean {
		public String name;
	}

	private HttpServer server;
	/**
	 * Callback names in arrival order. The asserts compare its toString, so "[success, finish]"
	 * means exactly one outcome callback came before finish.
	 */
	private final List<String> calls = new ArrayList<>();
	private OFNetMessage last;
	private String posted;

	/**
	 * last keeps the message of the outcome callback; uiFinish records its name only and leaves
	 * last untouched.
	 */
	private final NetWorkHelpInterf ui = new NetWorkHelpInterf() {
		public void uiSuccess(OFNetMessage msg) { calls.add("success"); last = msg; }
		public void uiError(OFNetMessage msg) { calls.add("error"); last = msg; }
		public void uiFailure(OFNetMessage msg) { calls.add("failure"); last = msg; }
		public void uiFinish(OFNetMessage msg) { calls.add("finish"); }
		public void InterruptNet(String threadName) { }
	};

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the OS choose a free port; url() reads back the one chosen.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			posted = new String(readAll(exchange.getRequestBody()), "UTF-8");
			// A body containing ok=1 gets result 0 with a name; any other body gets result 7 with
			// the note "bad".
			String body = posted.contains("ok=1") ? "{\"result\":0,\"name\":\"car\"}" : "{\"result\":7,\"resultNote\":\"bad\"}";
			byte[] bytes = body.getBytes("UTF-8");
			exchange.sendResponseHeaders(200, bytes.length);
			try (OutputStream out = exchange.getResponseBody()) { out.write(bytes); }
		});
		server.start();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private static byte[] readAll(java.io.InputStream in) throws java.io.IOException {
		java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
		return out.toByteArray();
	}

	private void post(String url, String data) throws InterruptedException {
		Application app = RuntimeEnvironment.getApplication();
		new NetWorkHelp(app, ui).netPost("t", "thread", url, data, Bean.class, "user");
		// Waits at most ten seconds. On timeout it just returns and the call-order assert fails.
		// Idling the main looper runs whatever was queued there, so callbacks delivered on the
		// main thread can fire while the loop waits.
		long end = System.currentTimeMillis() + 10000;
		while (!calls.contains("finish") && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort() + "/saasapi";
	}

	@Test
	public void resultZeroReachesUiSuccessWithTheParsedBean() throws Exception {
		post(url(), "action=x&ok=1&a=b+c");
		assertEquals("[success, finish]", calls.toString());
		assertEquals("car", ((Bean) last.responsebean).name);
		assertEquals("thread", last.threadName);
		assertEquals("user", last.object);
		// The plus in "b+c" must arrive as %2B, so the posted data is percent-encoded on its way
		// and not sent raw.
		assertTrue(posted, posted.contains("a=b%2Bc"));
	}

	@Test
	public void otherResultReachesUiError() throws Exception {
		post(url(), "action=x");
		assertEquals("[error, finish]", calls.toString());
		assertEquals(7, last.responsebean.result);
		assertEquals("bad", last.responsebean.resultNote);
	}

	@Test
	public void nothingListeningReachesUiFailureWithTheLocalizedText() throws Exception {
		int port;
		// Binding port 0 and closing the socket yields a port that was just free, so the
		// connection is refused and the failure path runs.
		try (ServerSocket s = new ServerSocket(0)) { port = s.getLocalPort(); }
		post("http://127.0.0.1:" + port + "/saasapi", "action=x");
		assertEquals("[failure, finish]", calls.toString());
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.of_connect_err), last.errors);
	}
}
