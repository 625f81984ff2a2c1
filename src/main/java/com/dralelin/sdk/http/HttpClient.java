/*
 * Each request gets its own thread, which builds a URL-encoded form from params, posts it with the
 * extra headers and reads the answer as UTF-8. The callback runs on that same thread: onSuccess
 * with the body for HTTP 200, onFail for any other status or an IOException. Nothing is retried.
 */
package com.dralelin.sdk.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Sends each request as a form-encoded POST on a background thread and calls back there.
 */
public class HttpClient {

	private static HttpClient sInstance = null;

	public static HttpClient getInstance() {
		if (sInstance == null) {
			sInstance = new HttpClient();
		}
		return sInstance;
	}

	/**
	 * Returns at once; params and header are read later on the new thread, so changing those maps
	 * after the call can change what is sent.
	 */
	public void request(final String url, final Map<String, String> params, final Map<String, String> header, final HttpCallback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String body;
				try {
					body = post(url, params, header);
				} catch (IOException e) {
					callback.onFail();
					return;
				}
				// post gives null only for a non-200 status.
				if (body == null) {
					callback.onFail();
				} else {
					callback.onSuccess(body);
				}
			}
		}).start();
	}

	/**
	 * Returns the body of an HTTP 200 answer, or null for any other status. A null value is sent
	 * as the text "null", the way it is signed.
	 */
	private static String post(String url, Map<String, String> params, Map<String, String> header) throws IOException {
		StringBuilder form = new StringBuilder();
		// Pairs follow params' iteration order; for example {"a":"x y"} becomes a=x+y, since
		// URLEncoder turns a space into a plus.
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (form.length() > 0) {
				form.append('&');
			}
			form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
		}
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			// Set before the caller's headers, so a Content-Type entry in header replaces it.
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			for (Map.Entry<String, String> entry : header.entrySet()) {
				conn.setRequestProperty(entry.getKey(), entry.getValue());
			}
			try (OutputStream out = conn.getOutputStream()) {
				out.write(form.toString().getBytes("UTF-8"));
			}
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try (InputStream in = conn.getInputStream()) {
				byte[] buffer = new byte[4096];
				for (int n; (n = in.read(buffer)) != -1; ) {
					bytes.write(buffer, 0, n);
				}
			}
			return bytes.toString("UTF-8");
		} finally {
			// Runs on every exit, including the null return and any exception.
			conn.disconnect();
		}
	}
}
