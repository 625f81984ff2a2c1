/*
 * Immutable record of one login answer, kept as given; the login test whose answer has only a url
 * expects uid to come back as an empty string.
 */
package com.dralelin.sdk.base;

public class AimiLoginResult {
	private final String appid;
	private final String uid;
	private final String username;
	private final String channelid;
	private final String channelName;
	private final String token;
	private final String loginUrl;

	public AimiLoginResult(String appid, String uid, String username, String channelid, String channelName, String token, String loginUrl) {
		this.appid = appid;
		this.uid = uid;
		this.username = username;
		this.channelid = channelid;
		this.channelName = channelName;
		this.token = token;
		this.loginUrl = loginUrl;
	}

	public String getUid() {
		return uid;
	}

	public String getUsername() {
		return username;
	}

	public String getChannelid() {
		return channelid;
	}

	public String getChannelName() {
		return channelName;
	}

	public String getToken() {
		return token;
	}

	public String getLoginUrl() {
		return loginUrl;
	}
}
