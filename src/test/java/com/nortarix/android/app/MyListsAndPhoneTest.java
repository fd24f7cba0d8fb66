/*
 * Exercises the user's own lists reached from Setting (published, favourites, viewed) and the
 * HouseInfoPhone page that shows owners' numbers and places calls. openList starts a Mylastest
 * from a Setting entry and waits for rows; tappedFirstRow taps position 1 and reports the class of
 * the activity started; openPhone waits until the call info fills or another activity starts.
 * Users are bound with TestSupport.bind before the pages that need one. ApiClient.COUNTTIME is
 * static, so the countdown test lowers it and sets it back to 30 at its end.
 */
package com.nortarix.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.nortarix.android.app.api.ApiClient;
import com.nortarix.android.app.ui.HouseInfoDetail;
import com.nortarix.android.app.ui.HouseInfoPhone;
import com.nortarix.android.app.ui.LoginDialog;
import com.nortarix.android.app.ui.Mylastest;
import com.nortarix.android.app.ui.Perfect_publish;
import com.nortarix.android.app.ui.Setting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The user's own lists, and the owner's phone with its daily limits. */
@RunWith(RobolectricTestRunner.class)
public class MyListsAndPhoneTest {

	private static Mylastest openList(int entry) {
		Setting setting = Robolectric.buildActivity(Setting.class).setup().get();
		setting.findViewById(entry).performClick();
		Mylastest list = Robolectric.buildActivity(Mylastest.class, shadowOf(setting).getNextStartedActivity()).setup().get();
		ListView rows = list.findViewById(R.id.f8fm_listview_active_release);
		// More than two adapter items are required before the list counts as loaded.
		TestSupport.waitFor("the list", () -> rows.getAdapter().getCount() > 2);
		return list;
	}

	private static String titles(Mylastest list) {
		return TestSupport.titles((ListView) list.findViewById(R.id.f8fm_listview_active_release), R.id.houseinfo_listitem_title);
	}

	private static String tappedFirstRow(Mylastest list) {
		shadowOf((ListView) list.findViewById(R.id.f8fm_listview_active_release)).performItemClick(1);
		return shadowOf(list).getNextStartedActivity().getComponent().getClassName();
	}

	private static HouseInfoPhone openPhone(int houseinfoid) {
		HouseInfoPhone phone = Robolectric.buildActivity(HouseInfoPhone.class,
				new Intent().putExtra("houseinfoid", houseinfoid)).setup().get();
		// A bound user gets the call info filled in; an unbound one gets another activity started
		// instead (LoginDialog, as the call test shows). The wait ends in either case.
		TestSupport.waitFor("the call info", () -> ((TextView) phone.findViewById(R.id.f8fm_detail_explain2)).length() > 0
				|| shadowOf(phone).peekNextStartedActivity() != null);
		return phone;
	}

	@Test
	public void theKnownUsersPublishedFavouriteAndViewedHouses() {
		// This user's published and favourite lists are fixed on the server. Titles are joined
		// with a newline after each, in list order.
		TestSupport.bind("13800000001");
		Mylastest published = openList(R.id.setting_mypublish);
		assertEquals("我发布的", ((TextView) published.findViewById(R.id.f8fm_mylastest_title)).getText().toString());
		assertEquals("龙门新村-龙门路33号\n阳明花园-阳明路88号\n", titles(published));
		// A published row opens Perfect_publish for editing, while a favourite row opens
		// HouseInfoDetail.
		assertEquals(Perfect_publish.class.getName(), tappedFirstRow(published));

		Mylastest favourites = openList(R.id.setting_mycollect);
		assertEquals("李家庄小区-李家庄路12号\n龙门新村-龙门路33号\n", titles(favourites));
		assertEquals(HouseInfoDetail.class.getName(), tappedFirstRow(favourites));

		// Opening house 2's detail records a view. The server's catalog 82 list for user 1 must
		// show id 2 first before the viewed list is opened.
		Robolectric.buildActivity(HouseInfoDetail.class, new Intent().putExtra("houseinfo_id", 2)).setup();
		TestSupport.waitFor("the view", () -> TestSupport.server("houseinfo/list?catalog=82&select_userid=1")
				.getJSONArray("list").getJSONObject(0).getIntValue("id") == 2);
		Mylastest viewed = openList(R.id.setting_myseen);
		assertEquals("历史浏览", ((TextView) viewed.findViewById(R.id.f8fm_mylastest_title)).getText().toString());
		assertTrue(titles(viewed), titles(viewed).startsWith("象山南苑-象山南路201号\n"));
	}

	@Test
	public void aCallDisablesTheOwnersButtonDuringTheCountdown() throws Exception {
		// With no bound user, opening the phone page starts LoginDialog.
		assertEquals(LoginDialog.class.getName(), shadowOf(openPhone(1)).getNextStartedActivity().getComponent().getClassName());

		TestSupport.bind("13844440001");
		HouseInfoPhone phone = openPhone(1);
		ViewGroup owners = phone.findViewById(R.id.f8fm_fandong_phone);
		assertEquals(1, owners.getChildCount());
		TextView owner = (TextView) owners.getChildAt(0);
		assertEquals("拔打房东(张先生)的电话", owner.getText().toString());
		TextView calls = phone.findViewById(R.id.f8fm_detail_explain2);
		// Lowered from 30, so both countdowns end within the waits.
		ApiClient.COUNTTIME = 3;
		owner.performClick();
		// Read straight after the click, the count still shows 0 calls.
		assertEquals("the call runs off the main thread", "2.每日免费拔打10次，已拔打0次。", calls.getText().toString());
		TestSupport.waitFor("the countdown", () -> !owner.isEnabled());
		// By the time the button is disabled, the count has risen to 1.
		assertEquals("2.每日免费拔打10次，已拔打1次。", calls.getText().toString());

		TextView other = (TextView) ((ViewGroup) openPhone(2).findViewById(R.id.f8fm_fandong_phone)).getChildAt(0);
		other.performClick();
		TestSupport.waitFor("the second countdown", () -> !other.isEnabled());
		TestSupport.waitFor("the end of both countdowns", () -> owner.isEnabled() && other.isEnabled());
		ApiClient.COUNTTIME = 30;
		// One call on house 1 and one on house 2 give call_num 2, even though the query names
		// house 1, so the count is per user and not per house.
		assertEquals(2, TestSupport.server("houseinfo/callinfo?houseinfoid=1&uid="
				+ ((AppContext) phone.getApplication()).getProperty("select_userid")).getJSONObject("user").getIntValue("call_num"));
	}

	@Test
	public void viewingNumbersStopsAtTheDailyLimit() {
		TestSupport.bind("13844440002");
		// House 3 is sold, so the first entry reports its status rather than a number.
		HouseInfoPhone sold = openPhone(3);
		sold.findViewById(R.id.f8fm_phone_viewtell).performClick();
		assertTrue(((TextView) ((ViewGroup) sold.findViewById(R.id.f8fm_phone_showtelephone)).getChildAt(0))
				.getText().toString().contains("该房源状态为 已售"));

		// House 2 is opened 11 times. The first 10 show the owner's number and disable the view
		// button; the 11th gets the refusal text, so the daily limit is 10 views. The wait accepts
		// either a number or a refusal.
		for (int i = 1; i <= 11; i++) {
			HouseInfoPhone phone = openPhone(2);
			phone.findViewById(R.id.f8fm_phone_viewtell).performClick();
			ViewGroup numbers = phone.findViewById(R.id.f8fm_phone_showtelephone);
			TextView refusal = phone.findViewById(R.id.f8fm_phone_viewteltextview);
			TestSupport.waitFor("the numbers", () -> numbers.getChildCount() > 0 || refusal.length() > 0);
			if (i <= 10) {
				assertEquals("房东:李女士;电话号码为:13900000002", ((TextView) numbers.getChildAt(0)).getText().toString());
				assertFalse(phone.findViewById(R.id.f8fm_phone_viewtell).isEnabled());
			} else {
				assertEquals("今日免费查看次数已用完", refusal.getText().toString());
			}
		}
	}
}
