/*
 * Shows a full-screen map, loads point records for the visible area through the application
 * context and draws them as a tappable overlay. Pan, zoom and the page button each read the
 * visible corners, build a query map with getMap and call loadLvData. loadLvData fetches and
 * parses on a background thread, then posts a message to the handler from getLvHandler. That
 * handler runs on the main thread and replaces the overlay. The fields type, pagenumber,
 * lastPageLoaded and count are shared by the listeners, the button and the loader thread.
 */
package com.nortarix.android.app.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nortarix.android.app.AppContext;
import com.nortarix.android.app.AppException;
import com.nortarix.android.app.R;
import com.nortarix.android.app.api.EnhancedMapView;
import com.nortarix.android.app.common.UIHelper;
import com.tencent.tencentmap.mapsdk.map.GeoPoint;
import com.tencent.tencentmap.mapsdk.map.MapActivity;
import com.tencent.tencentmap.mapsdk.map.MapController;
import com.tencent.tencentmap.mapsdk.map.MapView;
import com.tencent.tencentmap.mapsdk.map.OverlayItem;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TencentMap extends MapActivity {
	private ImageView user_info_back11;
	private Button f8fm_app_head_pageother;
	private Handler lvHandler;

	View viewTip = null;
	private Drawable marker;
	MapController mMapController;
	EnhancedMapView mMapView;

	int iTipTranslateX = 0;
	int iTipTranslateY = 0;
	/**
	 * A load that returns fewer than 10 records sets this true, and one that returns more than 10
	 * sets it false. Exactly 10 leaves it as it was.
	 */
	private boolean lastPageLoaded = false;
	private int pagenumber = 0;
	/**
	 * Set to 1 on the first zoom to level 15 and never reset here, so only that first zoom to 15
	 * triggers a load.
	 */
	int count = 0;
	/**
	 * Chooses the query and the record fields: 0 uses getMapData with xiaoquname and address, 1
	 * uses getMapDataQuxian with quxianname and comment.
	 */
	private int type;// 0详细 1 区县
	private EnhancedMapView.OnZoomChangeListener mMapViewOnZoomChangeListener = new EnhancedMapView.OnZoomChangeListener() {
		@Override
		public void onZoomChange(MapView mMapView, int newZoom, int oldZoom) {
			// Zooms to 13 or 14 switch to detail records without loading; the next pan or page
			// press loads with type 0.
			if (newZoom == 13 || newZoom == 14) {
				type = 0;
			}
			if (newZoom == 15 && count == 0) {
				type = 0;
				count = 1;
				// The bottom-left pixel (0, height) and the top-right pixel (width, 0) bound the
				// visible area that is sent as the query box.
				GeoPoint pointLeft = mMapView.getProjection().fromPixels(0, mMapView.getHeight());
				GeoPoint pointRight = mMapView.getProjection().fromPixels(mMapView.getWidth(), 0);
				if (((AppContext) getApplication()).isNetworkConnected()) {
					Map<String, Object> params = getMap(pointLeft, pointRight);
					loadLvData(0, lvHandler, params, type);
				}
			} else if (newZoom <= 12) {
				type = 1;
				GeoPoint pointLeft = mMapView.getProjection().fromPixels(0, mMapView.getHeight());
				GeoPoint pointRight = mMapView.getProjection().fromPixels(mMapView.getWidth(), 0);
				Map<String, Object> params = getMap(pointLeft, pointRight);
				loadLvData(0, lvHandler, params, type);
			}
		}
	};
	private EnhancedMapView.OnPanChangeListener mMapViewOnPanChangeListener = new EnhancedMapView.OnPanChangeListener() {
		@Override
		public void onPanChange(MapView view, GeoPoint newCenter, GeoPoint oldCenter) {
			// Reloads only when the centre actually moved, so a pan event with an unchanged centre
			// sends no request.
			if (!newCenter.equals(oldCenter)) {
				if (((AppContext) getApplication()).isNetworkConnected()) {
					GeoPoint pointLeft = mMapView.getProjection().fromPixels(0, mMapView.getHeight());
					GeoPoint pointRight = mMapView.getProjection().fromPixels(mMapView.getWidth(), 0);
					Map<String, Object> params = getMap(pointLeft, pointRight);
					loadLvData(0, lvHandler, params, type);
				}
			}
		}
	};

	MapOverlay.OnTapListener onTapListener = new MapOverlay.OnTapListener() {
		@Override
		public void onTap(OverlayItem itemTap) {
			if (viewTip != null && itemTap != null) {
				// The tip is anchored at the tapped item and raised by the marker height, so it
				// sits above the marker; iTipTranslateX stays 0.
				MapView.LayoutParams layParaOntap = new MapView.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT, itemTap.getPoint(), iTipTranslateX, -iTipTranslateY, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
				// if not added already,add
				if (mMapView.indexOfChild(viewTip) == -1) {
					mMapView.addView(viewTip, layParaOntap);
				} else {
					mMapView.updateViewLayout(viewTip, layParaOntap);
				}
			}
		}

		@Override
		public void onEmptyTap(GeoPoint pt) {
			// A tap on empty map hides the tip, but only if it is currently attached.
			if (mMapView.indexOfChild(viewTip) >= 0)
				mMapView.removeView(viewTip);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because window features cannot be requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.itemizedoverlay);
		initView();
	}

	private void initView() {
		user_info_back11 = (ImageView) findViewById(R.id.user_info_back11);
		user_info_back11.setOnClickListener(UIHelper.finish(this));
		f8fm_app_head_pageother = (Button) findViewById(R.id.f8fm_app_head_pageother);
		f8fm_app_head_pageother.setOnClickListener(f8fm_app_head_pageotherOnClickListener);
		// Inflated without a parent; it is attached to the map only when an item is tapped.
		viewTip = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layouttipview, null);
		mMapView = (EnhancedMapView) findViewById(R.id.itemizedoverlayview);
		lvHandler = getLvHandler(mMapView);
		mMapView.setBuiltInZoomControls(true);
		mMapController = mMapView.getController();
		double centerLat = 28.68269;
		double centerLon = 115.85793;
		// GeoPoint takes microdegrees, e.g. 28.68269 * 1E6 = 28682690.
		GeoPoint centerPoint = new GeoPoint((int) (centerLat * 1E6), (int) (centerLon * 1E6));
		mMapController.setCenter(centerPoint);// 地图中心位置
		// Set before the listeners are registered further down, so this initial zoom does not call
		// the zoom listener.
		mMapController.setZoom(15);// 默认缩放级别
		marker = getResources().getDrawable(R.drawable.markpoint);
		iTipTranslateY = marker.getIntrinsicHeight();
		// Gives the drawable a size so the overlay can draw it.
		marker.setBounds(0, 0, marker.getIntrinsicWidth(), marker.getIntrinsicHeight());
		mMapView.setOnZoomChangeListener(mMapViewOnZoomChangeListener);
		mMapView.setOnPanChangeListener(mMapViewOnPanChangeListener);
		mMapView.invalidate();
	}

	private OnClickListener f8fm_app_head_pageotherOnClickListener = new OnClickListener() {
		public void onClick(View v) {
			// Incremented before the branch; the wrap branch overwrites it with 1. If a page-0
			// load returned 7 records, the first press already takes the wrap branch and requests
			// page 1.
			pagenumber += 1;
			GeoPoint pointLeft = mMapView.getProjection().fromPixels(0, mMapView.getHeight());
			GeoPoint pointRight = mMapView.getProjection().fromPixels(mMapView.getWidth(), 0);
			Map<String, Object> params = getMap(pointLeft, pointRight);
			// After the last page has been reached, paging wraps back to page 1. Pan and zoom
			// reloads ask for page 0 and set pagenumber back to it.
			if (!lastPageLoaded) {
				loadLvData(pagenumber, lvHandler, params, type);
				f8fm_app_head_pageother.setText("第" + pagenumber + "页");
			} else {
				pagenumber = 1;
				lastPageLoaded = false;
				loadLvData(pagenumber, lvHandler, params, type);
				f8fm_app_head_pageother.setText("第" + pagenumber + "页");
			}
		}
	};

	private void loadLvData(final int pageIndex, final Handler handler, final Map<String, Object> params, final int type) {
		// A pan or zoom loads page 0 of the new area, so the next-page button goes on from there.
		pagenumber = pageIndex;
		new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				try {
					// Writes the page into the caller's map, which each caller builds fresh with
					// getMap.
					params.put("pagenum", pageIndex);
					AppContext ac = (AppContext) getApplication();
					String strjson = "";
					if (type == 0) {
						strjson = ac.getMapData(params);
					} else if (type == 1) {
						strjson = ac.getMapDataQuxian(params);
					}
					List<String> records = new ArrayList<String>();
					// An empty reply, or one without a "list" array, fails here and is reported as
					// an unreadable reply.
					JSONArray dataArray = JSONObject.parseObject(strjson).getJSONArray("list");
					int len = dataArray.size();
					// Treats 10 as the page size: a short page marks the last page.
					if (len < 10) {
						lastPageLoaded = true;
					} else if (len > 10) {
						lastPageLoaded = false;
					}
					if (len > 0) {
						for (int i = 0; i < len; i++) {
							JSONObject hiJson = dataArray.getJSONObject(i);
							String px = hiJson.getString("px");
							String py = hiJson.getString("py");
							if (type == 0) {
								String xiaoquname = hiJson.getString("xiaoquname");
								String address = hiJson.getString("address");
								String id = hiJson.getString("id");
								// Each record is one underscore-joined string
								// px_py_name_address_id, which MapOverlay receives together with
								// the type.
								records.add(px + "_" + py + "_" + xiaoquname + "_" + address + "_" + id);
							} else if (type == 1) {
								String quxianname = hiJson.getString("quxianname");
								String comment = hiJson.getString("comment");
								String id = hiJson.getString("id");
								records.add(px + "_" + py + "_" + quxianname + "_" + comment + "_" + id);
							}
						}
						msg.what = 1;
						msg.obj = records;
					} else {
						// The handler ignores what 2, so an empty result leaves the current
						// overlay on screen.
						msg.what = 2;
					}

				} catch (AppException e) {
					e.printStackTrace();
					msg.what = -1;
					msg.obj = e;
				} catch (RuntimeException e) {
					e.printStackTrace();
					msg.what = -1;
					msg.obj = AppException.json(e);
				}
				// The message carries its own record type in arg1, so the overlay is built with
				// the type of this load even when a later one has started.
				msg.arg1 = type;
				handler.sendMessage(msg);
			}
		}.start();
	}

	private Handler getLvHandler(final EnhancedMapView mMapView) {
		return new Handler() {
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					@SuppressWarnings("unchecked")
					List<String> records = (List<String>) msg.obj;
					// All overlays are cleared first, so only the records of the latest load are
					// shown.
					mMapView.clearAllOverlays();
					MapOverlay mapOverlay = new MapOverlay(marker, TencentMap.this, viewTip, records, msg.arg1);
					mMapView.addOverlay(mapOverlay);
					mapOverlay.setOnTapListener(onTapListener);
					mMapView.refreshMap();
				} else if (msg.what == -1) {
					// Both fetch and parse failures arrive here as what -1 and show the same short
					// toast.
					Toast.makeText(TencentMap.this, "网络或其它问提", Toast.LENGTH_SHORT).show();
				}
			}
		};
	}

	private Map<String, Object> getMap(GeoPoint pointLeft, GeoPoint pointRight) {
		Map<String, Object> params = new HashMap<String, Object>();
		// Latitude goes into x and longitude into y. For example, 28682690 * 1E-6 gives 28.68269,
		// rounded half-up to 5 decimals.
		params.put("x1", new BigDecimal(pointLeft.getLatitudeE6() * 1E-6).setScale(5, BigDecimal.ROUND_HALF_UP).doubleValue());
		params.put("y1", new BigDecimal(pointLeft.getLongitudeE6() * 1E-6).setScale(5, BigDecimal.ROUND_HALF_UP).doubleValue());
		params.put("x2", new BigDecimal(pointRight.getLatitudeE6() * 1E-6).setScale(5, BigDecimal.ROUND_HALF_UP).doubleValue());
		params.put("y2", new BigDecimal(pointRight.getLongitudeE6() * 1E-6).setScale(5, BigDecimal.ROUND_HALF_UP).doubleValue());
		return params;
	}
}
