/*
 * Checks Main's home list and the HouseInfoDetail page against the test server's listings. The
 * list switches from sale to rent houses, a long pull refreshes it, a tapped row starts the
 * detail, and an unknown id shows the server's message. Each test builds its own activity and
 * polls with TestSupport.waitFor, because rows and text arrive after setup returns.
 */
package com.nortarix.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nortarix.android.app.ui.HouseInfoDetail;
import com.nortarix.android.app.ui.Main;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The start: the home screen's lists and a house's detail. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {

	@Test
	public void homeListsHousesForSaleThenForRent() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		ListView list = main.findViewById(R.id.frame_listview_houseinfo);
		// The sale list counts as loaded once one sale title shows. Another sale title must then
		// be present and a rent-only title absent.
		TestSupport.waitFor("houses for sale", () -> TestSupport.titles(list, R.id.houseinfo_listitem_title).contains("阳明花园"));
		String sale = TestSupport.titles(list, R.id.houseinfo_listitem_title);
		assertTrue(sale, sale.contains("象山南苑"));
		assertFalse(sale, sale.contains("龙门新村"));

		// This button switches the same ListView to rent houses; the sale title must then be gone.
		main.findViewById(R.id.frame_btn_hirehouseinfo_lastest).performClick();
		TestSupport.waitFor("houses for rent", () -> TestSupport.titles(list, R.id.houseinfo_listitem_title).contains("龙门新村"));
		assertFalse(TestSupport.titles(list, R.id.houseinfo_listitem_title).contains("阳明花园"));
	}

	/**
	 * All three events share down time t and are 50 ms apart at x 100. The gesture starts at y 20,
	 * so drag(list, 300) ends at y 320.
	 */
	private static void drag(ListView list, int dy) {
		long t = android.os.SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 20 + dy, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 20 + dy, 0));
	}

	@Test
	public void pullingTheListDownPastItsHeaderRefreshesIt() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		ListView list = main.findViewById(R.id.frame_listview_houseinfo);
		TestSupport.waitFor("houses", () -> list.getAdapter().getCount() > 2);
		TextView updated = main.findViewById(R.id.head_lastUpdatedTextView);
		// A 10 pixel pull leaves the header's progress bar gone.
		drag(list, 10);
		assertEquals("a short pull does not refresh", View.GONE, main.findViewById(R.id.head_progressBar).getVisibility());
		// A 300 pixel pull passes the header; the refresh is done when the last-updated text
		// starts with the pull_to_refresh_update string.
		drag(list, 300);
		TestSupport.waitFor("the refresh", () -> updated.getText().toString().startsWith(main.getString(R.string.pull_to_refresh_update)));
	}

	@Test
	public void aTappedRowOpensTheHouseAndItsDetailShows() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		ListView list = main.findViewById(R.id.frame_listview_houseinfo);
		TestSupport.waitFor("houses", () -> list.getAdapter().getCount() > 2);
		// Only the class of the started activity is checked. The detail below is built directly
		// with id 1 rather than from that intent.
		shadowOf(list).performItemClick(1);
		Intent opened = shadowOf(main).getNextStartedActivity();
		assertEquals(HouseInfoDetail.class.getName(), opened.getComponent().getClassName());

		HouseInfoDetail detail = Robolectric.buildActivity(HouseInfoDetail.class,
				new Intent().putExtra("houseinfo_id", 1)).setup().get();
		TextView body = detail.findViewById(R.id.houseinfo_detail_body);
		TestSupport.waitFor("the detail", () -> body.getText().length() > 0);
		// House 1's body text must contain its layout, its price and its decoration.
		assertTrue(body.getText().toString(), body.getText().toString().contains("3房2厅1卫"));
		assertTrue(body.getText().toString().contains("95.0万"));
		assertTrue(body.getText().toString().contains("精装"));
	}

	@Test
	public void anUnknownHouseShowsTheServersMessage() {
		// The server knows no house 9999; its message appears both as a toast and in the title
		// view.
		HouseInfoDetail detail = Robolectric.buildActivity(HouseInfoDetail.class,
				new Intent().putExtra("houseinfo_id", 9999)).setup().get();
		TestSupport.waitFor("the message", () -> "房源不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("房源不存在", ((TextView) detail.findViewById(R.id.houseinfo_detail_title)).getText().toString());
	}
}
