package com.nortarix.android.app;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.nortarix.android.app.ui.LoginDialog;
import com.nortarix.android.app.ui.Main;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

/** Waiting for the app's worker threads, and reading what the stand-in server holds. */
public final class TestSupport {

	private TestSupport() {
	}

	/** Runs the main looper until the condition holds, for at most 15 s. */
	public static void waitFor(String what, Callable<Boolean> condition) {
		// The deadline is wall-clock time. Each round runs the main looper and then checks. The 20
		// ms sleep gives worker threads time to deliver.
		long end = System.currentTimeMillis() + 15000;
		try {
			while (System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return;
				}
				Thread.sleep(20);
			}
		} catch (Exception e) {
			// An exception from the condition or from the sleep becomes an AssertionError named by
			// what; an AssertionError from the condition passes through unchanged.
			throw new AssertionError(what, e);
		}
		fail("timed out waiting for " + what);
	}

	/** A GET of the stand-in server, as JSON. */
	public static JSONObject server(String pathAndQuery) {
		try {
			// The path and query are appended as given, so callers must pass them already escaped.
			HttpURLConnection c = (HttpURLConnection) new URL("http://www.housing-app.example/app/" + pathAndQuery).openConnection();
			// A status of 400 or more makes this throw, and the throw fails the test.
			InputStream in = c.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			in.transferTo(out);
			return JSONObject.parseObject(out.toString("UTF-8"));
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** The verification code that the server sent last to phone, once it has sent one after old. */
	public static String codeSentTo(String phone, String old) {
		// A one-slot array because the lambda can only capture an effectively final local; it
		// holds the last code read.
		String[] code = new String[1];
		waitFor("a code for " + phone, () -> {
			code[0] = server("sms/outbox?telephone=" + phone).getString("code");
			// A null old means any code counts; otherwise only a different code ends the wait.
			return code[0] != null && !code[0].equals(old);
		});
		return code[0];
	}

	/** Runs what is due on the main looper. */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Clicks a button of the dialog shown last. */
	public static void clickDialogButton(int which) {
		// which is one of the DialogInterface.BUTTON_ constants; idling runs what the click
		// posted.
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		idle();
	}

	/** Binds phone through LoginDialog from the home screen, with the code the server sent. */
	public static void bind(String phone) {
		Robolectric.buildActivity(Main.class).setup();
		LoginDialog login = Robolectric.buildActivity(LoginDialog.class).setup().get();
		// The code is read before a new one is requested, so codeSentTo waits for a fresh one
		// instead of taking a stale one.
		String old = server("sms/outbox?telephone=" + phone).getString("code");
		((EditText) login.findViewById(R.id.login_account)).setText(phone);
		login.findViewById(R.id.login_checkbox_rememberMe).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		((EditText) login.findViewById(R.id.login_password)).setText(codeSentTo(phone, old));
		login.findViewById(R.id.login_btn_login).performClick();
		waitFor("the bind of " + phone, login::isFinishing);
	}

	/** The texts of a list's rows' title views. */
	public static String titles(ListView list, int titleId) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// A null convertView builds each row anew. Rows without the title view are skipped, so
			// an empty list gives "".
			View row = list.getAdapter().getView(i, null, list);
			TextView title = row == null ? null : (TextView) row.findViewById(titleId);
			if (title != null) {
				sb.append(title.getText()).append('\n');
			}
		}
		return sb.toString();
	}
}
