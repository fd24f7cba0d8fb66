/*
 * Drives binding and unbinding a phone under Robolectric. open builds Main and Setting, clicks the
 * bind entry and starts LoginDialog from the intent Setting fired; askCode types the number and
 * requests an SMS code; submit types a code and presses the login button. The shared application's
 * properties and the test server's SMS outbox serve as evidence. The bind test must finish binding
 * before it opens the dialog again, because only a bound phone makes the dialog offer unbinding.
 */
package com.nortarix.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.nortarix.android.app.ui.LoginDialog;
import com.nortarix.android.app.ui.Main;
import com.nortarix.android.app.ui.Setting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Binding and unbinding a phone with a verification code, from Setting. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	/**
	 * The -1 default makes a missing LOGINTYPE extra fail the check. The dialog is built from the
	 * same intent Setting started, so it receives the extras Setting put in.
	 */
	private static LoginDialog open() {
		Robolectric.buildActivity(Main.class).setup();
		Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
		setting.findViewById(R.id.setting_bind).performClick();
		Intent intent = shadowOf(setting).getNextStartedActivity();
		assertEquals(LoginDialog.LOGIN_SETTING, intent.getIntExtra("LOGINTYPE", -1));
		return Robolectric.buildActivity(LoginDialog.class, intent).setup().get();
	}

	/** Types the number, asks for a code by SMS and returns the code the server sent. */
	private static String askCode(LoginDialog login, String phone) {
		// The outbox code is read before the request and handed to codeSentTo along with the
		// number.
		String old = TestSupport.server("sms/outbox?telephone=" + phone).getString("code");
		((EditText) login.findViewById(R.id.login_account)).setText(phone);
		// The view with id login_checkbox_rememberMe is the button that asks for a code. Its click
		// raises a chooser, and item 0 of that chooser sends the SMS.
		login.findViewById(R.id.login_checkbox_rememberMe).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		return TestSupport.codeSentTo(phone, old);
	}

	/**
	 * The same login button both binds and unbinds; which one happens depends on how the dialog
	 * was opened.
	 */
	private static void submit(LoginDialog login, String code) {
		((EditText) login.findViewById(R.id.login_password)).setText(code);
		login.findViewById(R.id.login_btn_login).performClick();
	}

	@Test
	public void bindWithTheCodeSentThenUnbind() {
		AppContext ac = (AppContext) RuntimeEnvironment.getApplication();
		LoginDialog login = open();
		// With no phone bound, the button carries the bind label.
		assertEquals("一键登录", ((Button) login.findViewById(R.id.login_btn_login)).getText().toString());
		TextView codeButton = login.findViewById(R.id.login_checkbox_rememberMe);
		submit(login, askCode(login, "13811110001"));
		// Checked straight after the click and before any wait: the code button is already
		// disabled.
		assertTrue("the code entry waits", !codeButton.isEnabled());
		// The dialog finishes only once the bind request has returned, so isFinishing marks
		// completion.
		TestSupport.waitFor("the bind", login::isFinishing);
		assertEquals("13811110001", ac.getProperty("telephone"));
		assertEquals(Main.macid, ac.getProperty("macid"));
		assertEquals("13811110001", Main.telephone);
		// A freshly bound user gets an id above 2.
		assertTrue(Integer.parseInt(ac.getProperty("select_userid")) > 2);
		// A successful bind hands control back to Setting.
		assertEquals(Setting.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

		LoginDialog logout = open();
		// Now that telephone is set, the reopened dialog shows the unbind label instead.
		assertEquals("注销", ((Button) logout.findViewById(R.id.login_btn_login)).getText().toString());
		submit(logout, askCode(logout, "13811110001"));
		TestSupport.waitFor("the unbind", logout::isFinishing);
		// Unbinding clears telephone and select_userid but keeps the number as oldtelephone, and
		// the next dialog prefills the account field from it.
		assertNull(ac.getProperty("telephone"));
		assertNull(ac.getProperty("select_userid"));
		assertEquals("13811110001", ac.getProperty("oldtelephone"));
		assertEquals("13811110001", ((EditText) open().findViewById(R.id.login_account)).getText().toString());
	}

	@Test
	public void aWrongCodeShowsTheMessageAndTheFormAgain() {
		LoginDialog login = open();
		String code = askCode(login, "13811110002");
		// The submitted code always differs from the one sent: a sent 000000 is answered with
		// 111111, any other code with 000000.
		submit(login, code.equals("000000") ? "111111" : "000000");
		TestSupport.waitFor("the refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		// After the refusal the switcher is back at child 0, the form, and nothing is stored.
		assertEquals(0, ((android.widget.ViewSwitcher) login.findViewById(R.id.logindialog_view_switcher)).getDisplayedChild());
		assertNull(((AppContext) RuntimeEnvironment.getApplication()).getProperty("telephone"));
	}

	@Test
	public void aNumberThatIsNoMobileAsksForNoCode() {
		LoginDialog login = open();
		((EditText) login.findViewById(R.id.login_account)).setText("12345");
		login.findViewById(R.id.login_checkbox_rememberMe).performClick();
		AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(choice).clickOnItem(0);
		assertEquals(login.getString(R.string.login_dialog_checkphonenumber), ShadowToast.getTextOfLatestToast());
		assertNull(TestSupport.server("sms/outbox?telephone=12345").getString("code"));
	}

	@Test
	public void anEmptyCodeIsRefusedBeforeAnyRequest() {
		LoginDialog login = open();
		((EditText) login.findViewById(R.id.login_account)).setText("13811110003");
		// The toast is read without waiting, so an empty code is refused within the click itself.
		login.findViewById(R.id.login_btn_login).performClick();
		assertEquals(login.getString(R.string.msg_login_veritycode_null), ShadowToast.getTextOfLatestToast());
	}
}
