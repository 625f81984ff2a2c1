package com.dralelin.sdk;

import com.dralelin.sdk.base.AimiLoginResult;
import com.dralelin.sdk.base.AimiPayResult;

/**
 * Set by the game with DralelinSdk.setSdkListener to receive every result of the SDK's calls.
 */
public interface AimiSdkListener {
	/**
	 * DralelinSdk calls these on the thread that reports the result and does not switch threads.
	 */
	void onResult(int code, String msg);

	void onLoginResult(AimiLoginResult result);

	void onSwitchAccountResult(int code, AimiLoginResult result, String msg);

	void onPayResult(AimiPayResult result);
}
