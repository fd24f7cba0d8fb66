/*
 * Holds extra attributes of a house listing as a serializable bean, with no behaviour beyond
 * getters and setters. Most fields are boxed Integer codes whose meanings are listed beside them,
 * and the rest are free text. Every field starts as null, and each getter returns exactly what its
 * setter last stored.
 */
package com.ixtalor.biz.model;

import java.io.Serializable;

public class HouseInfoOther implements Serializable {

	/**
	 * Kept at 1, so Java serialization still reads streams written before compatible field
	 * changes; fields added later read back as null.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Boxed, so an unset id is null rather than 0.
	 */
	private Integer id;
	/**
	 * Comparing these codes with an int, as in getHouse_type() == 1, unboxes the value and throws
	 * NullPointerException when it was never set.
	 */
	private Integer house_type;    //房源类型0：出售方，1：求购方
	private Integer house_fiveyear;      //是否满五年 0：否 1：是
	private Integer house_onlyone;       //是否唯一住房
	private Integer house_chanquanstat;  //产权状态 0：抵押 1:在建，2：还贷中，3：已产证 4：预购
	private Integer house_costwhopay;    //成本分担 0：全买方，1：全卖方，2：双方分担 3:看具体情况
	private String  house_comment;
	private Integer info_from;           //信息来源 0：外来 1：自购
	
     /**
      * Coordinates are stored as text here, while HouseInfoList parses px and py into doubles for
      * HouseInfo; convert them before any arithmetic.
      */
     private String house_px;
     private String house_py;
     private Integer house_chanquan_type; //产权分割
     /**
      * The codes start at 1, so 0 is not one of the listed values.
      */
     private Integer house_niandai; //1：15年前,2：15-20年,3：20-25年,4：25-30年,5：30年',
     private Integer house_status; //  '0:真实在售,1:钥匙在已经手,2:业主未出售,3:长期发布为引流,4:委托在售',
     /**
      * Code sets differ between flags: this one, house_hasYuanZhi, house_hasCheWei and
      * house_suiprice start at 1, while house_hasChuChangJian, house_isFuShiLou and house_hasCheKu
      * use 0 and 1, so a stored 1 means "no" in the first group and "yes" in the second.
      */
     private Integer house_chouxiang; //'是否有电梯：1：否，2:步梯 3：电梯 ',
     private Integer house_hasMenWei;// 门卫
     private Integer house_hasYuanZhi; // '1：无，2：有',
     private Integer house_hasChuChangJian; //'0:无,1:有',
     private Integer house_hasCheWei; //'1:无,2:地上，3：地下，4：车库',
     private Integer house_isFuShiLou; //'0:否,1:是',
     private Integer house_hasCheKu; //'0:否,1:是',
     private Integer house_xiaoqu_type; //'1:住宅，2：花园洋房，3:别墅',
     private Integer house_whyforsale; // '1:换房，2：自住，3：投资，4：其他',
     private Integer house_suiprice; // '1：否，2：是',
     /**
      * The four String fields from house_daikan to info_sec take any text; nothing in this class
      * checks their format.
      */
     private String house_daikan;
     private String house_shuitype;
     private String house_seetime;
     private String info_sec;
     private Integer state;
     private Integer house_waiqian; //外檐
     private Integer house_guanxian;
	
	/**
	 * No code list is given for state, so this bean accepts any Integer, including null.
	 */
	public Integer getState() {
		return state;
	}
	public void setState(Integer state) {
		this.state = state;
	}
	public Integer getId() {
		return id;
	}
	/**
	 * Setters store values unchecked; an out-of-range code such as 7 for house_status is kept as
	 * is.
	 */
	public void setId(Integer id) {
		this.id = id;
	}
	public Integer getHouse_fiveyear() {
		return house_fiveyear;
	}
	public void setHouse_fiveyear(Integer house_fiveyear) {
		this.house_fiveyear = house_fiveyear;
	}
	public Integer getHouse_onlyone() {
		return house_onlyone;
	}
	public void setHouse_onlyone(Integer house_onlyone) {
		this.house_onlyone = house_onlyone;
	}
	
	
	public String getHouse_shuitype() {
		return house_shuitype;
	}
	public void setHouse_shuitype(String house_shuitype) {
		this.house_shuitype = house_shuitype;
	}
	public String getHouse_seetime() {
		return house_seetime;
	}
	public void setHouse_seetime(String house_seetime) {
		this.house_seetime = house_seetime;
	}
	public Integer getHouse_status() {
		return house_status;
	}
	public void setHouse_status(Integer house_status) {
		this.house_status = house_status;
	}
	public Integer getHouse_niandai() {
		return house_niandai;
	}
	public void setHouse_niandai(Integer house_niandai) {
		this.house_niandai = house_niandai;
	}
	public Integer getHouse_chanquanstat() {
		return house_chanquanstat;
	}
	public void setHouse_chanquanstat(Integer house_chanquanstat) {
		this.house_chanquanstat = house_chanquanstat;
	}
	public Integer getHouse_guanxian() {
		return house_guanxian;
	}
	public void setHouse_guanxian(Integer house_guanxian) {
		this.house_guanxian = house_guanxian;
	}
	public Integer getHouse_waiqian() {
		return house_waiqian;
	}
	public void setHouse_waiqian(Integer house_waiqian) {
		this.house_waiqian = house_waiqian;
	}
	public String getHouse_daikan() {
		return house_daikan;
	}
	public void setHouse_daikan(String house_daikan) {
		this.house_daikan = house_daikan;
	}
	public Integer getHouse_suiprice() {
		return house_suiprice;
	}
	public void setHouse_suiprice(Integer house_suiprice) {
		this.house_suiprice = house_suiprice;
	}
	public Integer getHouse_costwhopay() {
		return house_costwhopay;
	}
	public void setHouse_costwhopay(Integer house_costwhopay) {
		this.house_costwhopay = house_costwhopay;
	}
	public Integer getHouse_whyforsale() {
		return house_whyforsale;
	}
	public void setHouse_whyforsale(Integer house_whyforsale) {
		this.house_whyforsale = house_whyforsale;
	}
	public Integer getHouse_xiaoqu_type() {
		return house_xiaoqu_type;
	}
	public void setHouse_xiaoqu_type(Integer house_xiaoqu_type) {
		this.house_xiaoqu_type = house_xiaoqu_type;
	}
	public Integer getHouse_hasCheKu() {
		return house_hasCheKu;
	}
	public void setHouse_hasCheKu(Integer house_hasCheKu) {
		this.house_hasCheKu = house_hasCheKu;
	}
	public Integer getHouse_isFuShiLou() {
		return house_isFuShiLou;
	}
	public void setHouse_isFuShiLou(Integer house_isFuShiLou) {
		this.house_isFuShiLou = house_isFuShiLou;
	}
	public Integer getHouse_hasCheWei() {
		return house_hasCheWei;
	}
	public void setHouse_hasCheWei(Integer house_hasCheWei) {
		this.house_hasCheWei = house_hasCheWei;
	}
	public Integer getHouse_hasChuChangJian() {
		return house_hasChuChangJian;
	}
	public void setHouse_hasChuChangJian(Integer house_hasChuChangJian) {
		this.house_hasChuChangJian = house_hasChuChangJian;
	}
	public Integer getHouse_hasYuanZhi() {
		return house_hasYuanZhi;
	}
	public void setHouse_hasYuanZhi(Integer house_hasYuanZhi) {
		this.house_hasYuanZhi = house_hasYuanZhi;
	}
	public Integer getHouse_hasMenWei() {
		return house_hasMenWei;
	}
	public void setHouse_hasMenWei(Integer house_hasMenWei) {
		this.house_hasMenWei = house_hasMenWei;
	}
	public Integer getHouse_chouxiang() {
		return house_chouxiang;
	}
	public void setHouse_chouxiang(Integer house_chouxiang) {
		this.house_chouxiang = house_chouxiang;
	}
	public Integer getHouse_type() {
		return house_type;
	}
	public void setHouse_type(Integer house_type) {
		this.house_type = house_type;
	}
	public Integer getHouse_chanquan_type() {
		return house_chanquan_type;
	}
	public void setHouse_chanquan_type(Integer house_chanquan_type) {
		this.house_chanquan_type = house_chanquan_type;
	}
	
	
	public Integer getInfo_from() {
		return info_from;
	}
	public void setInfo_from(Integer info_from) {
		this.info_from = info_from;
	}
	
	
	
	public String getHouse_px() {
		return house_px;
	}
	public void setHouse_px(String house_px) {
		this.house_px = house_px;
	}
	public String getHouse_py() {
		return house_py;
	}
	public void setHouse_py(String house_py) {
		this.house_py = house_py;
	}
	public String getInfo_sec() {
		return info_sec;
	}
	public void setInfo_sec(String info_sec) {
		this.info_sec = info_sec;
	}
	public String getHouse_comment() {
		return house_comment;
	}
	public void setHouse_comment(String house_comment) {
		this.house_comment = house_comment;
	}
     
}
