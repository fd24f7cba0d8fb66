/*
 * Drives the home, search and map screens under Robolectric. It checks that spinner choices in
 * Search come back to Main as a QueryCnd in the result intent, that a reopened Search shows the
 * earlier choices, and that zooming the map out swaps the marker layer of xiaoqus for one of
 * districts. The app's worker threads are awaited through TestSupport.waitFor, which idles the
 * main looper between polls.
 */
package com.nortarix.android.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixtalor.biz.model.QueryCnd;
import com.nortarix.android.app.api.EnhancedMapView;
import com.nortarix.android.app.ui.Main;
import com.nortarix.android.app.ui.MapOverlay;
import com.nortarix.android.app.ui.Search;
import com.nortarix.android.app.ui.TencentMap;
import com.tencent.tencentmap.mapsdk.map.GeoPoint;
import com.tencent.tencentmap.mapsdk.map.OverlayItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Search conditions returned to the home screen, and the map's markers. */
@RunWith(RobolectricTestRunner.class)
public class SearchAndMapTest {

	/**
	 * Search is started with the intent Main asked for. The method returns only after the first
	 * spinner's adapter holds five entries, because later selections index into that list.
	 */
	private static Search openSearch(ShadowActivity.IntentForResult asked) {
		Search search = Robolectric.buildActivity(Search.class, asked.intent).setup().get();
		Spinner districts = search.findViewById(R.id.Spinner01);
		TestSupport.waitFor("the districts", () -> districts.getAdapter() != null && districts.getAdapter().getCount() == 5);
		TestSupport.idle();
		return search;
	}

	/**
	 * Idling the main looper after the change runs the selection listener and anything it posts,
	 * so dependent spinners are filled before the caller goes on.
	 */
	private static void select(Search search, int spinner, int position) {
		((Spinner) search.findViewById(spinner)).setSelection(position);
		TestSupport.idle();
	}

	@Test
	public void aSearchByDistrictAndRoomsListsOnlyMatchingHouses() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		main.findViewById(R.id.main_head_search).performClick();
		ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
		Search search = openSearch(asked);
		select(search, R.id.Spinner01, 1);
		Spinner zones = search.findViewById(R.id.Spinner02);
		// Choosing district position 1 refills the zone spinner, and its item at position 1 must
		// be that district's zone.
		assertEquals("李家庄片区", zones.getAdapter().getItem(1));
		select(search, R.id.Spinner03, 3);
		search.findViewById(R.id.search_btn).performClick();

		// Search must end with RESULT_OK. The chosen positions 1 and 3 come back unchanged as the
		// district id and the rooms value.
		assertTrue(search.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(search).getResultCode());
		android.content.Intent result = shadowOf(search).getResultIntent();
		assertEquals(4, result.getIntExtra("result", 0));
		QueryCnd cnd = (QueryCnd) result.getSerializableExtra("querycnd");
		assertEquals(Integer.valueOf(1), cnd.getSelect_quxianid());
		assertEquals(Integer.valueOf(3), cnd.getSelect_fang());

		// Hands the result to Main as if Search had returned. The wait ends once the title shows
		// the search-results text and the footer progress view is gone.
		shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK, result);
		ListView list = main.findViewById(R.id.frame_listview_houseinfo);
		TestSupport.waitFor("the result", () -> ((TextView) main.findViewById(R.id.main_head_title)).getText().toString().equals("搜索结果")
				&& main.findViewById(R.id.listview_foot_progress).getVisibility() == View.GONE);
		// Only one house matches, so titles gives a single line ending in a newline.
		assertEquals("阳明花园-阳明路88号\n", TestSupport.titles(list, R.id.houseinfo_listitem_title));
	}

	@Test
	public void aReopenedSearchKeepsItsDistrictZoneAndAreaAndCanWidenItsRange() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		main.findViewById(R.id.main_head_search).performClick();
		ShadowActivity.IntentForResult asked = shadowOf(main).getNextStartedActivityForResult();
		Search search = openSearch(asked);
		select(search, R.id.Spinner01, 1);
		select(search, R.id.Spinner02, 2);
		select(search, R.id.Spinner04, 3);
		select(search, R.id.Spinner012, 1);
		search.findViewById(R.id.search_btn).performClick();
		shadowOf(main).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(search).getResultIntent());

		main.findViewById(R.id.main_head_search).performClick();
		// The spinners of this second Search are expected to show the district, zone and area
		// chosen the first time.
		Search again = openSearch(shadowOf(main).getNextStartedActivityForResult());
		assertEquals(1, ((Spinner) again.findViewById(R.id.Spinner01)).getSelectedItemPosition());
		assertEquals("三经路片区", ((Spinner) again.findViewById(R.id.Spinner02)).getSelectedItem());
		assertEquals(3, ((Spinner) again.findViewById(R.id.Spinner04)).getSelectedItemPosition());
		// Only Spinner012 changes here. The kept zone position 2 must give zone id 2, area
		// position 3 must come back as -3, and info_state as 0.
		select(again, R.id.Spinner012, 0);
		again.findViewById(R.id.search_btn).performClick();
		QueryCnd cnd = (QueryCnd) shadowOf(again).getResultIntent().getSerializableExtra("querycnd");
		assertEquals(Integer.valueOf(2), cnd.getSelect_zoneid());
		assertEquals(Integer.valueOf(-3), cnd.getSelect_mianji());
		assertEquals(Integer.valueOf(0), cnd.getInfo_state());
	}

	private static MapOverlay overlay(EnhancedMapView map) {
		// Null until the first overlay is added, which is what the waits poll for.
		return map.getOverlays().isEmpty() ? null : (MapOverlay) map.getOverlays().get(0);
	}

	/**
	 * Appends each marker title with a trailing space, so three markers give "a b c ".
	 */
	private static String names(MapOverlay overlay) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < overlay.size(); i++) {
			sb.append(overlay.getItem(i).getTitle()).append(' ');
		}
		return sb.toString();
	}

	/**
	 * The down and the up land on the same point 50 ms apart with no move between them, so the map
	 * view takes them as a tap and not a drag.
	 */
	private static void tap(View view, Point p) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y, 0));
	}

	@Test
	public void theMapShowsXiaoqusThenDistrictsAndATapShowsTheTip() {
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		main.findViewById(R.id.main_head_map).performClick();
		TencentMap page = Robolectric.buildActivity(TencentMap.class, shadowOf(main).getNextStartedActivity()).setup().get();
		EnhancedMapView map = page.findViewById(R.id.itemizedoverlayview);
		TestSupport.waitFor("the xiaoqus", () -> overlay(map) != null);
		// These are the zoom and centre the map page must open with. GeoPoint holds micro-degrees,
		// so this centre is about 28.68° latitude and 115.86° longitude.
		assertEquals(15, map.getZoomLevel());
		assertEquals(new GeoPoint(28682690, 115857930), map.getMapCenter());
		assertEquals("阳明花园 李家庄小区 三经路公寓 ", names(overlay(map)));

		OverlayItem first = overlay(map).getItem(0);
		// ItemizedOverlay.onTap hit-tests against the marker drawable's bounds, offset to the
		// marker's pixel. Moving 5 pixels up keeps the tap inside a marker drawn above its point.
		Point at = map.getProjection().toPixels(first.getPoint(), null);
		at.y -= 5;
		tap(map, at);
		// The tip is whichever child of the map holds a textview_title view. If several do, the
		// last one found is kept.
		View shown = null;
		for (int i = 0; i < map.getChildCount(); i++) {
			if (map.getChildAt(i).findViewById(R.id.textview_title) != null) {
				shown = map.getChildAt(i);
			}
		}
		assertTrue("the tip shows", shown != null);
		assertEquals("阳明花园\n阳明路88号", ((TextView) shown.findViewById(R.id.textview_title)).getText().toString());
		// A tap in the top-left corner hits no marker, and the tip must then be removed from the
		// map.
		tap(map, new Point(5, 5));
		assertEquals(-1, map.indexOfChild(shown));

		// Keeps the xiaoqu layer so its replacement can be detected. Three zoomOut steps take zoom
		// 15 to 12, and the wait holds until the first overlay is a different, non-null object.
		MapOverlay xiaoqus = overlay(map);
		for (int i = 0; i < 3; i++) {
			map.getController().zoomOut();
			TestSupport.idle();
		}
		TestSupport.waitFor("the districts", () -> overlay(map) != xiaoqus && overlay(map) != null);
		assertEquals("东湖区 西湖区 红谷滩新区 ", names(overlay(map)));
	}
}
