/*
 * Settings are read once, when getInstance first builds the single instance, from
 * dralelin_sdk.properties through the class loader; an IOException there becomes an
 * IllegalStateException. The instance also keeps the current AimiLoginResult and the game's
 * listener. Its on*Result methods forward to that listener and drop the result when none is set.
 * runMainThread lets work from another thread, such as an HttpClient callback, move to the main
 * looper.
 */
package com.dralelin.sdk;

import android.os.Handler;
import android.os.Looper;

import com.dralelin.sdk.base.AimiLoginResult;
import com.dralelin.sdk.base.AimiPayResult;
import com.dralelin.sdk.base.AimiSDKVersionInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * The SDK's settings, from dralelin_sdk.properties on the classpath, its login state, and the
 * hand-over of every result to the game's AimiSdkListener.
 */
public class DralelinSdk {

	/**
	 * Public and reassignable: the tests set it to null so the next getInstance reloads the
	 * properties and starts with no login result or listener.
	 */
	public static DralelinSdk sInstance = null;

	public static DralelinSdk getInstance() {
		if (sInstance == null) {
			sInstance = new DralelinSdk();
		}
		return sInstance;
	}

	private final AimiSDKVersionInfo versionInfo = new AimiSDKVersionInfo();
	/**
	 * Package-visible, so code in this package can change the channel after loading; the
	 * role-report test sets it to an empty string.
	 */
	String channelId;
	String channelName;
	private AimiLoginResult loginResult;
	private AimiSdkListener listener;

	private DralelinSdk() {
		Properties settings = new Properties();
		try (InputStream in = DralelinSdk.class.getClassLoader().getResourceAsStream("dralelin_sdk.properties")) {
			settings.load(in);
		} catch (IOException e) {
			throw new IllegalStateException("dralelin_sdk.properties 读取失败", e);
		}
		versionInfo.appid = settings.getProperty("appid");
		versionInfo.appkey = settings.getProperty("appkey");
		versionInfo.gateUrl = settings.getProperty("gateUrl");
		channelId = settings.getProperty("channel_id");
		channelName = settings.getProperty("channel_name");
	}

	public AimiSDKVersionInfo getSDKVersionInfo() {
		return versionInfo;
	}

	public String getCurrChannel() {
		return channelId;
	}

	public String getCurrChannelName() {
		return channelName;
	}

	public AimiLoginResult getLoginResult() {
		return loginResult;
	}

	public void setLoginResult(AimiLoginResult loginResult) {
		this.loginResult = loginResult;
	}

	public void setSdkListener(AimiSdkListener listener) {
		this.listener = listener;
	}

	public void onResult(int code, String msg) {
		if (listener != null) {
			listener.onResult(code, msg);
		}
	}

	public void onLoginResult(AimiLoginResult result) {
		if (listener != null) {
			listener.onLoginResult(result);
		}
	}

	public void onSwitchAccountResult(int code, AimiLoginResult result, String msg) {
		if (listener != null) {
			listener.onSwitchAccountResult(code, result, msg);
		}
	}

	public void onPayResult(AimiPayResult result) {
		if (listener != null) {
			listener.onPayResult(result);
		}
	}

	/**
	 * Each call makes a new Handler on the main looper, and the task runs later in posting order,
	 * never before this returns.
	 */
	public void runMainThread(Runnable task) {
		new Handler(Looper.getMainLooper()).post(task);
	}
}
