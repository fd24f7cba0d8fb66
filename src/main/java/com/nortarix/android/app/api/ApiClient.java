/*
 * Sends every request to the house server over HttpURLConnection. get and post encode the
 * parameter map, and request sets the common headers and the form body. request then checks for
 * HTTP 200, stores any reply cookie in the AppContext properties for later requests, and reads the
 * body as UTF-8 text. Failures come out as an AppException of the matching kind. checkphonedo runs
 * a verification-code request on a background thread and drives the button's countdown on the main
 * thread.
 */
package com.nortarix.android.app.api;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.nortarix.android.app.AppContext;
import com.nortarix.android.app.AppException;
import com.nortarix.android.app.common.StringUtils;
import com.nortarix.android.app.common.UIHelper;
import com.nortarix.android.app.ui.Main;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

/**
 * The HTTP calls to the house server. Every request carries the User-Agent, Cookie, macid and
 * telephone headers; parameters go as form fields (POST) or query parameters (GET) in UTF-8, and a
 * reply other than HTTP 200 is an AppException.
 */
public class ApiClient {

	public static final String URL_BASE = "http://www.housing-app.example/app/";
	private static final String UTF_8 = "UTF-8";
	/**
	 * Connect and read timeout for each request, in milliseconds.
	 */
	private static final int TIMEOUT = 20000;
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");
	/** Seconds a code button waits before a new code may be asked for. */
	private static final int CODE_WAIT = 60;

	/** Seconds left of the countdown after a call to an owner (HouseInfoPhone). */
	public static int COUNTTIME = 30;
	public static TimerTask TASK;
	public static final Timer TIMER = new Timer(true);

	private static String userAgent;

	public static String getCookie(AppContext appContext) {
		return appContext.getPropertyOrNo("cookie");
	}

	public static String getUserAgent(AppContext appContext) {
		// If the package version cannot be read, the agent falls back to 1.0, giving
		// HouseApp/1.0/Android/<release>/<model>.
		if (userAgent == null) {
			String version = "1.0";
			try {
				PackageInfo info = appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0);
				if (info.versionName != null) {
					version = info.versionName;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			userAgent = "HouseApp/" + version + "/Android/" + Build.VERSION.RELEASE + "/" + Build.MODEL;
		}
		return userAgent;
	}

	/** A mainland mobile number: 11 digits starting 13 to 19. */
	public static boolean isTelePhone(String phone) {
		return phone != null && MOBILE.matcher(phone).matches();
	}

	public static String get(AppContext ac, String path, Map<String, ?> params) throws AppException {
		String query = encode(params);
		return request(ac, "GET", URL_BASE + path + (query.length() > 0 ? "?" + query : ""), null);
	}

	public static String post(AppContext ac, String path, Map<String, ?> params) throws AppException {
		return request(ac, "POST", URL_BASE + path, encode(params));
	}

	private static String encode(Map<String, ?> params) throws AppException {
		StringBuilder sb = new StringBuilder();
		if (params == null) {
			return "";
		}
		try {
			for (Map.Entry<String, ?> e : params.entrySet()) {
				// Null values are left out entirely rather than sent as the text null; for
				// example, {a=1, b=null} encodes as a=1.
				if (e.getValue() == null) {
					continue;
				}
				if (sb.length() > 0) {
					sb.append('&');
				}
				sb.append(URLEncoder.encode(e.getKey(), UTF_8)).append('=')
						.append(URLEncoder.encode(String.valueOf(e.getValue()), UTF_8));
			}
		} catch (IOException e) {
			throw AppException.network(e);
		}
		return sb.toString();
	}

	private static String request(AppContext ac, String method, String url, String form) throws AppException {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod(method);
			conn.setConnectTimeout(TIMEOUT);
			conn.setReadTimeout(TIMEOUT);
			conn.setRequestProperty("User-Agent", getUserAgent(ac));
			conn.setRequestProperty("Cookie", getCookie(ac));
			// A missing macid or telephone is sent as an empty header, so both headers are always
			// present.
			conn.setRequestProperty("macid", StringUtils.isEmpty(Main.macid) ? "" : Main.macid);
			conn.setRequestProperty("telephone", StringUtils.isEmpty(Main.telephone) ? "" : Main.telephone);
			if (form != null) {
				byte[] body = form.getBytes(UTF_8);
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
				// The body length is known in advance, so it is streamed with a fixed
				// Content-Length instead of being chunked.
				conn.setFixedLengthStreamingMode(body.length);
				OutputStream out = conn.getOutputStream();
				out.write(body);
				out.close();
			}
			int status = conn.getResponseCode();
			// Checked before the body or cookie is touched. The AppException thrown here is not an
			// IOException, so it leaves unchanged, and only the finally block runs.
			if (status != HttpURLConnection.HTTP_OK) {
				throw AppException.http(status);
			}
			String cookie = conn.getHeaderField("Set-Cookie");
			if (cookie != null) {
				// Only the name=value pair before the first semicolon is kept, dropping attributes
				// such as path. getCookie sends that pair on every later request.
				ac.setProperty("cookie", cookie.split(";")[0]);
			}
			return read(conn.getInputStream());
		} catch (IOException e) {
			// AppException.network sorts connection, timeout and read failures into the network,
			// socket or IO kinds.
			throw AppException.network(e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		byte[] b = new byte[4096];
		for (int n; (n = in.read(b)) != -1;) {
			buf.write(b, 0, n);
		}
		in.close();
		// The bytes are decoded only after all of them have arrived, so a multi-byte character
		// split across two reads still comes out whole.
		return buf.toString(UTF_8);
	}

	/**
	 * Asks the server to send a verification code to phone, by SMS (which 0) or by a voice call
	 * (which 1), toasts its reply, and holds the button back while a countdown of CODE_WAIT seconds
	 * runs on its text.
	 */
	public static void checkphonedo(final String phone, final TextView button, final AppContext ac,
			final Activity activity, final int which) {
		// Views may only be changed on the main thread, so every button and toast update is posted
		// through this handler.
		final Handler main = new Handler(Looper.getMainLooper());
		final CharSequence label = button.getText();
		// The button is disabled before the request starts, so a code cannot be asked for twice
		// while one request is running.
		button.setEnabled(false);
		new Thread() {
			public void run() {
				String message;
				boolean sent = false;
				try {
					Map<String, Object> params = new java.util.HashMap<String, Object>();
					params.put("telephone", phone);
					params.put("type", which);
					JSONObject reply = JSONObject.parseObject(post(ac, "sms/code", params));
					message = reply.getString("message");
					// The countdown runs only on statusCode 200. Any other status shows the
					// message and re-enables the button at once.
					sent = reply.getIntValue("statusCode") == 200;
				} catch (AppException e) {
					// On failure, the error toast is posted, and because sent stays false, the
					// final runnable restores the button straight away.
					message = null;
					final AppException error = e;
					main.post(new Runnable() {
						public void run() {
							error.makeToast(activity);
						}
					});
				}
				final String text = message;
				final boolean countdown = sent;
				main.post(new Runnable() {
					int left = CODE_WAIT;

					public void run() {
						// The reply message is shown once, on the first run, while left still
						// equals CODE_WAIT.
						if (text != null && left == CODE_WAIT) {
							UIHelper.ToastMessage(activity, text);
						}
						// Reposts itself every second. With CODE_WAIT at 60, the button shows 60
						// down to 1, and on the 61st run its label and enabled state come back.
						if (countdown && left > 0) {
							button.setText(left + "秒后重新获取");
							left--;
							main.postDelayed(this, 1000);
						} else {
							button.setText(label);
							button.setEnabled(true);
						}
					}
				});
			}
		}.start();
	}
}
