/*
 * Runs HttpManager against a local HTTP server that echoes the method, raw query and body, answers
 * 404 on /missing, and holds /slow requests until the release latch opens. Each request gets a
 * listener that writes start, success with the thread it ran on, or failure into a synchronized
 * list. The tests check that GET and POST encode parameters the same way and answer on the main
 * thread. They also check that the manager runs at most three requests at once, queues the rest,
 * and lets a queued one be cancelled.
 */
package com.mellerel.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.mellerel.Sdk;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HttpManagerTest {

	private HttpServer server;
	private String base;
	private final CountDownLatch release = new CountDownLatch(1);
	/**
	 * Synchronized because the load callbacks may run off the main thread while the test reads the
	 * list.
	 */
	private final List<String> heard = Collections.synchronizedList(new ArrayList<String>());

	@Before
	public void serve() throws Exception {
		// Port 0 lets the operating system choose a free port; the backlog of 16 leaves room for
		// the queued requests.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 16);
		server.createContext("/", ex -> {
			String path = ex.getRequestURI().getPath();
			if (path.startsWith("/slow")) {
				try {
					// Blocks the server thread until the test counts down, which keeps the client
					// request in the manager's running set.
					release.await(10, TimeUnit.SECONDS);
				} catch (InterruptedException e) {
					return;
				}
			}
			// Echo format is method, space, raw query (or the text null), space, body; a POST with
			// no query therefore starts with "POST null ".
			byte[] body = (ex.getRequestMethod() + " " + ex.getRequestURI().getRawQuery() + " "
					+ new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(path.equals("/missing") ? 404 : 200, body.length);
			try (OutputStream os = ex.getResponseBody()) {
				os.write(body);
			}
		});
		// A cached pool lets several slow handlers block at once without holding up the other
		// requests.
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stop() {
		// Opening the latch first frees any handler still waiting, so stopping the server does not
		// leave threads blocked.
		release.countDown();
		server.stop(0);
	}

	private <T extends Http> T listen(final String name, T http) {
		LoadListenString l = new LoadListenString() {
			public void start_load_string() {
				heard.add(name + " start");
			}

			public void loaded_string(String string) {
				boolean main = Looper.myLooper() == Looper.getMainLooper();
				heard.add(name + (main ? " main " : " worker ") + string);
			}

			public void load_deafalt_string(String string) {
				heard.add(name + " failed " + string);
			}
		};
		// The two request classes take a listener through separate setters, so the cast selects
		// the right one.
		if (http instanceof HttpGetStringAsyn)
			((HttpGetStringAsyn) http).setLoadListenString(l);
		else
			((HttpPostStringAysn) http).setLoadListenString(l);
		HttpManager.getHttpManager().submit(http);
		return http;
	}

	@Test
	public void getAndPostCarryTheirParamsAndAnswerOnTheMainThread() {
		Map<String, Object> params = Collections.<String, Object>singletonMap("name", "a b&c");
		listen("get", new HttpGetStringAsyn(base + "/echo?x=1", params));
		listen("post", new HttpPostStringAysn(base + "/echo", params));
		listen("missing", new HttpGetStringAsyn(base + "/missing"));
		// Six records means a start and a finish for each of the three requests.
		Sdk.await(() -> heard.size() == 6);
		// The space in "a b" becomes + and & becomes %26. For GET the pair is appended after the
		// existing x=1 query; for POST it is sent as the body. The 404 arrives as the failure
		// text.
		assertTrue(heard.toString(), heard.containsAll(Arrays.asList("get start",
				"get main GET x=1&name=a+b%26c ", "post main POST null name=a+b%26c", "missing failed HTTP 404")));
	}

	@Test
	public void requestsBeyondTheThreadCountWaitAndAWaitingOneCanBeShutDown() {
		HttpManager manager = HttpManager.getHttpManager();
		List<Http> slow = new ArrayList<>();
		for (int i = 0; i < 4; i++)
			slow.add(listen("slow" + i, new HttpGetStringAsyn(base + "/slow" + i)));
		// Only three requests run at once, so the fourth waits in wait_run.
		assertEquals(3, manager.running.size());
		assertEquals(1, manager.wait_run.size());
		// A running request cannot be shut down; only the waiting one can.
		assertFalse(manager.shutdown(slow.get(0)));
		assertTrue(manager.shutdown(slow.get(3)));
		listen("next", new HttpPostStringAysn(base + "/slow"));
		// The new POST takes the queue place that the cancelled request left.
		assertEquals(1, manager.wait_run.size());
		release.countDown();
		Sdk.await(() -> heard.contains("next main POST null "));
		// The cancelled request never runs, so no record of it appears, not even a start.
		assertFalse(heard.toString(), heard.toString().contains("slow3"));
		Sdk.await(() -> manager.running.isEmpty());
	}
}
