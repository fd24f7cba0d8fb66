/*
 * Stand-in for the Tencent map SDK (a map renderer, not rebuilt here): a layer of markers, each drawn
 * with the marker drawable at its point; a tap inside a marker's bounds goes to onTap(index).
 */
package com.tencent.tencentmap.mapsdk.map;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

	private final Drawable marker;

	public ItemizedOverlay(Drawable marker) {
		this.marker = marker;
	}

	/** Puts the drawable's bottom centre on the marker's point. */
	protected static Drawable boundCenterBottom(Drawable d) {
		d.setBounds(-d.getIntrinsicWidth() / 2, -d.getIntrinsicHeight(), d.getIntrinsicWidth() / 2, 0);
		return d;
	}

	protected abstract Item createItem(int i);

	public abstract int size();

	protected void populate() {
	}

	public Item getItem(int i) {
		return createItem(i);
	}

	protected boolean onTap(int index) {
		return false;
	}

	@Override
	public void draw(Canvas canvas, MapView mapView) {
		Point p = new Point();
		for (int i = 0; i < size(); i++) {
			mapView.getProjection().toPixels(createItem(i).getPoint(), p);
			canvas.save();
			canvas.translate(p.x, p.y);
			marker.draw(canvas);
			canvas.restore();
		}
	}

	@Override
	public boolean onTap(GeoPoint tapped, MapView mapView) {
		Point at = mapView.getProjection().toPixels(tapped, null);
		Point p = new Point();
		for (int i = size() - 1; i >= 0; i--) {
			mapView.getProjection().toPixels(createItem(i).getPoint(), p);
			Rect bounds = new Rect(marker.getBounds());
			bounds.offset(p.x, p.y);
			if (bounds.contains(at.x, at.y)) {
				return onTap(i);
			}
		}
		return false;
	}
}
