/*
 * Holds one house listing: address, layout counts, floor, area, prices, coordinates, state,
 * timestamps, the ids of its city, zone, district, estate and entering user, optional related
 * objects and display strings. A database row becomes an instance through the ResultSet
 * constructor, which copies columns straight into this object's fields. A fastjson object takes a
 * different path: the JSONObject constructor fills a separate new instance through the setters and
 * keeps it in the houseInfo field, leaving the outer object's own fields unset. Instances compare
 * equal by id alone, and hasFiled searches the text that toString builds.
 */
package com.ixtalor.biz.model;

import com.alibaba.fastjson.JSONObject;
import com.nortarix.android.app.bean.Entity;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

public class HouseInfo extends Entity {

	private static final long serialVersionUID = 5978847373909031182L;
	/**
	 * Written only by the JSONObject constructor, which parses into a fresh instance and stores it
	 * here; after that constructor, callers must read the data through getHouseInfo(), since the
	 * outer object's own fields stay at their defaults.
	 */
	private HouseInfo houseInfo;

	public HouseInfo getHouseInfo() {
		return houseInfo;
	}

	public void setHouseInfo(HouseInfo houseInfo) {
		this.houseInfo = houseInfo;
	}

	/**
	 * fav, pic, telephone, bigpic and body are read by neither constructor; they change only
	 * through their setters.
	 */
	private int fav; // 是否为收藏

	public int getFav() {
		return fav;
	}

	public void setFav(int fav) {
		this.fav = fav;
	}

	private String pic;
	private String telephone;

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	/**
	 * Reads one row by column name; JDBC throws SQLException if any named column is missing from
	 * the result set. Under the JDBC contract getInt, getFloat and getDouble give 0 for SQL NULL,
	 * so Integer fields such as pictureNum hold 0 rather than null, while getString and
	 * getTimestamp give null. xiaoqu_nickname, insert_user_name, thumbPic and the related objects
	 * are not read here.
	 */
	public HouseInfo(ResultSet rs) throws SQLException {
		// Assigns this class's own id field directly, so unlike setId it does not also write the
		// id field inherited from Entity.
		this.id = rs.getInt("id");
		this.info_type = rs.getInt("info_type");
		this.info_titile = rs.getString("info_titile");
		this.house_NO = rs.getString("house_NO");
		this.house_xiaoquID = rs.getInt("house_xiaoquID");
		this.house_building = rs.getString("house_building");
		this.house_danyuan = rs.getString("house_danyuan");
		this.house_loucheng_current = rs.getInt("house_loucheng_current");
		this.house_loucheng_total = rs.getInt("house_loucheng_total");
		this.house_fanghao = rs.getString("house_fanghao");
		this.house_address = rs.getString("house_address");
		this.house_huxin_fang = rs.getInt("house_huxin_fang");
		this.house_huxin_ting = rs.getInt("house_huxin_ting");
		this.house_huxin_wei = rs.getInt("house_huxin_wei");
		this.house_huxin_yangtai = rs.getInt("house_huxin_yangtai");
		this.house_mianji = rs.getFloat("house_mianji");
		this.house_totalprice = rs.getFloat("house_totalprice");
		this.house_price = rs.getFloat("house_price");
		this.house_zujing = rs.getFloat("house_zujing");
		this.px = rs.getDouble("px");
		this.py = rs.getDouble("py");
		this.info_state = rs.getInt("state");
		this.info_comment = rs.getString("info_comment");
		this.insert_time = rs.getTimestamp("insert_time");
		this.update_time = rs.getTimestamp("update_time");
		this.lastflow_time = rs.getTimestamp("lastflow_time");
		this.house_cityid = rs.getInt("house_cityid");
		this.house_zoneid = rs.getInt("house_zoneid");
		this.house_quxianid = rs.getInt("house_quxianid");
		this.insert_userid = rs.getInt("insert_userid");
		this.houseinfo_other_id = rs.getInt("houseinfo_other_id");
		this.quxianname = rs.getString("quxianname");
		this.xiaoquname = rs.getString("xiaoquname");
		this.pictureNum = rs.getInt("pictureNum");
		this.houseKeyNum = rs.getInt("houseKeyNum");
		this.house_zhuangxiu = rs.getInt("house_zhuangxiu");
		this.flownum = rs.getInt("flownum");

	}

	/**
	 * Leaves every field at its Java default: null for boxed and object fields, 0 for fav and the
	 * three primitive float fields. The JSONObject constructor builds its nested instance with it.
	 */
	public HouseInfo() {

	}

	// Parses the JSON into a new instance that is stored in houseInfo
	public HouseInfo(JSONObject hiJson) {
		HouseInfo hi = new HouseInfo();
		// Going through setId here writes both id fields on the nested instance, unlike the
		// ResultSet path.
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
		// house_mianji, house_totalprice and house_zujing are primitive floats, so passing a null
		// Float from a missing or null key would throw NullPointerException on unboxing. The check
		// leaves them at 0 instead. Keys mapped to boxed fields, such as house_price, need no
		// check and simply store null.
		if (hiJson.getFloat("house_mianji") != null) {
			hi.setHouse_mianji(hiJson.getFloat("house_mianji"));
		}
		hi.setHouse_NO(hiJson.getString("house_NO"));
		hi.setHouse_price(hiJson.getFloat("house_price"));
		hi.setHouse_quxianid(hiJson.getInteger("house_quxianid"));
		if (hiJson.getFloat("house_totalprice") != null) {
			hi.setHouse_totalprice(hiJson.getFloat("house_totalprice"));
		}
		hi.setHouse_xiaoquID(hiJson.getInteger("house_xiaoquID"));
		hi.setHouse_zhuangxiu(hiJson.getInteger("house_zhuangxiu"));
		hi.setHouse_zoneid(hiJson.getInteger("house_zoneid"));
		if (hiJson.getFloat("house_zujing") != null) {
			hi.setHouse_zujing(hiJson.getFloat("house_zujing"));
		}
		hi.setHouseinfo_other_id(hiJson.getInteger("houseinfo_other_id"));
		hi.setInfo_type(hiJson.getInteger("info_type"));
		// The JSON key is info_state, whereas the ResultSet constructor reads the same field from
		// a column named state.
		hi.setInfo_state(hiJson.getInteger("info_state"));
		hi.setInfo_titile(hiJson.getString("info_titile"));
		hi.setInfo_comment(hiJson.getString("info_comment"));
		hi.setInsert_time(hiJson.getDate("insert_time"));
		hi.setInsert_userid(hiJson.getInteger("insert_userid"));
		hi.setLastflow_time(hiJson.getDate("lastflow_time"));
		hi.setPx(hiJson.getDouble("px"));
		hi.setPy(hiJson.getDouble("py"));
		hi.setQuxianname(hiJson.getString("quxianname"));
		hi.setUpdate_time(hiJson.getDate("update_time"));
		hi.setXiaoquname(hiJson.getString("xiaoquname"));
		hi.setXiaoqu_nickname(hiJson.getString("xiaoqu_nickname"));
		// Starts as the empty string, so thumbPic is non-null after this constructor even when
		// housepictures is absent or an empty array.
		String thumbpic = "";
		// Only the first picture is used. For an array of three pictures, index 0's thumb_uripath
		// becomes the thumbnail and the other two are dropped; if that first entry has no
		// thumb_uripath the result is null. The housepictures array field itself is not filled.
		if (hiJson.getJSONArray("housepictures") != null && hiJson.getJSONArray("housepictures").size() > 0) {
			thumbpic = hiJson.getJSONArray("housepictures").getJSONObject(0).getString("thumb_uripath");
		}
		// Only the nested user's username is kept and the insert_user object field stays null;
		// without the nested object, insert_user_name stays null too.
		JSONObject insertuser = hiJson.getJSONObject("insert_user");
		if (insertuser != null) {
			hi.setInsert_user_name(insertuser.getString("username"));
		}
		hi.setThumbPic(thumbpic);
		// The only write to this outer object; every parsed value sits on the nested instance.
		this.houseInfo = hi;
	}

	private String quxianname; // 区县名称
	private String xiaoquname; // 小区名称
	/**
	 * pictureNum and houseKeyNum are set only by the ResultSet constructor, and xiaoqu_nickname
	 * and insert_user_name only by the JSONObject constructor.
	 */
	private Integer pictureNum;
	private Integer houseKeyNum;
	private String xiaoqu_nickname;
	private String insert_user_name;

	public String getQuxianname() {
		return quxianname;
	}

	public void setQuxianname(String quxianname) {
		this.quxianname = quxianname;
	}

	public String getXiaoquname() {
		return xiaoquname;
	}

	public void setXiaoquname(String xiaoquname) {
		this.xiaoquname = xiaoquname;
	}

	public Integer getPictureNum() {
		return pictureNum;
	}

	public void setPictureNum(Integer pictureNum) {
		this.pictureNum = pictureNum;
	}

	public Integer getHouseKeyNum() {
		return houseKeyNum;
	}

	public void setHouseKeyNum(Integer houseKeyNum) {
		this.houseKeyNum = houseKeyNum;
	}

	public String getXiaoqu_nickname() {
		return xiaoqu_nickname;
	}

	public void setXiaoqu_nickname(String xiaoqu_nickname) {
		this.xiaoqu_nickname = xiaoqu_nickname;
	}

	public String getInsert_user_name() {
		return insert_user_name;
	}

	public void setInsert_user_name(String insert_user_name) {
		this.insert_user_name = insert_user_name;
	}

	private Integer id;
	private Integer info_type;
	private String info_titile;
	private String house_NO;
	private Integer house_xiaoquID;
	private String house_building;
	private String house_danyuan;
	private Integer house_loucheng_current;
	private Integer house_loucheng_total;
	private String house_fanghao;
	private String house_address;
	private Integer house_huxin_fang;
	private Integer house_huxin_ting;
	private Integer house_huxin_wei;
	private Integer house_huxin_yangtai;
	/**
	 * The primitive floats default to 0 and can never be null, unlike house_price, which is a
	 * Float. Their getters return 0 when no value was given, so 0 cannot be told apart from "not
	 * set".
	 */
	private float house_mianji;
	private float house_totalprice;
	private Float house_price;
	private float house_zujing;
	private Double px;
	private Double py;

	public Double getPx() {
		return px;
	}

	public void setPx(Double px) {
		this.px = px;
	}

	public Double getPy() {
		return py;
	}

	public void setPy(Double py) {
		this.py = py;
	}

	private Integer info_state;
	private String info_comment;
	private Integer house_zhuangxiu;
	private Date insert_time;
	private Date update_time;
	private Date lastflow_time;
	private Integer house_cityid;
	private Integer house_zoneid;
	private Integer house_quxianid;
	private Integer insert_userid;
	private Integer houseinfo_other_id;

	public Integer getHouse_zhuangxiu() {
		return house_zhuangxiu;
	}

	public void setHouse_zhuangxiu(Integer house_zhuangxiu) {
		this.house_zhuangxiu = house_zhuangxiu;
	}

	public Integer getHouse_quxianid() {
		return house_quxianid;
	}

	public void setHouse_quxianid(Integer house_quxianid) {
		this.house_quxianid = house_quxianid;
	}

	private QuXian quxian;

	public QuXian getQuxian() {
		return quxian;
	}

	public void setQuxian(QuXian quxian) {
		this.quxian = quxian;
	}

	private Integer flownum;

	public Integer getFlownum() {
		return flownum;
	}

	public void setFlownum(Integer flownum) {
		this.flownum = flownum;
	}

	/**
	 * Writes both this class's id and the Entity id field it hides, so code reading either one
	 * sees the same value afterwards.
	 */
	public void setId(Integer id) {
		this.id = id;
		super.id = id;
	}

	/**
	 * Overrides the Entity getter to return the field declared in this class; equals compares ids
	 * through this method.
	 */
	@Override
	public Integer getId() {
		return id;
	}

	public Integer getInfo_type() {
		return info_type;
	}

	public void setInfo_type(Integer info_type) {
		this.info_type = info_type;
	}

	public String getInfo_titile() {
		return info_titile;
	}

	public void setInfo_titile(String info_titile) {
		this.info_titile = info_titile;
	}

	public String getHouse_NO() {
		return house_NO;
	}

	public void setHouse_NO(String house_NO) {
		this.house_NO = house_NO;
	}

	public Integer getHouse_xiaoquID() {
		return house_xiaoquID;
	}

	public void setHouse_xiaoquID(Integer house_xiaoquID) {
		this.house_xiaoquID = house_xiaoquID;
	}

	public XiaoQu getXiaoqu() {
		return xiaoqu;
	}

	public void setXiaoqu(XiaoQu xiaoqu) {
		this.xiaoqu = xiaoqu;
	}

	public String getHouse_building() {
		return house_building;
	}

	public void setHouse_building(String house_building) {
		this.house_building = house_building;
	}

	public String getHouse_danyuan() {
		return house_danyuan;
	}

	public void setHouse_danyuan(String house_danyuan) {
		this.house_danyuan = house_danyuan;
	}

	public String getHouse_address() {
		return house_address;
	}

	public void setHouse_address(String house_address) {
		this.house_address = house_address;
	}

	public String getHouse_fanghao() {
		return house_fanghao;
	}

	public void setHouse_fanghao(String house_fanghao) {
		this.house_fanghao = house_fanghao;
	}

	public Integer getHouse_huxin_fang() {
		return house_huxin_fang;
	}

	public void setHouse_huxin_fang(Integer house_huxin_fang) {
		this.house_huxin_fang = house_huxin_fang;
	}

	public Integer getHouse_huxin_ting() {
		return house_huxin_ting;
	}

	public void setHouse_huxin_ting(Integer house_huxin_ting) {
		this.house_huxin_ting = house_huxin_ting;
	}

	public Integer getHouse_huxin_wei() {
		return house_huxin_wei;
	}

	public void setHouse_huxin_wei(Integer house_huxin_wei) {
		this.house_huxin_wei = house_huxin_wei;
	}

	public Integer getHouse_huxin_yangtai() {
		return house_huxin_yangtai;
	}

	public void setHouse_huxin_yangtai(Integer house_huxin_yangtai) {
		this.house_huxin_yangtai = house_huxin_yangtai;
	}

	public Integer getHouse_loucheng_current() {
		return house_loucheng_current;
	}

	public void setHouse_loucheng_current(Integer house_loucheng_current) {
		this.house_loucheng_current = house_loucheng_current;
	}

	public Integer getHouse_loucheng_total() {
		return house_loucheng_total;
	}

	public void setHouse_loucheng_total(Integer house_loucheng_total) {
		this.house_loucheng_total = house_loucheng_total;
	}

	public float getHouse_mianji() {
		return house_mianji;
	}

	public void setHouse_mianji(float house_mianji) {
		this.house_mianji = house_mianji;
	}

	public float getHouse_totalprice() {
		return house_totalprice;
	}

	public void setHouse_totalprice(float house_totalprice) {
		this.house_totalprice = house_totalprice;
	}

	public Float getHouse_price() {
		return house_price;
	}

	public void setHouse_price(Float house_price) {
		this.house_price = house_price;
	}

	public float getHouse_zujing() {
		return house_zujing;
	}

	public void setHouse_zujing(float house_zujing) {
		this.house_zujing = house_zujing;
	}

	public Integer getInfo_state() {
		return info_state;
	}

	public void setInfo_state(Integer info_state) {
		this.info_state = info_state;
	}

	public String getInfo_comment() {
		return info_comment;
	}

	public void setInfo_comment(String info_comment) {
		this.info_comment = info_comment;
	}

	public Date getInsert_time() {
		return insert_time;
	}

	public void setInsert_time(Date insert_time) {
		this.insert_time = insert_time;
	}

	public Date getUpdate_time() {
		return update_time;
	}

	public void setUpdate_time(Date update_time) {
		this.update_time = update_time;
	}

	public Date getLastflow_time() {
		return lastflow_time;
	}

	public void setLastflow_time(Date lastflow_time) {
		this.lastflow_time = lastflow_time;
	}

	public Integer getHouse_cityid() {
		return house_cityid;
	}

	public void setHouse_cityid(Integer house_cityid) {
		this.house_cityid = house_cityid;
	}

	public City getCity() {
		return city;
	}

	public void setCity(City city) {
		this.city = city;
	}

	public Integer getHouse_zoneid() {
		return house_zoneid;
	}

	public void setHouse_zoneid(Integer house_zoneid) {
		this.house_zoneid = house_zoneid;
	}

	public Zone getZone() {
		return zone;
	}

	public void setZone(Zone zone) {
		this.zone = zone;
	}

	public Integer getInsert_userid() {
		return insert_userid;
	}

	public void setInsert_userid(Integer insert_userid) {
		this.insert_userid = insert_userid;
	}

	public User getInsert_user() {
		return insert_user;
	}

	public void setInsert_user(User insert_user) {
		this.insert_user = insert_user;
	}

	public Saler[] getSalers() {
		return salers;
	}

	public void setSalers(Saler[] salers) {
		this.salers = salers;
	}

	public HouseKey[] getHouseKeys() {
		return houseKeys;
	}

	public void setHouseKeys(HouseKey[] houseKeys) {
		this.houseKeys = houseKeys;
	}

	public HousePicture[] getHousepictures() {
		return housepictures;
	}

	public void setHousepictures(HousePicture[] housepictures) {
		this.housepictures = housepictures;
	}

	public Integer getHouseinfo_other_id() {
		return houseinfo_other_id;
	}

	public void setHouseinfo_other_id(Integer houseinfo_other_id) {
		this.houseinfo_other_id = houseinfo_other_id;
	}

	public HouseInfoOther getHouseinfother() {
		return houseinfother;
	}

	public void setHouseinfother(HouseInfoOther houseinfother) {
		this.houseinfother = houseinfother;
	}

	/**
	 * Neither constructor fills these related objects and arrays, nor quxian; they stay null until
	 * their setters are called.
	 */
	private XiaoQu xiaoqu;// xiaoqu
	private City city;// city
	private Zone zone;// zone
	private User insert_user;// 信息录入者 User
	private Saler[] salers;// saler 0..n
	private HouseKey[] houseKeys; // 房源钥匙信息 0..n
	private HousePicture[] housepictures; // 房源图片 0..n
	private HouseInfoOther houseinfother; // 房源其他信息
	private String bigpic;

	public String getBigpic() {
		return bigpic;
	}

	public void setBigpic(String bigpic) {
		this.bigpic = bigpic;
	}

	/**
	 * Prints the scalar listing fields with their labels, and a null field prints as null.
	 * flownum, pic, fav, bigpic, thumbPic, body, xiaoqu_nickname, insert_user_name and all related
	 * objects are left out, and hasFiled relies on this exact text.
	 */
	@Override
	public String toString() {
		return "HouseInfo [telephone=" + telephone + ", quxianname=" + quxianname + ", xiaoquname=" + xiaoquname + ", pictureNum="
				+ pictureNum + ", houseKeyNum=" + houseKeyNum + ", id=" + id + ", info_type=" + info_type + ", info_titile=" + info_titile
				+ ", house_NO=" + house_NO + ", house_xiaoquID=" + house_xiaoquID + ", house_building=" + house_building + ", house_danyuan="
				+ house_danyuan + ", house_loucheng_current=" + house_loucheng_current + ", house_loucheng_total=" + house_loucheng_total
				+ ", house_fanghao=" + house_fanghao + ", house_address=" + house_address + ", house_huxin_fang=" + house_huxin_fang
				+ ", house_huxin_ting=" + house_huxin_ting + ", house_huxin_wei=" + house_huxin_wei + ", house_huxin_yangtai=" + house_huxin_yangtai
				+ ", house_mianji=" + house_mianji + ", house_totalprice=" + house_totalprice + ", house_price=" + house_price + ", house_zujing="
				+ house_zujing + ", px=" + px + ", py=" + py + ", info_state=" + info_state + ", info_comment=" + info_comment
				+ ", house_zhuangxiu=" + house_zhuangxiu + ", insert_time=" + insert_time + ", update_time=" + update_time + ", lastflow_time="
				+ lastflow_time + ", house_cityid=" + house_cityid + ", house_zoneid=" + house_zoneid + ", house_quxianid=" + house_quxianid
				+ ", insert_userid=" + insert_userid + ", houseinfo_other_id=" + houseinfo_other_id + "]";
	}

	/**
	 * Returns true when the argument occurs anywhere in toString's text, in a label or a value;
	 * null or empty gives false. Every printed label is always present, so a field name matches
	 * whatever its value: hasFiled("house_NO") is true even when house_NO is null, and
	 * hasFiled("xiaoqu") is true through the xiaoquname label. hasFiled("flownum") is false
	 * because that field is not printed.
	 */
	public boolean hasFiled(String afiled) {
		if (afiled == null || afiled.length() == 0) {
			return false;
		} else {
			return this.toString().contains(afiled);
		}
	}

	/**
	 * Equal when the other object has exactly the same runtime class and the same id through
	 * getId; every other field is ignored. Two instances whose ids are both null count as equal,
	 * while a null id against a set one gives false.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		HouseInfo other = (HouseInfo) obj;
		if (this.getId() == null ? other.getId() != null : !this.getId().equals(other.getId())) {
			return false;
		}
		return true;
	}

	/**
	 * Set by the JSONObject constructor on the nested instance to the first picture's thumbnail
	 * path or the empty string; the ResultSet constructor leaves it null.
	 */
	private String thumbPic;

	public String getThumbPic() {
		return thumbPic;
	}

	public void setThumbPic(String thumbPic) {
		this.thumbPic = thumbPic;
	}

	private String body;

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

}
