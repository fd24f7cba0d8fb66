/*
 * Represents one stored picture of a listing as a serializable bean, linked to its uploader and to
 * its HouseInfo both by id and by object. toString lists the scalar fields, and hasFiled searches
 * that text, so the two must change together.
 */
package com.ixtalor.biz.model;

import java.io.Serializable;
import java.util.Date;

public class HousePicture implements Serializable {
	
	
	private static final long serialVersionUID = 1L;
	private Integer id;
	private String picturefile;
	private Date   insert_time;
	private Integer insert_userid;
	private User   user;
	
	private Integer houseinfoid;
	/**
	 * Neither houseinfo nor user appears in toString, so hasFiled cannot match them.
	 */
	private HouseInfo houseinfo;
	
	private Integer  picturetype; //0:客厅 1:厨房 ...
	
	private String uripath;
	
	private Integer state; //0:正常 1：删除
	
	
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
	public String getPicturefile() {
		return picturefile;
	}
	public void setPicturefile(String picturefile) {
		this.picturefile = picturefile;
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
	public User getUser() {
		return user;
	}
	public void setUser(User user) {
		this.user = user;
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
	public Integer getPicturetype() {
		return picturetype;
	}
	public void setPicturetype(Integer picturetype) {
		this.picturetype = picturetype;
	}
	
	/**
	 * Matches against the text of toString, which names each field with its value.
	 */
	public boolean hasFiled(String afiled){
		// This is a plain substring test: hasFiled("id=5") is true when houseinfoid is 5, because
		// "houseinfoid=5" contains it, and also when id is 51. Unset fields print as null, so
		// hasFiled("state=null") holds until state is set; null or "" gives false.
		return afiled != null && afiled.length() != 0 && toString().contains(afiled);
	}
	@Override
	public String toString() {
		return "HousePicture [id=" + id + ", picturefile=" + picturefile
				+ ", insert_time=" + insert_time + ", insert_userid=" + insert_userid
				+ ", houseinfoid=" + houseinfoid + ", picturetype=" + picturetype
				+ ", uripath=" + uripath + ", state=" + state + "]";
	}
	public String getUripath() {
		return uripath;
	}
	public void setUripath(String uripath) {
		this.uripath = uripath;
	}
	
	
	

}
