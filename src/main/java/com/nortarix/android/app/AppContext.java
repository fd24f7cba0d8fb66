/*
 * Holds app-wide state and wraps each house-server endpoint in a method. Properties live in one
 * private SharedPreferences file that every getter and setter reopens through props(). ApiClient
 * reads the cookie from this file and writes it back after any reply that sets one. Server methods
 * build a parameter map with params or bindParams and pass it to ApiClient.get or post. They
 * either return the reply text or parse it into HouseInfoList or FlowList, turning a JSONException
 * into an AppException of the JSON kind. The area tree is cached in the instance once it has been
 * fetched.
 */
package com.nortarix.android.app;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.ixtalor.biz.model.FlowList;
import com.ixtalor.biz.model.HouseInfoList;
import com.ixtalor.biz.model.QueryCnd;
import com.ixtalor.pager.ExtPager;
import com.nortarix.android.app.api.ApiClient;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * The application: its properties, kept across starts, and the calls to the house server, each of
 * which goes through ApiClient and throws AppException.
 */
public class AppContext extends Application {

	/** The xiaoqu list of the city (JSON text) and its parsed form, loaded once. */
	public static String str = "";
	public static JSONArray array;

	/**
	 * Sent as pagesize on every list query, whatever page size the pager itself holds.
	 */
	private static final int PAGE_SIZE = 20;

	/**
	 * Reply text of area/tree. It stays null until getJsonAreaData has loaded it, and isLoadArea
	 * tests exactly that.
	 */
	private String areaTree;

	private SharedPreferences props() {
		return getSharedPreferences("app_config", Context.MODE_PRIVATE);
	}

	public String getProperty(String key) {
		return props().getString(key, null);
	}

	/** Never null: "" when the key is unset. */
	public String getPropertyOrNo(String key) {
		return props().getString(key, "");
	}

	public void setProperty(String key, String value) {
		// commit writes before returning, so a value set here, such as the cookie, is on disk
		// before the next request reads it.
		props().edit().putString(key, value).commit();
	}

	public void removeProperty(String... keys) {
		// One editor serves all the keys, so they are removed in a single commit; with no keys,
		// the commit changes nothing.
		SharedPreferences.Editor editor = props().edit();
		for (String key : keys) {
			editor.remove(key);
		}
		editor.commit();
	}

	/** Keeps the bound phone: telephone and macid. */
	public void saveLoginBind(Map<String, String> params) {
		setProperty("telephone", params.get("telephone"));
		setProperty("macid", params.get("macid"));
	}

	/** Drops the draft of the publish form (the f8fm_fufy_* keys). */
	public void cleardata() {
		SharedPreferences.Editor editor = props().edit();
		// Every key in the file is checked, so any number of draft fields can go without being
		// listed. Keys without the prefix, such as cookie or telephone, stay.
		for (String key : props().getAll().keySet()) {
			if (key.startsWith("f8fm_fufy_")) {
				editor.remove(key);
			}
		}
		editor.commit();
	}

	public boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo is null when there is no active network, which counts as not
		// connected. A network that is still connecting counts as connected.
		return ni != null && ni.isConnectedOrConnecting();
	}

	public static boolean isMethodsCompat(int sdk) {
		return Build.VERSION.SDK_INT >= sdk;
	}

	/** Whether the area tree is already loaded. */
	public boolean isLoadArea() {
		return areaTree != null;
	}

	/** The area tree (districts, zones, xiaoqus); loaded from the server unless isLoadArea. */
	public String getJsonAreaData(boolean isLoadArea) throws AppException {
		// A false argument forces a fresh fetch. True reuses the cached tree and fetches only if
		// nothing is cached yet.
		if (!isLoadArea || areaTree == null) {
			areaTree = ApiClient.get(this, "area/tree", null);
		}
		return areaTree;
	}

	/** The xiaoqus of a city, a bare JSON array. */
	public String getAreaDateInfo(int cityid) throws AppException {
		return ApiClient.get(this, "area/xiaoqu", params("cityid", cityid));
	}

	public HouseInfoList getHouse4SaleList(int catalog, ExtPager pager, boolean isRefresh, QueryCnd querycnd, int type)
			throws AppException {
		Map<String, Object> params = params("catalog", catalog);
		// With no pager, the first page, 0, is asked for.
		params.put("pagenum", pager == null ? 0 : pager.getPageNumber());
		params.put("pagesize", PAGE_SIZE);
		params.put("type", type);
		if (querycnd != null) {
			// Every instance field of QueryCnd becomes a parameter under its own field name. These
			// are put after catalog, pagenum, pagesize and type, so a field with one of those
			// names replaces that value. A null field is left out later by ApiClient's encoding.
			for (Field f : QueryCnd.class.getDeclaredFields()) {
				if (Modifier.isStatic(f.getModifiers())) {
					continue;
				}
				try {
					f.setAccessible(true);
					params.put(f.getName(), f.get(querycnd));
				} catch (IllegalAccessException e) {
					throw AppException.json(e);
				}
			}
		}
		String json = ApiClient.get(this, "houseinfo/list", params);
		try {
			// A reply that HouseInfoList cannot parse becomes an AppException of the JSON kind, so
			// callers handle only one exception type.
			return new HouseInfoList(json);
		} catch (JSONException e) {
			throw AppException.json(e);
		}
	}

	public String getHouseInfoData(int houseinfoid) throws AppException {
		return ApiClient.get(this, "houseinfo/detail", params("houseinfoid", houseinfoid));
	}

	public String getFuFyReslutInfo(Map<String, String> m) throws AppException {
		return ApiClient.post(this, "houseinfo/publish", m);
	}

	public String updateBasicInfo(int houseinfoid, Map<String, Object> m) throws AppException {
		// Copies m so the caller's map is not changed. houseinfoid is put afterwards, so it
		// replaces any houseinfoid already in m.
		Map<String, Object> params = new HashMap<String, Object>(m);
		params.put("houseinfoid", houseinfoid);
		return ApiClient.post(this, "houseinfo/update", params);
	}

	public String getFuFyReslutInfo_perfect(Map<String, String> m) throws AppException {
		return ApiClient.post(this, "houseinfo/perfect", m);
	}

	public FlowList getCommentListFlow(int houseinfoid, int pageIndex, boolean isRefresh) throws AppException {
		Map<String, Object> params = params("houseinfoid", houseinfoid);
		params.put("pagenum", pageIndex);
		params.put("pagesize", PAGE_SIZE);
		String json = ApiClient.get(this, "flow/list", params);
		try {
			return new FlowList(json);
		} catch (JSONException e) {
			throw AppException.json(e);
		}
	}

	public String pubCommentHouseinfo(int houseinfoid, String content) throws AppException {
		Map<String, Object> params = params("houseinfoid", houseinfoid);
		params.put("content", content);
		return ApiClient.post(this, "flow/pub", params);
	}

	public String loginBindVerify(String telephone, String macid, String veritycode) throws AppException {
		return ApiClient.post(this, "login/bind", bindParams(telephone, macid, veritycode));
	}

	public String nuloginBindVerify(String telephone, String macid, String veritycode) throws AppException {
		return ApiClient.post(this, "login/unbind", bindParams(telephone, macid, veritycode));
	}

	public String getCallInfo(String houseinfoid, String uid) throws AppException {
		Map<String, Object> params = params("houseinfoid", houseinfoid);
		params.put("uid", uid);
		return ApiClient.get(this, "houseinfo/callinfo", params);
	}

	public String getCallInfoDoViewTell(String houseinfoid, String uid) throws AppException {
		Map<String, Object> params = params("houseinfoid", houseinfoid);
		params.put("uid", uid);
		return ApiClient.post(this, "houseinfo/viewtel", params);
	}

	public String getCallInfoDo(String salerid, String telephone, String houseinfoid) throws AppException {
		Map<String, Object> params = params("salerid", salerid);
		params.put("telephone", telephone);
		params.put("houseinfoid", houseinfoid);
		return ApiClient.post(this, "houseinfo/call", params);
	}

	public String getMapData(Map<String, Object> params) throws AppException {
		return ApiClient.get(this, "map/xiaoqu", params);
	}

	public String getMapDataQuxian(Map<String, Object> params) throws AppException {
		return ApiClient.get(this, "map/quxian", params);
	}

	private static Map<String, Object> params(String key, Object value) {
		// Returns a new mutable map each time, so callers can add more parameters to it.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put(key, value);
		return params;
	}

	private static Map<String, Object> bindParams(String telephone, String macid, String veritycode) {
		// Bind and unbind send the same three fields.
		Map<String, Object> params = params("telephone", telephone);
		params.put("macid", macid);
		params.put("veritycode", veritycode);
		return params;
	}
}
