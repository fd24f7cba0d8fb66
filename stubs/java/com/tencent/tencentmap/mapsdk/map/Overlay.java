/* Stand-in for the Tencent map SDK (a map renderer, not rebuilt here): a layer drawn on a map. */
package com.tencent.tencentmap.mapsdk.map;

import android.graphics.Canvas;

public abstract class Overlay {

	public void draw(Canvas canvas, MapView mapView) {
	}

	/** A tap at p; true when this layer took it. */
	public boolean onTap(GeoPoint p, MapView mapView) {
		return false;
	}
}
