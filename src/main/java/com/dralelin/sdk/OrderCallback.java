/*
 * Handles the reply to an order placement. On code 0 it writes the server's timestamp, orderid and
 * sign into the AimiPayParams it was built with, then runs AimiIPay.pay with those params through
 * DralelinSdk.runMainThread. Any other code, a parse error or a transport failure reports an
 * AimiPayResult with code 11 instead.
 */
package com.dralelin.sdk;

import android.util.Log;

import com.dralelin.sdk.base.AimiPayParams;
import com.dralelin.sdk.base.AimiPayResult;
import com.dralelin.sdk.http.HttpCallback;
import com.dralelin.sdk.utils.DebugLogger;

import org.json.JSONObject;

public class OrderCallback implements HttpCallback {
    public final AimiServerRequests owner;
    public final AimiPayParams params;
    public final AimiIPay pay;

    public OrderCallback(AimiServerRequests owner, AimiPayParams params, AimiIPay pay) {
        this.owner = owner;
        this.params = params;
        this.pay = pay;
    }

    @Override
    public void onFail() {
        Log.e(AimiServerRequests.LOG_TAG, "pay onFail");
        DralelinSdk.getInstance().onPayResult(new AimiPayResult(11, "下单请求出错啦 请联系管理员"));
    }

    @Override
    public void onSuccess(String body) {
        Log.e(AimiServerRequests.LOG_TAG, "getOrderAndPay1:" + body);
        Log.e(AimiServerRequests.LOG_TAG, "下单获取结果成功");
        DebugLogger.log(AimiServerRequests.LOG_TAG, "getOrderAndPay 下单获取结果成功！");

        try {
            JSONObject result = new JSONObject(body);
            if (result.getInt("code") == 0) {
                Log.e(AimiServerRequests.LOG_TAG, "下单获取成功");
                DebugLogger.log(AimiServerRequests.LOG_TAG, "getOrderAndPay 下单获取成功！");
                JSONObject payResult = result.getJSONObject("data");
                // All three keys are required. A missing one throws before runMainThread, so pay
                // is not called, though the fields already set stay on params.
                params.setTimestamp(payResult.getString("timestamp"));
                params.setOrderid(payResult.getString("orderid"));
                params.setSign(payResult.getString("sign"));
                // 在主线程中继续支付
                DralelinSdk.getInstance().runMainThread(new PayTask());
            } else {
                DralelinSdk.getInstance().onPayResult(new AimiPayResult(11, "下单获取失败"));
            }
        } catch (Exception e) {
            DralelinSdk.getInstance().onPayResult(new AimiPayResult(11, "下单获取出错 请联系管理员"));
            Log.e(AimiServerRequests.LOG_TAG, "下单获取解析出错", e);
            DebugLogger.log(AimiServerRequests.LOG_TAG, "下单获取解析出错！" + e.toString());
            e.printStackTrace();
        }

    }

    /**
     * Inner class, so run() reads the enclosing callback's params and pay fields when it executes.
     */
    private class PayTask implements Runnable {
        @Override
        public void run() {
            pay.pay(params);
        }
    }
}
