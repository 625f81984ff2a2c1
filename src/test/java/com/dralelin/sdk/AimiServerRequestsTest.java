/*
 * Runs each request flow against an HttpServer on a free local port that records the path,
 * signature header and form body, and whose status and reply each test sets. setUp resets
 * DralelinSdk, points gateUrl at that server and installs a listener that queues every callback. A
 * test then drives a call, reads the results in the order the SDK delivered them with next(), and
 * reads the recorded request with request(). Flows that need an account log in first. Each result
 * must be taken in turn, because a later next() sees any leftovers.
 */
package com.dralelin.sdk;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.dralelin.sdk.base.AimiLoginResult;
import com.dralelin.sdk.base.AimiPayParams;
import com.dralelin.sdk.base.AimiPayResult;
import com.dralelin.sdk.base.AimiRoleData;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Each job of AimiServerRequests against a gate answered by an in-process server on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
public class AimiServerRequestsTest {

	/**
	 * A code 0 answer with a data object; login() replies with it, and the tests expect uid u1 and
	 * token t1 to come back.
	 */
	private static final String LOGIN_OK = "{\"code\":0,\"data\":{\"appid\":\"1001\",\"uid\":\"u1\",\"username\":\"alice\","
			+ "\"token\":\"t1\",\"channel_id\":\"1\",\"channel_name\":\"demo\"}}";

	/**
	 * Every listener callback lands here: onResult, onSwitchAccountResult and onPayResult as "code
	 * msg" strings, onLoginResult as the AimiLoginResult itself; pay lambdas add to it as well.
	 */
	private final BlockingQueue<Object> results = new LinkedBlockingQueue<Object>();
	/** Each request the gate got: path, "signature" header, form body. */
	private final BlockingQueue<String[]> requests = new LinkedBlockingQueue<String[]>();
	/**
	 * Written by the test thread and read by the server's handler thread, hence volatile; JUnit
	 * builds a new instance for each test, so a 500 set in one test does not reach the next.
	 */
	private volatile int status = 200;
	private volatile String reply = "";
	private HttpServer server;
	private String url;
	private Activity activity;

	@Before
	public void setUp() throws Exception {
		// Port 0 lets the system pick a free port, read back below into url.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// readLine suffices because the form body is one line with no line break.
			String body = new BufferedReader(new InputStreamReader(exchange.getRequestBody(), UTF_8)).readLine();
			requests.add(new String[] {exchange.getRequestURI().getPath(), exchange.getRequestHeaders().getFirst("signature"), body});
			byte[] out = reply.getBytes(UTF_8);
			exchange.sendResponseHeaders(status, out.length);
			exchange.getResponseBody().write(out);
			exchange.close();
		});
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort();
		// Reset first so getInstance reloads the properties and no login result or listener
		// survives from an earlier test; gateUrl is then pointed at this server.
		DralelinSdk.sInstance = null;
		DralelinSdk.getInstance().getSDKVersionInfo().gateUrl = url;
		DralelinSdk.getInstance().setSdkListener(new AimiSdkListener() {
			@Override
			public void onResult(int code, String msg) {
				results.add(code + " " + msg);
			}

			@Override
			public void onLoginResult(AimiLoginResult result) {
				results.add(result);
			}

			@Override
			public void onSwitchAccountResult(int code, AimiLoginResult result, String msg) {
				results.add(code + " " + msg);
			}

			@Override
			public void onPayResult(AimiPayResult result) {
				results.add(result.getCode() + " " + result.getMsg());
			}
		});
		// A Robolectric-built Activity, passed to every SDK call.
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		// Stops at once, with no wait for open exchanges.
		server.stop(0);
	}

	/** The next result handed to the game, running what is posted to the main thread meanwhile. */
	private Object next() throws InterruptedException {
		// Each round runs what is queued on the main looper, then waits 10 ms for a result, about
		// 5 seconds in all.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Object result = results.poll(10, TimeUnit.MILLISECONDS);
			if (result != null) {
				return result;
			}
		}
		throw new AssertionError("no result");
	}

	private String[] request() throws InterruptedException {
		// Null when the gate got nothing within 5 seconds.
		return requests.poll(5, TimeUnit.SECONDS);
	}

	private static Map<String, String> account() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("username", "alice");
		params.put("password", "pw");
		return params;
	}

	private String[] login() throws InterruptedException {
		reply = LOGIN_OK;
		AimiServerRequests.getInstance().tryLogin(account(), activity, "login");
		// The onResult line comes before the AimiLoginResult, which the caller takes with its own
		// next().
		assertEquals("4 登录成功", next());
		return request();
	}

	private static AimiRoleData role(String type) {
		AimiRoleData role = new AimiRoleData();
		role.setRoleType(type);
		role.setRoleId("r1");
		return role;
	}

	@Test
	public void loginSendsSignedRequestAndStoresResult() throws Exception {
		String[] request = login();
		AimiLoginResult result = (AimiLoginResult) next();

		assertEquals("/Mtapp/login", request[0]);
		// md5("password=pw&username=alice" + appkey), worked out with md5sum.
		assertEquals("c54268ac5ec33d9363d61a08864f61e1", request[1]);
		// contains rather than equals, since the pair order of the form follows a HashMap.
		assertTrue(request[2].contains("username=alice"));
		assertEquals("u1", result.getUid());
		assertEquals("t1", result.getToken());
		// The same object the listener got is kept as the SDK's current login.
		assertSame(result, DralelinSdk.getInstance().getLoginResult());
	}

	@Test
	public void loginAnswerWithUrlFillsOnlyLoginUrl() throws Exception {
		reply = "{\"code\":0,\"url\":\"http://127.0.0.1/page\"}";
		AimiServerRequests.getInstance().tryLogin(account(), activity, "login");

		assertEquals("4 登录成功", next());
		AimiLoginResult result = (AimiLoginResult) next();
		assertEquals("http://127.0.0.1/page", result.getLoginUrl());
		// A field missing from the answer comes back as an empty string, not null.
		assertEquals("", result.getUid());
	}

	@Test
	public void loginFailures() throws Exception {
		reply = "{\"code\":1,\"msg\":\"bad\"}";
		AimiServerRequests.getInstance().tryLogin(account(), activity, "login");
		// Three ways to fail, each with code 5: a code 1 answer carries its msg, a body that is
		// not JSON gives -1, and a 500 status gives -2.
		assertEquals("5 登录失败 error=bad", next());

		reply = "not json";
		AimiServerRequests.getInstance().tryLogin(account(), activity, "login");
		assertEquals("5 登录失败 出错啦 请联系管理员 -1", next());

		status = 500;
		AimiServerRequests.getInstance().tryLogin(account(), activity, "login");
		assertEquals("5 登录请求失败  请联系管理员 -2", next());

		// Cleared so the requests from the three calls above cannot satisfy the poll below.
		requests.clear();
		// Without username and password nothing reaches the gate, and no login result is stored.
		AimiServerRequests.getInstance().tryLogin(new HashMap<String, String>(), activity, "login");
		assertEquals("5 登录失败 出错啦 请联系管理员 -1", next());
		assertNull(requests.poll(200, TimeUnit.MILLISECONDS));
		assertNull(DralelinSdk.getInstance().getLoginResult());
	}

	@Test
	public void switchAccountReplacesLoginResult() throws Exception {
		reply = LOGIN_OK;
		AimiServerRequests.getInstance().tryLogin(account(), activity, "switch_login");

		// Code 27 for a successful switch; the stored login result now holds the switched account.
		assertEquals("27 切换账号重新登录成功", next());
		assertEquals("u1", DralelinSdk.getInstance().getLoginResult().getUid());
	}

	@Test
	public void switchAccountFailures() throws Exception {
		reply = "{\"code\":1,\"msg\":\"bad\"}";
		AimiServerRequests.getInstance().tryLogin(account(), activity, "switch_login");
		// Code 29 for both a refused switch and a failed request, with different messages.
		assertEquals("29 切换账号重新登录失败", next());

		status = 500;
		AimiServerRequests.getInstance().tryLogin(account(), activity, "switch_login");
		assertEquals("29 切换账号重新登录请求失败", next());
	}

	@Test
	public void payPlacesOrderAndHandsItToPaymentOnMainThread() throws Exception {
		// Log in first and drop the AimiLoginResult, so the next result comes from the order.
		login();
		next();
		AimiPayParams params = new AimiPayParams();
		params.setAmount("6");
		reply = "{\"code\":0,\"data\":{\"timestamp\":\"1700000000\",\"orderid\":\"o1\",\"sign\":\"s1\"}}";
		// The lambda records params only when run on the main looper, so a call from the HTTP
		// thread would fail the assertSame.
		AimiServerRequests.getInstance().startPay(role("1"), activity, params, url, paid -> {
			results.add(Looper.myLooper() == Looper.getMainLooper() ? paid : "not on main thread");
		});

		// The same object, filled in place with the order's orderid, sign and timestamp.
		assertSame(params, next());
		String[] request = request();
		assertEquals("/Mtapp/placeOrderV1", request[0]);
		assertTrue(request[2].contains("amount=6"));
		assertTrue(request[2].contains("username=alice"));
		assertEquals("o1", params.getOrderid());
		assertEquals("s1", params.getSign());
		assertEquals("1700000000", params.getTimestamp());
	}

	@Test
	public void payFailures() throws Exception {
		// Before any login the order fails with code 11 and nothing is sent.
		AimiServerRequests.getInstance().startPay(role("1"), activity, new AimiPayParams(), url, paid -> results.add(paid));
		assertEquals("11 下单获取出错 请联系管理员", next());
		assertNull(requests.poll(200, TimeUnit.MILLISECONDS));

		login();
		next();
		// A code 1 answer, then a code 0 answer without data, then a 500 status, each give code 11
		// with its own message.
		reply = "{\"code\":1}";
		AimiServerRequests.getInstance().startPay(role("1"), activity, new AimiPayParams(), url, paid -> results.add(paid));
		assertEquals("11 下单获取失败", next());

		reply = "{\"code\":0}";
		AimiServerRequests.getInstance().startPay(role("1"), activity, new AimiPayParams(), url, paid -> results.add(paid));
		assertEquals("11 下单获取出错 请联系管理员", next());

		status = 500;
		AimiServerRequests.getInstance().startPay(role("1"), activity, new AimiPayParams(), url, paid -> results.add(paid));
		assertEquals("11 下单请求出错啦 请联系管理员", next());
	}

	@Test
	public void reportRoleSendsSignedRole() throws Exception {
		// The login result stays queued and unread; the return of reportRoleSafe is checked
		// instead.
		login();
		reply = "{\"code\":0}";

		// null means the report was sent; an empty string means it was skipped.
		assertNull(AimiServerRequests.getInstance().reportRoleSafe(role("2"), activity, url));
		String[] request = request();
		assertEquals("/Mtapp/reportRole", request[0]);
		assertTrue(request[2].contains("type=2"));
		assertTrue(request[2].contains("uid=u1"));
		assertTrue(request[2].contains("role_id=r1"));
	}

	@Test
	public void reportRoleSkipped() throws Exception {
		assertEquals("", AimiServerRequests.getInstance().reportRoleSafe(role("1"), activity, url));

		login();
		// After login, type 3 is skipped, and so is type 1 once the channel id is empty.
		assertEquals("", AimiServerRequests.getInstance().reportRoleSafe(role("3"), activity, url));
		DralelinSdk.getInstance().channelId = "";
		assertEquals("", AimiServerRequests.getInstance().reportRoleSafe(role("1"), activity, url));
		// None of the three skipped calls reached the gate.
		assertNull(requests.poll(200, TimeUnit.MILLISECONDS));
	}
}
