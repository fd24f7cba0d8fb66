/* Stand-in for the Tencent map SDK (a map renderer, not rebuilt here): turns pixels into points. */
package com.tencent.tencentmap.mapsdk.map;

import android.graphics.Point;

public interface Projection {

	GeoPoint fromPixels(int x, int y);

	Point toPixels(GeoPoint point, Point out);
}
