/*
 * Holds one QuXian record with its city as both an id and an object, a Zone array and a separate
 * zonesString, all set and read through plain accessors. toString renders the id, name, comment,
 * city id, city and zones, and hasFiled searches that rendering for a substring, so the two fields
 * it leaves out, state and zonesString, can never be matched.
 */
package com.ixtalor.biz.model;

import java.io.Serializable;
import java.util.Arrays;

public class QuXian implements Serializable {
	private static final long serialVersionUID = 1L;
	private Integer id;
	private String quxianname;
	private String comment;
	private Integer cityid;
	private City city;
	private Zone[] zones;
	private String zonesString;
	private Integer state;

	public Integer getState() {
		return state;
	}

	public void setState(Integer state) {
		this.state = state;
	}

	public String getZonesString() {
		return zonesString;
	}

	public void setZonesString(String zonesString) {
		this.zonesString = zonesString;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getQuxianname() {
		return quxianname;
	}

	public void setQuxianname(String quxianname) {
		this.quxianname = quxianname;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public Integer getCityid() {
		return cityid;
	}

	public void setCityid(Integer cityid) {
		this.cityid = cityid;
	}

	public City getCity() {
		return city;
	}

	public void setCity(City city) {
		this.city = city;
	}

	public Zone[] getZones() {
		return zones;
	}

	public void setZones(Zone[] zones) {
		this.zones = zones;
	}

	@Override
	public String toString() {
		// Arrays.toString prints "null" for an unset zones array and otherwise calls each Zone's
		// own toString, so the text grows with every nested zone.
		return "[id=" + id + ", quxianname=" + quxianname + ", comment="
				+ comment + ", cityid=" + cityid + ", city=" + city
				+ ", zones=" + Arrays.toString(zones) + "]";
	}

	/**
	 * Returns false for null or empty input, otherwise true when afiled occurs anywhere in
	 * toString's text, labels included; with id=5 and quxianname "East", both hasFiled("East") and
	 * hasFiled("5") are true, and hasFiled("city=") is true for every instance.
	 */
	public boolean hasFiled(String afiled) {
		if (afiled == null) {
			return false;
		}
		if (afiled.length() == 0) {
			return false;
		}
		return this.toString().contains(afiled);
	}
}
