/*
 * Builds a list of HouseInfo records from fastjson data: either one listing object, or a response
 * string whose "list" array holds many. Both constructors fill the same kinds of fields on each
 * HouseInfo, take the first entry of "housepictures" as the thumbnail and large image, copy the
 * poster's name from the nested "insert_user" object, and append the record to houseinfolist. They
 * also set catalog, pageSize and houseinfoCount, and give the inherited Entity a Notice whose four
 * counters are zero. The three int fields are written only in the constructors, and the getters
 * just expose them.
 */
package com.ixtalor.biz.model;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nortarix.android.app.bean.Entity;
import com.nortarix.android.app.bean.Notice;

import java.util.ArrayList;
import java.util.List;

public class HouseInfoList extends Entity{


	/**
	 * Fixed serial version: Java serialization rejects a stream whose stored UID differs from this
	 * value.
	 */
	private static final long serialVersionUID = -3095235558313719338L;

	/**
	 * Catalog codes form two series, 1 to 9 and 80 to 82; the constructors here only ever store 1,
	 * the value of HOUSEINFO_NEW, or leave catalog at 0.
	 */
	public final static int HOUSEINFO_NEW = 1;
	public final static int HOUSEINFO_HASPICTURE = 2;
	public final static int HOUSEINFO_RECOMMEND = 3;
	public final static int HOUSEINFO_SEARCHRESULT = 4;
	public final static int HOUSEINFO_SORT = 5;
	public final static int HOUSEINFO_HIRENEW = 6;
	public final static int HOUSEINFO_HIREHASPICTURE = 7;
	public final static int HOUSEINFO_HIREHRECOMMEND = 8;
	public final static int HOUSEINFO_HIREHSEARCHRESULT = 9;
	
	public final static int HOUSEINFO_MYPUBLISH = 80;
	
	public final static int HOUSEINFO_MYCOLLECT = 81;
	
	public final static int HOUSEINFO_MYSEEED = 82;
	
	/**
	 * Set to 1 once at least one record is parsed; stays 0 when the response has no "list" or an
	 * empty one.
	 */
	private int catalog;
	/**
	 * 20 after parsing one object, a non-empty list or an absent list; 0 when "list" is an empty
	 * array.
	 */
	private int pageSize;// 分页请求数量
	
	/**
	 * 1 for the single-object constructor, otherwise the size of the "list" array.
	 */
	private int houseinfoCount; // 房源数量
	
	/**
	 * Created eagerly so the constructors can append through getHouseinfolist without a null
	 * check; it is never reassigned.
	 */
	private List<HouseInfo> houseinfolist = new ArrayList<HouseInfo>();
	
	
	/**
	 * Leaves every int at 0, the list empty and no Notice set.
	 */
	public HouseInfoList(){
		
	}
	
	//解析单条房源json
	public HouseInfoList(JSONObject hiJson){
		 	// A single object counts as one record, so the count is 1, and catalog and pageSize
		 	// take the same values as the list constructor.
		 	catalog = 1;
	        pageSize = 20;
	        houseinfoCount = 1;
	        // A fresh Notice with every counter at zero replaces whatever the Entity held.
	        setNotice(new Notice());
	        getNotice().setAtmeCount(0);
	        getNotice().setMsgCount(0);
	        getNotice().setReviewCount(0);
	        getNotice().setNewFansCount(0);
	        // Unlike the string constructor, this path reads no flownum, houseinfo_other_id or
	        // date fields.
	        HouseInfo hi = new HouseInfo();
	        // id is read without a null check, so a missing or non-numeric "id" makes
	        // Integer.valueOf throw NumberFormatException and aborts construction.
	        hi.setId(Integer.valueOf(hiJson.getString("id")));
	        hi.setHouse_address(hiJson.getString("house_address"));
	        hi.setHouse_building(hiJson.getString("house_building"));
	        // Numeric fields arrive as text and are converted only when the key is present; an
	        // absent key leaves the HouseInfo default, while text such as "" or "12.5" for an
	        // Integer field throws NumberFormatException.
	        if(hiJson.getString("house_cityid") != null)
	        hi.setHouse_cityid(Integer.valueOf(hiJson.getString("house_cityid")));
	        hi.setHouse_danyuan(hiJson.getString("house_danyuan"));
	        hi.setHouse_fanghao(hiJson.getString("house_fanghao"));
	        
	        if(hiJson.getString("house_huxin_fang") != null)
	        hi.setHouse_huxin_fang(Integer.valueOf(hiJson.getString("house_huxin_fang")));
	        if(hiJson.getString("house_huxin_ting") != null)
		     hi.setHouse_huxin_ting(Integer.valueOf(hiJson.getString("house_huxin_ting")));
	        if(hiJson.getString("house_huxin_wei") != null)
			     hi.setHouse_huxin_wei(Integer.valueOf(hiJson.getString("house_huxin_wei")));
	        if(hiJson.getString("house_huxin_yangtai") != null)
			     hi.setHouse_huxin_yangtai(Integer.valueOf(hiJson.getString("house_huxin_yangtai")));
	        
	        if(hiJson.getString("house_loucheng_current") != null)
			     hi.setHouse_loucheng_current(Integer.valueOf(hiJson.getString("house_loucheng_current")));
	        if(hiJson.getString("house_loucheng_total") != null)
			     hi.setHouse_loucheng_total(Integer.valueOf(hiJson.getString("house_loucheng_total")));
	        // Area, prices and zujing go through Float.valueOf, so "85.5" becomes 85.5f; px and py
	        // below use Double.valueOf.
	        if(hiJson.getString("house_mianji") != null)
				     hi.setHouse_mianji(Float.valueOf(hiJson.getString("house_mianji")));
	        
	        hi.setHouse_NO(hiJson.getString("house_NO"));
	        if(hiJson.getString("house_price") != null)
			    hi.setHouse_price(Float.valueOf(hiJson.getString("house_price")));
	        
	        if(hiJson.getString("house_quxianid") != null)
			     hi.setHouse_quxianid(Integer.valueOf(hiJson.getString("house_quxianid")));
	        
	        if(hiJson.getString("house_totalprice") != null)
			    hi.setHouse_totalprice(Float.valueOf(hiJson.getString("house_totalprice")));
	        
	        if(hiJson.getString("house_xiaoquID") != null)
			     hi.setHouse_xiaoquID(Integer.valueOf(hiJson.getString("house_xiaoquID")));
	        if(hiJson.getString("house_zhuangxiu") != null)
			     hi.setHouse_zhuangxiu(Integer.valueOf(hiJson.getString("house_zhuangxiu")));
	        if(hiJson.getString("house_zoneid") != null)
			     hi.setHouse_zoneid(Integer.valueOf(hiJson.getString("house_zoneid")));
	        
	        if(hiJson.getString("house_zujing") != null)
				     hi.setHouse_zujing(Float.valueOf(hiJson.getString("house_zujing")));
	        
	        if(hiJson.getString("info_type") != null)
			     hi.setInfo_type(Integer.valueOf(hiJson.getString("info_type")));
	        
	        if(hiJson.getString("info_state") != null)
				 hi.setInfo_state(Integer.valueOf(hiJson.getString("info_state")));
	        
	        hi.setInfo_titile(hiJson.getString("info_titile"));
	        hi.setInfo_comment(hiJson.getString("info_comment"));
	        
	        if(hiJson.getString("insert_userid") != null)
			     hi.setInsert_userid(Integer.valueOf(hiJson.getString("insert_userid")));
	        
	        if(hiJson.getString("px") != null)
			     hi.setPx(Double.valueOf(hiJson.getString("px")));
	        
	        if(hiJson.getString("py") != null)
			     hi.setPy(Double.valueOf(hiJson.getString("py")));
	        
	        hi.setQuxianname(hiJson.getString("quxianname"));
	        hi.setQuxianname(hiJson.getString("quxianname"));
	        hi.setXiaoquname(hiJson.getString("xiaoquname"));
	        hi.setXiaoqu_nickname(hiJson.getString("xiaoqu_nickname"));
	        
	        // Empty strings are the result when there are no pictures; if the first picture lacks
	        // a key, getString gives null for that value instead.
	        String thumbpic = "";
	        String bigpic = "";
	        // Only the first element of "housepictures" is read: for
	        // [{"thumb_uripath":"a","uripath":"b"},{...}] thumbPic and pic become "a" and bigpic
	        // "b", and later pictures are ignored.
	        if(hiJson.getJSONArray("housepictures")!= null && hiJson.getJSONArray("housepictures").size() > 0){
	        	thumbpic = hiJson.getJSONArray("housepictures").getJSONObject(0).getString("thumb_uripath");
	        	
	        	bigpic = hiJson.getJSONArray("housepictures").getJSONObject(0).getString("uripath");
	        }
	    	      
	        // The poster's name is copied only when "insert_user" is an object; otherwise
	        // insert_user_name is not set.
	        JSONObject insertuser = hiJson.getJSONObject("insert_user");
	        if(insertuser != null)
	        hi.setInsert_user_name(insertuser.getString("username"));
	        
	        hi.setThumbPic(thumbpic);
	        
	        //暂时使用缩略图
	        hi.setPic(thumbpic);
	        
	        hi.setBigpic(bigpic);
	        
	        getHouseinfolist().add(hi); 
	}


	//解析json
	public HouseInfoList(String json) {
		// fastjson parses the whole text at once; malformed text throws fastjson's JSONException.
		JSONObject j = JSONObject.parseObject(json);
		
		// getJSONArray returns null when the response has no "list" key.
		JSONArray dataArray = j.getJSONArray("list");
		
        // Without "list", the count is 0 and pageSize 20, but catalog is left at 0.
        if (dataArray == null) {
            // 默认值
            houseinfoCount = 0;
            
            pageSize = 20;
            
            setNotice(new Notice());
            getNotice().setAtmeCount(0);
            getNotice().setMsgCount(0);
            getNotice().setReviewCount(0);
            getNotice().setNewFansCount(0);
        } else {
        	
            // With an empty array the loop never runs, so catalog, pageSize and houseinfoCount all
            // stay 0 and no Notice is set.
            int len = dataArray.size();
            
            for (int i = 0; i < len; i++) {
                JSONObject hiJson = dataArray.getJSONObject(i);
                
                
                // These values are rewritten on every pass with the same results; houseinfoCount
                // becomes the array size, e.g. 3 for three elements, even before the last one is
                // parsed, and each pass replaces the Notice with a new zeroed one.
                catalog = 1;
   	            pageSize = 20;
   	            houseinfoCount = dataArray.size();
   	            
   	            setNotice(new Notice());
   	            getNotice().setAtmeCount(0);
   	            getNotice().setMsgCount(0);
   	            getNotice().setReviewCount(0);
   	            getNotice().setNewFansCount(0);
           
                HouseInfo hi = new HouseInfo();
           
                // Typed getters convert here, so "12" and 12 both give 12, and a missing key gives
                // null, which is passed to the setter as is.
                hi.setId(hiJson.getInteger("id"));
                hi.setHouse_address(hiJson.getString("house_address"));
                hi.setHouse_building(hiJson.getString("house_building"));
                hi.setHouse_cityid(hiJson.getInteger("house_cityid"));
                hi.setHouse_danyuan(hiJson.getString("house_danyuan"));
                hi.setHouse_fanghao(hiJson.getString("house_fanghao"));
                hi.setFlownum(hiJson.getInteger("flownum"));
                
                hi.setHouse_huxin_fang(hiJson.getInteger("house_huxin_fang"));
                hi.setHouse_huxin_ting(hiJson.getInteger("house_huxin_ting"));
                hi.setHouse_huxin_wei(hiJson.getInteger("house_huxin_wei"));
                hi.setHouse_huxin_yangtai(hiJson.getInteger("house_huxin_yangtai"));
                
                hi.setHouse_loucheng_current(hiJson.getInteger("house_loucheng_current"));
                hi.setHouse_loucheng_total(hiJson.getInteger("house_loucheng_total"));
                // Area, total price and zujing are set only when present; the other numeric fields
                // are passed along even when null.
                if(hiJson.getFloat("house_mianji") != null)
                hi.setHouse_mianji(hiJson.getFloat("house_mianji"));
                hi.setHouse_NO(hiJson.getString("house_NO"));
                hi.setHouse_price(hiJson.getFloat("house_price"));
                hi.setHouse_quxianid(hiJson.getInteger("house_quxianid"));
                if(hiJson.getFloat("house_totalprice") != null)
                hi.setHouse_totalprice(hiJson.getFloat("house_totalprice"));
                hi.setHouse_xiaoquID(hiJson.getInteger("house_xiaoquID"));
                hi.setHouse_zhuangxiu(hiJson.getInteger("house_zhuangxiu"));
                hi.setHouse_zoneid(hiJson.getInteger("house_zoneid"));
                if(hiJson.getFloat("house_zujing")!= null)
                hi.setHouse_zujing(hiJson.getFloat("house_zujing"));
                
                hi.setHouseinfo_other_id(hiJson.getInteger("houseinfo_other_id"));
                hi.setInfo_type(hiJson.getInteger("info_type"));
                hi.setInfo_state(hiJson.getInteger("info_state"));
                hi.setInfo_titile(hiJson.getString("info_titile"));
                hi.setInfo_comment(hiJson.getString("info_comment"));
                
                // getDate lets fastjson convert either epoch milliseconds or a date string into a
                // Date.
                hi.setInsert_time(hiJson.getDate("insert_time"));
                hi.setInsert_userid(hiJson.getInteger("insert_userid"));
                hi.setLastflow_time(hiJson.getDate("lastflow_time"));
                hi.setPx(hiJson.getDouble("px"));
                hi.setPy(hiJson.getDouble("py"));
                hi.setQuxianname(hiJson.getString("quxianname"));
                hi.setUpdate_time(hiJson.getDate("update_time"));
                hi.setXiaoquname(hiJson.getString("xiaoquname"));
                hi.setXiaoqu_nickname(hiJson.getString("xiaoqu_nickname"));
                
                String thumbpic = "";
		        String bigpic = "";
		        // Same first-picture rule as in the single-object constructor.
		        if(hiJson.getJSONArray("housepictures")!= null && hiJson.getJSONArray("housepictures").size() > 0){
		        	thumbpic = hiJson.getJSONArray("housepictures").getJSONObject(0).getString("thumb_uripath");
		        	
		        	bigpic = hiJson.getJSONArray("housepictures").getJSONObject(0).getString("uripath");
		        }
		
		        JSONObject insertuser = hiJson.getJSONObject("insert_user");
		        if(insertuser != null)
		        hi.setInsert_user_name(insertuser.getString("username"));
		        
		        hi.setThumbPic(thumbpic);
		        
		        //暂时使用缩略图
		        hi.setPic(thumbpic);
		        
		        hi.setBigpic(bigpic);
                
                // Records keep the order of the "list" array.
                getHouseinfolist().add(hi); 
            }
        }
    }
	
	/**
	 * Returns the list itself rather than a copy, so changes a caller makes show up in later
	 * calls.
	 */
	public List<HouseInfo> getHouseinfolist() {
		return houseinfolist;
	}

	/**
	 * @return the catalog
	 */
	public int getCatalog() {
		return catalog;
	}

	

	/**
	 * @return the pageSize
	 */
	public int getPageSize() {
		return pageSize;
	}
	
	/**
	 * @return the houseinfoCount
	 */
	public int getHouseInfoCount() {
		// Set by the constructor; it does not follow later changes to the list returned by
		// getHouseinfolist.
		return houseinfoCount;
	}

	
}
