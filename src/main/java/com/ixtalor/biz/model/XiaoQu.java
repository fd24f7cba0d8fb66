/*
 * Holds one XiaoQu record: name, address, a type code, px and py strings, its zone as an id and as
 * an object, a HouseInfo array, comment, peitao text, build date and state. toString prints only
 * the id, the string fields, the type code, zoneid and the build date, leaving out zone,
 * houseinfos and state, and hasFiled tests a substring against that text.
 */
package com.ixtalor.biz.model;

import java.io.Serializable;
import java.util.Date;

public class XiaoQu implements Serializable {
	private static final long serialVersionUID = 1L;
	private Integer id;
	private String xiaoquname;
	private String address;
	private Integer xiaoqu_type;
	private String px;
	private String py;
	/**
	 * zoneid and zone are set by separate setters; changing one leaves the other as it was.
	 */
	private Integer zoneid;
	private Zone zone;
	/**
	 * houseinfos is never rendered by toString, so its contents are invisible to hasFiled.
	 */
	private HouseInfo[] houseinfos;
	private String comment;
	private String peitao;
	private Date build_time;
	private Integer state;
	
	public Integer getXiaoqu_type() {
		return xiaoqu_type;
	}
	public void setXiaoqu_type(Integer xiaoqu_type) {
		this.xiaoqu_type = xiaoqu_type;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public Integer getState() {
		return state;
	}
	public void setState(Integer state) {
		this.state = state;
	}
	public String getPx() {
		return px;
	}
	public void setPx(String px) {
		this.px = px;
	}
	public String getPy() {
		return py;
	}
	public void setPy(String py) {
		this.py = py;
	}
	public String getPeitao() {
		return peitao;
	}
	public void setPeitao(String peitao) {
		this.peitao = peitao;
	}
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public String getXiaoquname() {
		return xiaoquname;
	}
	public void setXiaoquname(String xiaoquname) {
		this.xiaoquname = xiaoquname;
	}

	public Integer getZoneid() {
		return zoneid;
	}

	public void setZoneid(Integer zoneid) {
		this.zoneid = zoneid;
	}

	public Zone getZone() {
		return zone;
	}

	public void setZone(Zone zone) {
		this.zone = zone;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public Date getBuild_time() {
		return build_time;
	}

	public void setBuild_time(Date build_time) {
		this.build_time = build_time;
	}

	public HouseInfo[] getHouseinfos() {
		return houseinfos;
	}

	public void setHouseinfos(HouseInfo[] houseinfos) {
		this.houseinfos = houseinfos;
	}

	/**
	 * zone is not printed, so when a Zone's toString prints each of its XiaoQu entries, this text
	 * does not lead back into that Zone.
	 */
	@Override
	public String toString() {
		return "XiaoQu [id=" + id + ", xiaoquname=" + xiaoquname + ", address="
				+ address + ", xiaoqu_type=" + xiaoqu_type + ", px=" + px
				+ ", py=" + py + ", zoneid=" + zoneid + ", comment=" + comment
				+ ", peitao=" + peitao + ", build_time=" + build_time + "]";
	}
	/**
	 * False for null or empty input; otherwise true when afiled occurs anywhere in toString, so
	 * with xiaoquname "Garden", hasFiled("Gard") is true.
	 */
	public boolean hasFiled(String afiled) {
		if(afiled==null) {
			return false;
		}
		if(afiled.length()==0) {
			return false;
			}
		return this.toString().contains(afiled);
	}

}
