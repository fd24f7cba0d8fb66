/* Stand-in for the Tencent map SDK (a map renderer, not rebuilt here): moves and zooms a map view. */
package com.tencent.tencentmap.mapsdk.map;

public class MapController {

	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void setCenter(GeoPoint point) {
		mapView.moveTo(point, mapView.getZoomLevel());
	}

	public int setZoom(int zoom) {
		mapView.moveTo(mapView.getMapCenter(), zoom);
		return mapView.getZoomLevel();
	}

	public boolean zoomOut() {
		return setZoom(mapView.getZoomLevel() - 1) > 0;
	}
}
