/*
 * Drives login, role report, order and account switch in order against the gate named by gateUrl
 * in dralelin_sdk.properties, which is not overridden here, so a server must already answer there.
 * Each listener callback becomes one printed line. await() takes the lines one at a time while
 * idling the main looper. The role report's return value is ignored, so its outcome is shown by
 * polling the log instead.
 */
package com.dralelin.sdk.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.dralelin.sdk.AimiSdkListener;
import com.dralelin.sdk.AimiServerRequests;
import com.dralelin.sdk.DralelinSdk;
import com.dralelin.sdk.base.AimiLoginResult;
import com.dralelin.sdk.base.AimiPayParams;
import com.dralelin.sdk.base.AimiPayResult;
import com.dralelin.sdk.base.AimiRoleData;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * A game's use of the SDK against the stand-in gate (java stubs/GateServer.java): log in, report a
 * role, place an order, switch account. Run with: mvn -q test -Dtest=SdkExample
 */
@RunWith(RobolectricTestRunner.class)
public class SdkExample {

	private final BlockingQueue<String> results = new LinkedBlockingQueue<String>();

	@Test
	public void run() throws Exception {
		DralelinSdk.getInstance().setSdkListener(new AimiSdkListener() {
			@Override
			public void onResult(int code, String msg) {
				results.add("onResult " + code + " " + msg);
			}

			@Override
			public void onLoginResult(AimiLoginResult result) {
				results.add("onLoginResult uid=" + result.getUid() + " token=" + result.getToken());
			}

			@Override
			public void onSwitchAccountResult(int code, AimiLoginResult result, String msg) {
				results.add("onSwitchAccountResult " + code + " " + msg + (result == null ? "" : " uid=" + result.getUid()));
			}

			@Override
			public void onPayResult(AimiPayResult result) {
				results.add("onPayResult " + result.getCode() + " " + result.getMsg());
			}
		});
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		// Read back so the role report and the order go to the same server as the login.
		String gateUrl = DralelinSdk.getInstance().getSDKVersionInfo().gateUrl;

		AimiServerRequests.getInstance().tryLogin(account("player1", "secret"), activity, "login");
		// Login yields two results, the onResult line and then the onLoginResult line, hence two
		// awaits.
		await();
		await();

		AimiRoleData role = new AimiRoleData();
		role.setRoleType("1");
		role.setRoleId("r100");
		role.setRoleName("Hero");
		role.setServerId("s1");
		role.setServerName("Server 1");
		role.setLevel("10");
		AimiServerRequests.getInstance().reportRoleSafe(role, activity, gateUrl);
		// Polls for up to about 5 seconds (500 × 10 ms); if the line never appears the loop ends
		// quietly and the run carries on.
		for (int i = 0; i < 500 && !printReportLog(); i++) {
			Thread.sleep(10);
		}

		AimiPayParams payParams = new AimiPayParams();
		payParams.setAmount("6");
		payParams.setRoleid("r100");
		payParams.setProductid("gem60");
		payParams.setProductname("60 gems");
		AimiServerRequests.getInstance().startPay(role, activity, payParams, gateUrl, params -> results.add(
				"AimiIPay.pay order " + params.getOrderid() + " sign " + params.getSign() + " timestamp " + params.getTimestamp()));
		// Takes one result: the AimiIPay.pay line on success, otherwise a failure line.
		await();

		AimiServerRequests.getInstance().tryLogin(account("player2", "secret"), activity, "switch_login");
		// Takes the first result of the switch.
		await();
	}

	private static Map<String, String> account(String username, String password) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("username", username);
		params.put("password", password);
		return params;
	}

	/** Prints the role report's outcome once the SDK has logged it. */
	private static boolean printReportLog() {
		// Under Robolectric, ShadowLog keeps what android.util.Log wrote, so the report's log line
		// can be read back here.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(AimiServerRequests.LOG_TAG)) {
			if (item.msg.startsWith("角色上报")) {
				System.out.println("log " + item.msg);
				return true;
			}
		}
		return false;
	}

	/** Prints the next result, running what the SDK posts to the main thread meanwhile. */
	private void await() throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			String result = results.poll(10, TimeUnit.MILLISECONDS);
			if (result != null) {
				System.out.println(result);
				return;
			}
		}
		// Names the gate URL so a missing server is easy to spot.
		throw new AssertionError("no result from the gate at " + DralelinSdk.getInstance().getSDKVersionInfo().gateUrl);
	}
}
