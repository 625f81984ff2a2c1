/*
 * Builds and sends the SDK's signed requests for login, order placement and role reporting, and
 * turns each server reply into calls on DralelinSdk. Every request gets appid, channel-id and
 * channel-name headers from DralelinSdk. It also gets a signature header made the same way each
 * time: the parameters are sorted by key and joined as key=value with '&', the app key is
 * appended, and the result is passed through SignUtil.sign and lowercased. onLoginSuccess stores
 * the AimiLoginResult that the order and role requests later read back through getLoginResult.
 * Order replies are handed to OrderCallback.
 */
package com.dralelin.sdk;

import android.app.Activity;
import android.util.Log;

import com.dralelin.sdk.base.AimiLoginResult;
import com.dralelin.sdk.base.AimiPayParams;
import com.dralelin.sdk.base.AimiPayResult;
import com.dralelin.sdk.base.AimiRoleData;
import com.dralelin.sdk.http.HttpCallback;
import com.dralelin.sdk.http.HttpClient;
import com.dralelin.sdk.utils.AimiStringUtils;
import com.dralelin.sdk.utils.DebugLogger;
import com.dralelin.sdk.utils.SignUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * 与服务器的网络请求
 */
public class AimiServerRequests {

	/**
	 * Tag for every Log and DebugLogger call here, also used by OrderCallback.
	 */
	public static final String LOG_TAG 	= "MTZXSDK";

    /**
     * Created on the first getInstance call and returned by every later call.
     */
    public static AimiServerRequests sInstance = null;
	
	public static AimiServerRequests getInstance() {
		if (sInstance == null) {
			sInstance = new AimiServerRequests();
		}
		return sInstance;
	}

	/**
	 * Wraps requestLogin so an exception thrown while building or sending the request is reported
	 * the same way as a failed reply. Type "login" gets code 5 through onResult, "switch_login"
	 * gets code 29 through onSwitchAccountResult, and any other type only logs. Returns null in
	 * every case, because results arrive only through the callbacks.
	 */
	public String tryLogin(final Map<String, String> params, final Activity activity, final String type) {
		try {
			return requestLogin(params, activity, type);
		} catch (Exception e) {
            if(type.equals("login")){
                DralelinSdk.getInstance().onResult(5,"登录失败 出错啦 请联系管理员 -1");
            }else if(type.equals("switch_login")){
                DralelinSdk.getInstance().onSwitchAccountResult(29,null,"切换账号重新登录出错");
            }
			Log.e(LOG_TAG, "登录报错", e);
			e.printStackTrace();
			DebugLogger.log(LOG_TAG,"auth 登录报错！"+e.toString());
		}
		return null;
	}

	/**
	 * 请求登录
	 */
	public final String requestLogin(Map<String, String> params, final Activity activity, final String type) {
		// The login endpoint is the gate URL from the SDK version info plus a fixed path. The
		// order and role requests use a server URL passed in by the caller instead.
		String url = DralelinSdk.getInstance().getSDKVersionInfo().gateUrl + "/Mtapp/login";
		Map<String, String> header = new HashMap<String, String>();
		header.put("appid", DralelinSdk.getInstance().getSDKVersionInfo().appid);
		header.put("channel-id", DralelinSdk.getInstance().getCurrChannel());
		header.put("channel-name", DralelinSdk.getInstance().getCurrChannelName());
		//签名对参数排序
		TreeMap<String, String> sort_params = new TreeMap<String, String>(params);
		// TreeMap orders keys by natural String order, so the joined string does not depend on the
		// order the caller filled params in. For example, {uid=7, appid=3} becomes
		// "appid=3&uid=7&".
		Iterator<String> it = sort_params.keySet().iterator();
		StringBuilder s = new StringBuilder();
		while (it.hasNext()) {
			String key = it.next();
			String value = sort_params.get(key);
			s.append(key).append("=").append(value).append("&");
		}
		//签名  .lower() 小写
		String signature=s.toString();
		// Drops the trailing '&' and appends the app key with no separator, so "appid=3&uid=7&"
		// becomes "appid=3&uid=7" followed by the appkey. If params is empty the string is empty,
		// substring(0, -1) throws, and tryLogin catches it.
		signature=signature.substring(0,signature.length()-1)+DralelinSdk.getInstance().getSDKVersionInfo().appkey;
		// The signature header is sent in lowercase whatever case SignUtil.sign returns.
		signature= SignUtil.sign(signature).toLowerCase();
		header.put("signature", signature);

		// The caller's params map is sent, not the sorted copy. The server receives the same
		// pairs, and only the signature depends on their sorted order.
		HttpClient.getInstance().request(url, params, header, new HttpCallback() {
			
			@Override
			public void onSuccess(String body) {
				DebugLogger.log(LOG_TAG,"auth 登录获取成功！");
				try {
					JSONObject result = new JSONObject(body);
					// Only code 0 counts as success. For "login", any other code is reported as 5
					// together with the server's msg.
					if (result.getInt("code") == 0) {
						DebugLogger.log(LOG_TAG,"auth 登录结果成功！");
						// A reply carrying "url" skips the user data: onLoginSuccess gets empty
						// strings for every field except loginUrl.
						if (result.has("url")) {
							String loginUrl = result.getString("url");
							onLoginSuccess(type,"","","","","","",loginUrl);
						} else {
							// Without "url", all six data keys are required. A missing key throws
							// JSONException and ends in the catch below as a login error.
							JSONObject data = result.getJSONObject("data");
							String appid = data.getString("appid");
							String uid = data.getString("uid");
							String username = data.getString("username");
							String token = data.getString("token");
							String channelid = data.getString("channel_id");
                            String channelName=data.getString("channel_name");
							onLoginSuccess(type,appid, uid, username,channelid,channelName,token,"");
						}
					} else {
                        if(type.equals("login")){
                            DralelinSdk.getInstance().onResult(5, "登录失败 error=" + result.getString("msg"));
                        }else if(type.equals("switch_login")){
                            DralelinSdk.getInstance().onSwitchAccountResult(29,null,"切换账号重新登录失败");
                        }
					}
				} catch (Exception e) {
                    // Also reached when the body is not JSON or has no "code", so a bad body and a
                    // missing field are reported the same way.
                    if(type.equals("login")){
                        DralelinSdk.getInstance().onResult(5, "登录失败 出错啦 请联系管理员 -1");
                    }else if(type.equals("switch_login")){
                        DralelinSdk.getInstance().onSwitchAccountResult(29,null,"切换账号重新登录出错");
                    }
					Log.e(LOG_TAG, "登录报错", e);
					DebugLogger.log(LOG_TAG,"auth 登录报错！"+e.toString());
				}
			}
			
			@Override
			public void onFail() {
				// Transport failure: reported as code 5 with a -2 message for "login", or as 29
				// for "switch_login".
				Log.e(LOG_TAG, "auth onFail");
                if(type.equals("login")){
                    DralelinSdk.getInstance().onResult(5, "登录请求失败  请联系管理员 -2");
                }else if(type.equals("switch_login")){
                    DralelinSdk.getInstance().onSwitchAccountResult(29,null,"切换账号重新登录请求失败");
                }
				DebugLogger.log(LOG_TAG,"auth 接口请求失败 -2！");
			}
		});
		// Always null; the outcome is delivered only through the callbacks above.
		return null;
	}

	/**
	 * 登录成功 ，回调到应用
	 * @param type 登录类型
	 * appid	游戏id
	 * uid		用户id
	 * username 用户账号
	 * channelid 渠道
	 * token	用户token
	 * loginUrl 登录页面
	 */
	public final void onLoginSuccess(String type, String appid, String uid, String username, String channelid,String channelName, String token, String loginUrl) {
		Log.e(LOG_TAG, "SDK服务登录成功！！");

		// For "login" the result is stored in both DralelinSdk and AimiSdkAccount and sent with
		// code 4. For "switch_login" it is stored only in DralelinSdk and sent with code 27. Any
		// other type does nothing.
		if(type.equals("login")){
			AimiLoginResult loginResult = new AimiLoginResult(appid, uid, username, channelid,channelName, token, loginUrl);
			DralelinSdk.getInstance().setLoginResult(loginResult);
			DralelinSdk.getInstance().onResult(4, "登录成功");
			// onResult(4) fires before onLoginResult, and AimiSdkAccount is updated last, after
			// both listeners have run.
			DralelinSdk.getInstance().onLoginResult(loginResult);
			AimiSdkAccount.getInstance().setLoginResult(loginResult);
		}else if(type.equals("switch_login")){
			AimiLoginResult loginResult = new AimiLoginResult(appid, uid, username, channelid,channelName, token, loginUrl);
			//切换赋值
			DralelinSdk.getInstance().setLoginResult(loginResult);
			DralelinSdk.getInstance().onSwitchAccountResult(27,loginResult,"切换账号重新登录成功");
		}
	}

	/**
	 * 返回分隔符
	 */
	public static String getSeparator() {
		return ":";
	}

	/**
	 * 支付下单 请求
	 * @param payParams  支付配置
	 * @param serverUrl  服务器地址
	 */
	public String startPay(final AimiRoleData roleData,final Activity activity, final AimiPayParams payParams,final String serverUrl,final AimiIPay mCallback) {
		// Any exception while putting the order together is turned into an AimiPayResult with code
		// 11 instead of propagating. A null login result or a null payParams are examples.
		try {
			return requestPayOrder(roleData,activity,payParams,serverUrl,mCallback);
		} catch (Exception e) {
			DralelinSdk.getInstance().onPayResult(new AimiPayResult(11, "下单获取出错 请联系管理员"));
			Log.e(LOG_TAG, "下单报错", e);
			DebugLogger.log(LOG_TAG,"下单报错！"+e.toString());
			e.printStackTrace();
		}
		return null;
	}

	public final String requestPayOrder(AimiRoleData roleData,final Activity activity, final AimiPayParams payParams, String serverUrl, final AimiIPay mCallback) {
		// The path is appended to serverUrl exactly as given.
		String url = serverUrl + "/Mtapp/placeOrderV1";
		Log.e(LOG_TAG,"请求：getOrderAndPay");

		Map<String, String> header = new HashMap<String, String>();
		header.put("appid", DralelinSdk.getInstance().getSDKVersionInfo().appid);
		header.put("channel-id", DralelinSdk.getInstance().getCurrChannel());
		header.put("channel-name", DralelinSdk.getInstance().getCurrChannelName());

		// HashMap accepts null values, so a getter that returns null is stored.
		// StringBuilder.append then writes it as the text "null" in the signed string.
		Map<String, String> params = new HashMap<String, String>();
		//公共
		params.put("appid", DralelinSdk.getInstance().getSDKVersionInfo().appid);
		// Username and channel come from the stored login result. If getLoginResult() is null this
		// throws, and startPay reports code 11.
		params.put("username", DralelinSdk.getInstance().getLoginResult().getUsername());
		params.put("channel", DralelinSdk.getInstance().getLoginResult().getChannelid());

		//支付请求信息
		params.put("amount", payParams.getAmount());//金额
		params.put("roleid", payParams.getRoleid());//角色id
		params.put("rolename", payParams.getRolename());//角色姓名
		params.put("serverid", payParams.getServerid());//服务id
		params.put("servername", payParams.getServername());//服务器的名字
		params.put("productid", payParams.getProductid());//产品 id
		params.put("productname",payParams.getProductname());//产品名
		params.put("remarks", payParams.getRemarks());//备注
		params.put("paytoken", payParams.getPaytoken());//交易token
        params.put("rolelevel",payParams.getLevel());//角色等级
        params.put("role_create_time",payParams.getRoleCreateTime());//角色创建时间

		//signature 签名
		//签名对参数排序
		TreeMap<String, String> sort_params = new TreeMap<String, String>(params);
		// Signed the same way as the login request, across the fourteen order parameters.
		Iterator<String> it = sort_params.keySet().iterator();
		StringBuilder s = new StringBuilder();
		while (it.hasNext()) {
			String key = it.next();
			String value = sort_params.get(key);
			s.append(key).append("=").append(value).append("&");
		}
		//签名  .lower() 小写
		String signature=s.toString();
		signature=signature.substring(0,signature.length()-1)+DralelinSdk.getInstance().getSDKVersionInfo().appkey;
		signature=SignUtil.sign(signature).toLowerCase();

		header.put("signature", signature);

		// OrderCallback writes the server's timestamp, orderid and sign into this same payParams
		// object before passing it to mCallback, so the caller's object is changed.
		HttpClient.getInstance().request(url, params, header, new OrderCallback(this, payParams, mCallback));

		return null;
	}

	/**
	 * 上报角色信息
	 */
	public String reportRoleSafe(AimiRoleData roleData,Activity activity,String serverUrl) {
		// Unlike login and pay, a failure here only logs; no result callback fires.
		try {
		return	reportRole(roleData,activity,serverUrl);
	} catch (Exception e) {
			Log.e(LOG_TAG, "上报角色报错！", e);
			DebugLogger.log(LOG_TAG,"上报角色报错！"+e.toString());
			e.printStackTrace();
	}
		return null;
	}
	public String reportRole(AimiRoleData roleData,Activity activity,String serverUrl){
		String url = serverUrl +"/Mtapp/reportRole";
		//只上报类型1和2
		if(!roleData.getRoleType().equals("1")&&!roleData.getRoleType().equals("2")){
			Log.e(LOG_TAG,"该类型无需上报角色");
			return "";
		}
		// Uid, channel id and channel name must all be non-empty. The first empty one is logged
		// and the report ends with "" before any request is sent.
		if (DralelinSdk.getInstance().getLoginResult() == null
				||AimiStringUtils.isEmpty(DralelinSdk.getInstance().getLoginResult().getUid())) {
			Log.e(LOG_TAG,  "角色上报失败 ,uid为空");
			DebugLogger.log(LOG_TAG,"角色上报失败,uid为空");
			return "";
		}
		if(AimiStringUtils.isEmpty(DralelinSdk.getInstance().getCurrChannel())){
			Log.e(LOG_TAG,  "角色上报失败,channelID为空");
			DebugLogger.log(LOG_TAG,"角色上报失败,channelID为空");
			return "";
		}
		if(AimiStringUtils.isEmpty(DralelinSdk.getInstance().getCurrChannelName())){
			Log.e(LOG_TAG,  "角色上报失败,channelName为空");
			DebugLogger.log(LOG_TAG,"角色上报失败,channelName为空");
			return "";
		}

		Map<String, String> header = new HashMap<String, String>();
		header.put("appid", DralelinSdk.getInstance().getSDKVersionInfo().appid);
		header.put("channel-id", DralelinSdk.getInstance().getCurrChannel());
		header.put("channel-name",DralelinSdk.getInstance().getCurrChannelName());


		Map<String, String> params = new HashMap<String, String>();
		//公共
		params.put("app_id", DralelinSdk.getInstance().getSDKVersionInfo().appid);
		params.put("type", roleData.getRoleType());
		params.put("uid",DralelinSdk.getInstance().getLoginResult().getUid());
		params.put("username", DralelinSdk.getInstance().getLoginResult().getUsername());
		params.put("channel", DralelinSdk.getInstance().getLoginResult().getChannelid());
		params.put("channel_name", DralelinSdk.getInstance().getLoginResult().getChannelName());

		params.put("role_create_time", roleData.getRoleCreateTime());
		params.put("role_id", roleData.getRoleId());
		params.put("role_name", roleData.getRoleName());
		params.put("server_id", roleData.getServerId());
		params.put("server_name", roleData.getServerName());
		params.put("level", roleData.getLevel());
		params.put("zs", roleData.getZs());
		params.put("vip", roleData.getVip());
		params.put("power", roleData.getPower()); 	//战力
		params.put("job", roleData.getJob());
		params.put("sex", roleData.getSex());
		params.put("balance", roleData.getBalance());
		params.put("party_name", roleData.getPartyName());//行会
		//获取signature
		//签名对参数排序
		TreeMap<String, String> sort_params = new TreeMap<String, String>(params);
		// Signed the same way as the other requests, across the nineteen role parameters.
		Iterator<String> it = sort_params.keySet().iterator();
		StringBuilder s = new StringBuilder();
		while (it.hasNext()) {
			String key = it.next();
			String value = sort_params.get(key);
			s.append(key).append("=").append(value).append("&");
		}
		//签名  .lower() 小写
		String signature=s.toString();
		signature=signature.substring(0,signature.length()-1)+DralelinSdk.getInstance().getSDKVersionInfo().appkey;
		signature=SignUtil.sign(signature).toLowerCase();

		header.put("signature",signature);

		HttpClient.getInstance().request(url, params, header, new HttpCallback() {

			@Override
			public void onFail() {
				Log.e(LOG_TAG, "submitRole onFail");
				DebugLogger.log(LOG_TAG,"角色上报请求失败！");
			}

			@Override
			public void onSuccess(String result) {
				Log.e(LOG_TAG, "submitRole:" + result);
				try {
					JSONObject data = new JSONObject(result);
					// The result is only logged; nothing is passed back to the game in either
					// case.
					if (data.getInt("code") == 0) {
						Log.e(LOG_TAG, "角色上报成功");
						DebugLogger.log(LOG_TAG,"角色上报成功！");
					} else {
						Log.e(LOG_TAG, "角色上报失败");
						DebugLogger.log(LOG_TAG,"角色上报失败！");
					}
				} catch (Exception e) {
					Log.e(LOG_TAG, "角色上报解析报错", e);
					DebugLogger.log(LOG_TAG,"角色上报解析报错！"+e.toString());
					e.printStackTrace();
				}
			}
		});




		// Null once the request is sent, while the checks above return "" when nothing was sent.
		return null;
	}
}
