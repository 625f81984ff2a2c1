/*
 * Keeps one lazily made instance holding the AimiLoginResult passed to setLoginResult; each call
 * replaces the value held before.
 */
package com.dralelin.sdk;

import com.dralelin.sdk.base.AimiLoginResult;

/**
 * Holds the account of the last "login".
 */
public class AimiSdkAccount {

	private static AimiSdkAccount sInstance = null;

	public static AimiSdkAccount getInstance() {
		if (sInstance == null) {
			sInstance = new AimiSdkAccount();
		}
		return sInstance;
	}

	private AimiLoginResult loginResult;

	public void setLoginResult(AimiLoginResult loginResult) {
		this.loginResult = loginResult;
	}
}
