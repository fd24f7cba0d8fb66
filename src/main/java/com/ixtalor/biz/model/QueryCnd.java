/*
 * Carries the criteria of a listing search as serializable fields: free-text, telephone, number
 * and address strings, the selected city, QuXian, zone and XiaoQu ids, and groups of select_,
 * house_, info_ and has values. Callers fill it through the setters and read it back through the
 * getters. toString joins 29 of the 31 fields with underscores into one string; select_userid and
 * select_zujing are the two left out.
 */
package com.ixtalor.biz.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the serialization id is computed from the class shape and
 * adding, removing or retyping a field changes it.
 */
public class QueryCnd implements Serializable{
	private String inputStr;
	private String telephone;
	private String house_NO;
	private Integer id;
	private String xiaoquname;
	private String house_address;
	/**
	 * The four select_ ids stay null until set, being Integer, and toString then prints "null" in
	 * each of their slots.
	 */
	private Integer select_quxianid;
	private Integer select_zoneid;
	private Integer select_xiaoquid;
	private Integer select_cityid;
	
	/**
	 * Each select_ value here sits beside the house_ values that follow it; the class stores them
	 * independently and never checks one against the other.
	 */
	private Integer select_fang;
	private Integer house_huxin_fang;
	private Integer house_huxin_ting;
	private Integer select_mianji;
	/**
	 * house_mianji and house_totalprice are primitive floats, so unlike the Integer fields they
	 * read 0.0 when never set, and toString prints "0.0" in their slots, not "null".
	 */
	private float house_mianji;
	private Integer select_LouCheng;
	private Integer house_loucheng_current;
	private Integer house_loucheng_total;
	private Integer select_totalprice;
	private float house_totalprice;
	private Integer house_zhuangxiu;
	private Integer house_chouxiang;
	private Integer house_chanquan_type;
	private Integer select_other;
	private Integer info_type;
	private Integer info_state;
	private Integer house_zujing;
	private Integer hasPicture;
	private Integer hasHouseKey;
	/**
	 * select_userid and select_zujing are not part of toString, so two queries that differ only in
	 * these two values render the same string.
	 */
	private Integer select_userid;
	private Integer select_zujing;

	public Integer getSelect_zujing() {
		return select_zujing;
	}

	public void setSelect_zujing(Integer select_zujing) {
		this.select_zujing = select_zujing;
	}

	public Integer getSelect_userid() {
		return select_userid;
	}

	public void setSelect_userid(Integer select_userid) {
		this.select_userid = select_userid;
	}

	public String getInputStr() {
		return inputStr;
	}

	public void setInputStr(String inputStr) {
		this.inputStr = inputStr;
	}

	public String getTelephone() {
		return telephone;
	}

	public void setTelephone(String telephone) {
		this.telephone = telephone;
	}

	public String getHouse_NO() {
		return house_NO;
	}

	public void setHouse_NO(String house_NO) {
		this.house_NO = house_NO;
	}
	
	public String getXiaoquname() {
		return xiaoquname;
	}

	public void setXiaoquname(String xiaoquname) {
		this.xiaoquname = xiaoquname;
	}

	public String getHouse_address() {
		return house_address;
	}

	public void setHouse_address(String house_address) {
		this.house_address = house_address;
	}

	public Integer getSelect_fang() {
		return select_fang;
	}

	public void setSelect_fang(Integer select_fang) {
		this.select_fang = select_fang;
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

	public Integer getSelect_mianji() {
		return select_mianji;
	}

	public void setSelect_mianji(Integer select_mianji) {
		this.select_mianji = select_mianji;
	}

	public float getHouse_mianji() {
		return house_mianji;
	}

	public void setHouse_mianji(float house_mianji) {
		this.house_mianji = house_mianji;
	}

	public Integer getSelect_LouCheng() {
		return select_LouCheng;
	}

	public void setSelect_LouCheng(Integer select_LouCheng) {
		this.select_LouCheng = select_LouCheng;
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

	public Integer getSelect_totalprice() {
		return select_totalprice;
	}

	public void setSelect_totalprice(Integer select_totalprice) {
		this.select_totalprice = select_totalprice;
	}

	public float getHouse_totalprice() {
		return house_totalprice;
	}

	public void setHouse_totalprice(float house_totalprice) {
		this.house_totalprice = house_totalprice;
	}

	public Integer getHouse_zhuangxiu() {
		return house_zhuangxiu;
	}

	public void setHouse_zhuangxiu(Integer house_zhuangxiu) {
		this.house_zhuangxiu = house_zhuangxiu;
	}

	public Integer getHouse_chouxiang() {
		return house_chouxiang;
	}

	public void setHouse_chouxiang(Integer house_chouxiang) {
		this.house_chouxiang = house_chouxiang;
	}

	public Integer getHouse_chanquan_type() {
		return house_chanquan_type;
	}

	public void setHouse_chanquan_type(Integer house_chanquan_type) {
		this.house_chanquan_type = house_chanquan_type;
	}

	public Integer getSelect_other() {
		return select_other;
	}

	public void setSelect_other(Integer select_other) {
		this.select_other = select_other;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getInfo_type() {
		return info_type;
	}

	public void setInfo_type(Integer info_type) {
		this.info_type = info_type;
	}

	public Integer getInfo_state() {
		return info_state;
	}

	public void setInfo_state(Integer info_state) {
		this.info_state = info_state;
	}

	public Integer getHouse_zujing() {
		return house_zujing;
	}

	public void setHouse_zujing(Integer house_zujing) {
		this.house_zujing = house_zujing;
	}

	public Integer getHasPicture() {
		return hasPicture;
	}

	public void setHasPicture(Integer hasPicture) {
		this.hasPicture = hasPicture;
	}

	public Integer getHasHouseKey() {
		return hasHouseKey;
	}

	public void setHasHouseKey(Integer hasHouseKey) {
		this.hasHouseKey = hasHouseKey;
	}

	public String GenCnd() {
		String resCwh = "";
		return resCwh;
	}

	public Integer getSelect_quxianid() {
		return select_quxianid;
	}

	public void setSelect_quxianid(Integer select_quxianid) {
		this.select_quxianid = select_quxianid;
	}

	public Integer getSelect_zoneid() {
		return select_zoneid;
	}

	public void setSelect_zoneid(Integer select_zoneid) {
		this.select_zoneid = select_zoneid;
	}

	public Integer getSelect_xiaoquid() {
		return select_xiaoquid;
	}

	public void setSelect_xiaoquid(Integer select_xiaoquid) {
		this.select_xiaoquid = select_xiaoquid;
	}

	public Integer getSelect_cityid() {
		return select_cityid;
	}

	public void setSelect_cityid(Integer select_cityid) {
		this.select_cityid = select_cityid;
	}
	
	@Override
	public String toString() {
		// Joins the fields with "_" in declaration order, except that id comes after select_other,
		// and prints unset objects as "null"; with only inputStr="a" and select_cityid=3 set the
		// result starts "a_null_null_null_null_null_null_null_3_null" and has "0.0" in the two
		// float slots. String values are not escaped, so an underscore inside a value looks the
		// same as a separator.
		return inputStr+"_"+ telephone+"_"+ house_NO+"_"+
		xiaoquname+"_"+
		house_address+"_"+ select_quxianid+"_"+
		select_zoneid+"_"+ select_xiaoquid+"_"+
		select_cityid+"_"+ select_fang+"_"+
		house_huxin_fang+"_"+ house_huxin_ting+"_"+
		select_mianji+"_"+ house_mianji+"_"+
		select_LouCheng+"_"+ house_loucheng_current+"_"+
		house_loucheng_total+"_"+ select_totalprice+"_"+
		house_totalprice+"_"+ house_zhuangxiu+"_"+
		house_chouxiang+"_"+  house_chanquan_type+"_"+
		select_other+"_"+  id+"_"+
		info_type+"_"+  info_state+"_"+
		house_zujing+"_"+   hasPicture+"_"+
		hasHouseKey;
	}
}
