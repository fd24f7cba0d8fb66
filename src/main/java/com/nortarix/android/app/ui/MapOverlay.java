package com.nortarix.android.app.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.nortarix.android.app.R;
import com.tencent.tencentmap.mapsdk.map.GeoPoint;
import com.tencent.tencentmap.mapsdk.map.ItemizedOverlay;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.OverlayItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The markers of the map, one for each "px_py_name_text_id" string (latitude, longitude, name, the
 * address or comment, id); type 0 holds xiaoqus, 1 districts. A tapped marker's name and text go
 * into the tip view before the listener hears of it; a tap beside every marker is an empty tap.
 */
public class MapOverlay extends ItemizedOverlay<OverlayItem> {

	public interface OnTapListener {
		void onTap(OverlayItem item);

		void onEmptyTap(GeoPoint pt);
	}

	private final List<OverlayItem> items = new ArrayList<OverlayItem>();
	private final View tip;
	private OnTapListener listener;

	public MapOverlay(Drawable marker, Context context, View tip, List<String> markers, int type) {
		// boundCenterBottom makes the bottom centre of the picture sit on the point.
		super(boundCenterBottom(marker));
		this.tip = tip;
		for (String m : markers) {
			// Each string needs at least four parts; a name or text holding "_" shifts the parts
			// after it.
			String[] p = m.split("_");
			// Degrees become the millionths GeoPoint takes, so 39.9 becomes 39900000.
			GeoPoint point = new GeoPoint((int) (Double.parseDouble(p[0]) * 1E6), (int) (Double.parseDouble(p[1]) * 1E6));
			items.add(new OverlayItem(point, p[2], p[3]));
		}
		// populate must come after every item is added, so the overlay knows their number.
		populate();
	}

	public void setOnTapListener(OnTapListener listener) {
		this.listener = listener;
	}

	@Override
	protected OverlayItem createItem(int i) {
		return items.get(i);
	}

	@Override
	public int size() {
		return items.size();
	}

	@Override
	protected boolean onTap(int index) {
		OverlayItem item = items.get(index);
		((TextView) tip.findViewById(R.id.textview_title)).setText(item.getTitle() + "\n" + item.getSnippet());
		if (listener != null) {
			listener.onTap(item);
		}
		// The tap is handled here and goes no further.
		return true;
	}

	@Override
	public boolean onTap(GeoPoint p, MapView mapView) {
		// super calls onTap(int) and returns true when a marker was hit; otherwise the tap counts
		// as empty.
		if (super.onTap(p, mapView)) {
			return true;
		}
		if (listener != null) {
			listener.onEmptyTap(p);
		}
		// false lets the map handle the empty tap as well.
		return false;
	}
}
