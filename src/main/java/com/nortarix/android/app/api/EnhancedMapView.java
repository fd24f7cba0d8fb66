package com.nortarix.android.app.api;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.tencentmap.mapsdk.map.GeoPoint;
import com.tencent.tencentmap.mapsdk.map.MapView;

/**
 * A map view that tells its listeners when the zoom level or the centre has changed. It looks after
 * each layout, so the first one, once the view has its size, reports the starting zoom and centre.
 */
public class EnhancedMapView extends MapView {

	public interface OnZoomChangeListener {
		void onZoomChange(MapView view, int newZoom, int oldZoom);
	}

	public interface OnPanChangeListener {
		void onPanChange(MapView view, GeoPoint newCenter, GeoPoint oldCenter);
	}

	private OnZoomChangeListener zoomListener;
	private OnPanChangeListener panListener;
	/**
	 * Starts at -1, so the first sized layout reports its zoom as changed from -1.
	 */
	private int lastZoom = -1;
	private GeoPoint lastCenter;

	public EnhancedMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnZoomChangeListener(OnZoomChangeListener listener) {
		zoomListener = listener;
	}

	public void setOnPanChangeListener(OnPanChangeListener listener) {
		panListener = listener;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Until the view has a size, its zoom and centre mean nothing, so nothing is reported.
		if (getWidth() == 0 || getHeight() == 0) {
			return;
		}
		int zoom = getZoomLevel();
		GeoPoint center = getMapCenter();
		if (zoom != lastZoom) {
			int old = lastZoom;
			lastZoom = zoom;
			// A zoom change takes the new centre as well, so a move made with it raises no pan
			// event afterwards.
			lastCenter = center;
			if (zoomListener != null) {
				zoomListener.onZoomChange(this, zoom, old);
			}
		} else if (!center.equals(lastCenter)) {
			GeoPoint old = lastCenter;
			lastCenter = center;
			if (panListener != null) {
				panListener.onPanChange(this, center, old);
			}
		}
	}
}
