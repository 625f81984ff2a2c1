/*
 * Outcome of an HttpClient request, delivered on its worker thread.
 */
package com.dralelin.sdk.http;

public interface HttpCallback {
	void onSuccess(String body);

	void onFail();
}
