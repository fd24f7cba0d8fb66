/*
 * Covers publishing a house from Main in two steps. PublishHouses takes area, layout and price;
 * PublishHousesNext takes the contact and, for an unbound number, an SMS code. It also covers
 * editing the basics of a house from Perfect_publish. The first form keeps a draft in the
 * application's properties, and a successful send clears it. The send dialog's positive button
 * starts Perfect_publish with the new houseinfoid, which is compared with the newest house in the
 * server's list for the catalog.
 */
package com.nortarix.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.nortarix.android.app.ui.HouseInfoDetail;
import com.nortarix.android.app.ui.Main;
import com.nortarix.android.app.ui.Perfect_publish;
import com.nortarix.android.app.ui.PublishHouses;
import com.nortarix.android.app.ui.PublishHousesNext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Publishing a house in two steps, and editing its basics. */
@RunWith(RobolectricTestRunner.class)
public class PublishTest {

	/**
	 * Holds the application shared by every activity the tests build; its properties hold the
	 * draft, the bound number and the user id.
	 */
	private final AppContext ac = (AppContext) RuntimeEnvironment.getApplication();

	private static PublishHouses openFromMain() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		main.findViewById(R.id.main_head_pub_houseinfo).performClick();
		PublishHouses pub = Robolectric.buildActivity(PublishHouses.class, shadowOf(main).getNextStartedActivity()).setup().get();
		// Waits for the static AppContext.array to be filled before the form is used.
		TestSupport.waitFor("the xiaoqu list", () -> AppContext.array != null);
		return pub;
	}

	private static void type(android.app.Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Fills ten fields with fixed values plus the given price. The 88 typed into f8fm_fufy_mianji
	 * is what the draft check reads back from the properties.
	 */
	private static void fill(PublishHouses pub, String price) {
		type(pub, R.id.f8fm_fufy_fang, "2");
		type(pub, R.id.f8fm_fufy_ting, "1");
		type(pub, R.id.f8fm_fufy_wei, "1");
		type(pub, R.id.f8fm_fufy_rou, "4");
		type(pub, R.id.f8fm_fufy_gongrou, "9");
		type(pub, R.id.f8fm_fufy_dong, "7");
		type(pub, R.id.f8fm_fufy_duanyuan, "1");
		type(pub, R.id.f8fm_fufy_shi, "402");
		type(pub, R.id.f8fm_fufy_mianji, "88");
		type(pub, R.id.f8fm_fufy_price, price);
	}

	/** Goes on to PublishHousesNext and fills the contact. */
	private static PublishHousesNext next(PublishHouses pub, String phone) {
		pub.findViewById(R.id.f8fm_app_fufy).performClick();
		Intent next = shadowOf(pub).getNextStartedActivity();
		assertEquals(PublishHousesNext.class.getName(), next.getComponent().getClassName());
		PublishHousesNext form = Robolectric.buildActivity(PublishHousesNext.class, next).setup().get();
		type(form, R.id.user_info_username, "陈先生");
		type(form, R.id.user_info_phonenumber, phone);
		return form;
	}

	/** Sends the form and returns the houseinfoid of the dialog's 完善房源资料. */
	private static int send(PublishHousesNext form) {
		// The id comes from the started intent. If the extra is missing it defaults to 0, which
		// fails the later comparison with the server's newest id.
		form.findViewById(R.id.f8fm_info_fufy).performClick();
		TestSupport.waitFor("the published dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		TestSupport.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		Intent perfect = shadowOf(form).getNextStartedActivity();
		assertEquals(Perfect_publish.class.getName(), perfect.getComponent().getClassName());
		return perfect.getIntExtra("houseinfoid", 0);
	}

	private static JSONObject newest(int catalog) {
		// Returns the first item of the catalog's first page of 20, which the tests take as the
		// house they just sent. The sale test uses catalog 1, the rent test catalog 6.
		return TestSupport.server("houseinfo/list?catalog=" + catalog + "&pagenum=0&pagesize=20").getJSONArray("list").getJSONObject(0);
	}

	@Test
	public void aSaleByAnUnboundPhoneWithItsCodeIsListed() {
		PublishHouses pub = openFromMain();
		pub.findViewById(R.id.f8fm_app_fu2sf).performClick();
		type(pub, R.id.f8fm_app_showarea, "xiangshan");
		ListView choices = pub.findViewById(R.id.f8fm_app_choosearea);
		assertEquals(View.VISIBLE, pub.findViewById(R.id.f8fm_app_a).getVisibility());
		TestSupport.waitFor("the choices", () -> choices.getChildCount() > 0);
		// Typing a known area shows the suggestion panel. Tapping the first suggestion stores its
		// area id, 4, as a property.
		assertEquals("象山南苑(象山南路片区)", ((TextView) choices.getChildAt(0).findViewById(R.id.f8fm_fufy_listview)).getText().toString());
		shadowOf(choices).performItemClick(0);
		assertEquals("4", ac.getProperty("f8fm_fufy_areaid"));
		fill(pub, "66");
		// The draft is saved to the properties as it is typed.
		assertEquals("88", ac.getProperty("f8fm_fufy_mianji"));

		PublishHousesNext form = next(pub, "13822220001");
		// An unbound number shows the code section.
		assertEquals(View.VISIBLE, form.findViewById(R.id.f8fm_info_showorhide).getVisibility());
		String old = TestSupport.server("sms/outbox?telephone=13822220001").getString("code");
		form.findViewById(R.id.f8fm_app_checkphone).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		type(form, R.id.f8fm_app_checknumber, TestSupport.codeSentTo("13822220001", old));
		int id = send(form);

		assertEquals("13822220001", ac.getProperty("telephone"));
		assertNotNull(ac.getProperty("select_userid"));
		// A send with a valid code binds the number, sets the user id and drops the draft.
		assertNull("the draft is dropped", ac.getProperty("f8fm_fufy_mianji"));
		JSONObject house = newest(1);
		assertEquals(id, house.getIntValue("id"));
		assertEquals("象山南苑", house.getString("xiaoquname"));
		// The price 66 is stored as the total price, and the bound user is stored as the inserter.
		assertEquals(66.0, house.getDoubleValue("house_totalprice"), 0.001);
		assertEquals(Integer.valueOf(ac.getProperty("select_userid")), house.getInteger("insert_userid"));
	}

	@Test
	public void aRentByABoundPhoneNeedsNoCode() {
		TestSupport.bind("13822220002");
		PublishHouses pub = openFromMain();
		pub.findViewById(R.id.f8fm_app_fuczf).performClick();
		// Choosing rent changes the price label.
		assertEquals("租金:", ((TextView) pub.findViewById(R.id.f8fm_app_price)).getText().toString());
		type(pub, R.id.f8fm_app_showarea, "滨江花苑");
		// A name that matches no suggestion keeps the panel hidden.
		assertEquals(View.GONE, pub.findViewById(R.id.f8fm_app_a).getVisibility());
		fill(pub, "1500");
		PublishHousesNext form = next(pub, "13822220002");
		// A bound number shows no code section.
		assertEquals(View.GONE, form.findViewById(R.id.f8fm_info_showorhide).getVisibility());
		int id = send(form);

		JSONObject house = newest(6);
		assertEquals(id, house.getIntValue("id"));
		assertEquals("滨江花苑", house.getString("xiaoqu_nickname"));
		// The house is stored under its typed name, with no xiaoqu id, and 1500 is saved as
		// house_zujing.
		assertNull(house.get("house_xiaoquID"));
		assertEquals(1500.0, house.getDoubleValue("house_zujing"), 0.001);
	}

	@Test
	public void aFormWithEmptyFieldsIsRefused() {
		PublishHouses pub = openFromMain();
		type(pub, R.id.f8fm_app_showarea, "某小区");
		type(pub, R.id.f8fm_fufy_fang, "");
		// One empty field and an area of 20000 should each get their own error: the empty field
		// the required-data message, the area the above-10000 message.
		type(pub, R.id.f8fm_fufy_mianji, "20000");
		pub.findViewById(R.id.f8fm_app_fufy).performClick();
		// A refused form starts no next activity.
		assertNull(shadowOf(pub).getNextStartedActivity());
		assertEquals(pub.getString(R.string.f8fm_fufy_data), ShadowToast.getTextOfLatestToast());
		assertEquals(pub.getString(R.string.f8fm_fufy_data), ((EditText) pub.findViewById(R.id.f8fm_fufy_fang)).getError().toString());
		assertEquals(pub.getString(R.string.f8fm_fufy_less10000),
				((EditText) pub.findViewById(R.id.f8fm_fufy_mianji)).getError().toString());
	}

	@Test
	public void theContactIsCheckedAsTypedAfterTheUserComesBack() {
		ActivityController<PublishHousesNext> form = Robolectric.buildActivity(PublishHousesNext.class).setup();
		// The activity is paused, stopped and resumed before typing, so the checks must still run
		// after a return.
		form.pause().stop().restart().start().resume();
		EditText name = form.get().findViewById(R.id.user_info_username);
		name.setText("陈");
		name.setText("");
		// Setting and then clearing the name raises the error straight away; String.valueOf keeps
		// a missing error from throwing.
		assertEquals(form.get().getString(R.string.f8fm_info_username), String.valueOf(name.getError()));
	}

	@Test
	public void anEditOfTheBasicsIsSavedAndShown() {
		openFromMain().findViewById(R.id.f8fm_app_fu2sf).performClick();
		Perfect_publish perfect = Robolectric.buildActivity(Perfect_publish.class,
				new Intent().putExtra("houseinfoid", 5)).setup().get();
		TestSupport.waitFor("the house", () -> ((TextView) perfect.findViewById(R.id.f8fm_perfect_decorate)).length() > 0);
		perfect.findViewById(R.id.f8fm_info_updateinfo).performClick();
		// The update button opens a popup window. Its favourites entry starts PublishHouses with
		// index 1.
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		popup.findViewById(R.id.user_info_favorites).performClick();
		Intent edit = shadowOf(perfect).getNextStartedActivity();
		assertEquals(1, edit.getIntExtra("index", 0));

		PublishHouses pub = Robolectric.buildActivity(PublishHouses.class, edit).setup().get();
		// When editing, the area field is disabled and the area is prefilled from the server as
		// 72.0.
		assertTrue(!pub.findViewById(R.id.f8fm_app_showarea).isEnabled());
		assertEquals("72.0", ((EditText) pub.findViewById(R.id.f8fm_fufy_mianji)).getText().toString());
		type(pub, R.id.f8fm_fufy_price, "1900");
		pub.findViewById(R.id.f8fm_app_fufy).performClick();
		TestSupport.waitFor("the saved dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing()
				&& ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE) != null);
		TestSupport.clickDialogButton(DialogInterface.BUTTON_POSITIVE);
		// Confirming the saved dialog finishes the edit form.
		assertTrue(pub.isFinishing());

		HouseInfoDetail detail = Robolectric.buildActivity(HouseInfoDetail.class,
				new Intent().putExtra("houseinfo_id", 5)).setup().get();
		TextView body = detail.findViewById(R.id.houseinfo_detail_body);
		// The new price shows in the detail's rent line, and house 5 stays in catalog 6.
		TestSupport.waitFor("the detail", () -> body.getText().toString().contains("租金:1900元/月"));
		assertTrue("still for rent", TestSupport.server("houseinfo/list?catalog=6&pagenum=0&pagesize=20")
				.getJSONArray("list").stream().anyMatch(h -> ((JSONObject) h).getIntValue("id") == 5));
	}
}
