package com.dralelin.sdk.base;

/**
 * The SDK's settings, read as fields.
 */
public class AimiSDKVersionInfo {
	/**
	 * Mutable and null until DralelinSdk fills them. The tests overwrite gateUrl.
	 */
	public String appid;
	public String appkey;
	public String gateUrl;
}
