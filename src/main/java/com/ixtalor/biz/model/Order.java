/*
 * Records one deal on a listing, linking the listing, creator, agent and buyer both by id and as
 * loaded objects. Fields are plain values with getters and setters; toString prints the scalar
 * ones, and hasFiled searches that text as a substring.
 */
package com.ixtalor.biz.model;

import java.io.Serializable;
import java.util.Date;

/**
 * 订单信息
 */
public class Order implements Serializable{

	private static final long serialVersionUID = 2632119408000135712L;
	private Integer id; //id
	private Integer state; //0：创建 1：进行中 2：完成 3:删除
	private Integer houseinfoid; //房源id
	private HouseInfo houseinfo;
	private Date    insert_time;
	private Integer insert_userid;
	private User    insert_user;
	private Integer salerid;
	private Saler   saler;     //买家经纪人
	
	private Integer buyUserId; //买家用户信息
	private User    buyUser;
	/**
	 * Unlike the boxed fields, these floats default to 0.0 and cannot be null, so an unset area
	 * prints as "mianji=0.0".
	 */
	private float   mianji;
	private float   totalprice;
	private float   price;
	private String  comment;
	private Date    finish_time;
	private Integer type; //0:己方推荐 1:对方推荐
	
	
	
	public Integer getState() {
		return state;
	}
	public void setState(Integer state) {
		this.state = state;
	}
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public Integer getHouseinfoid() {
		return houseinfoid;
	}
	public void setHouseinfoid(Integer houseinfoid) {
		this.houseinfoid = houseinfoid;
	}
	
	public HouseInfo getHouseinfo() {
		return houseinfo;
	}
	public void setHouseinfo(HouseInfo houseinfo) {
		this.houseinfo = houseinfo;
	}
	public Date getInsert_time() {
		return insert_time;
	}
	public void setInsert_time(Date insert_time) {
		this.insert_time = insert_time;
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
	public Integer getSalerid() {
		return salerid;
	}
	public void setSalerid(Integer salerid) {
		this.salerid = salerid;
	}
	public Saler getSaler() {
		return saler;
	}
	public void setSaler(Saler saler) {
		this.saler = saler;
	}
	
	public Integer getBuyUserId() {
		return buyUserId;
	}
	public void setBuyUserId(Integer buyUserId) {
		this.buyUserId = buyUserId;
	}
	public User getBuyUser() {
		return buyUser;
	}
	public void setBuyUser(User buyUser) {
		this.buyUser = buyUser;
	}
	public float getMianji() {
		return mianji;
	}
	public void setMianji(float mianji) {
		this.mianji = mianji;
	}
	public float getTotalprice() {
		return totalprice;
	}
	public void setTotalprice(float totalprice) {
		this.totalprice = totalprice;
	}
	public float getPrice() {
		return price;
	}
	public void setPrice(float price) {
		this.price = price;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public Date getFinish_time() {
		return finish_time;
	}
	public void setFinish_time(Date finish_time) {
		this.finish_time = finish_time;
	}
	public Integer getType() {
		return type;
	}
	public void setType(Integer type) {
		this.type = type;
	}
	
	public boolean hasFiled(String afiled){
		// Matching is by substring of toString, so "type=1" also matches when type is 10, and
		// "id=3" also matches when houseinfoid, insert_userid or salerid is 3; null or "" gives
		// false.
		return afiled != null && afiled.length() != 0 && toString().contains(afiled);
	}
	
	@Override
	public String toString() {
		// state and the linked objects houseinfo, insert_user, saler and buyUser are left out, so
		// hasFiled never finds them.
		return "Order [id=" + id + ", houseinfoid=" + houseinfoid
				+ ", insert_time=" + insert_time + ", insert_userid="
				+ insert_userid + ", salerid=" + salerid + ", buyUserId="
				+ buyUserId + ", mianji=" + mianji + ", totalprice="
				+ totalprice + ", price=" + price + ", comment=" + comment
				+ ", finish_time=" + finish_time + ", type=" + type + "]";
	}
	
	
	
}
