/*
 * Holds one Zone record with name, comment, state, its QuXian as an id and as an object, an array
 * of XiaoQu entries and a separate xiaoqusString. toString prints the parent QuXian and every
 * XiaoQu through their own toString, and hasFiled runs a substring search over that combined text.
 */
package com.ixtalor.biz.model;

import java.io.Serializable;
import java.util.Arrays;

public class Zone implements Serializable {
	private static final long serialVersionUID = 1L;
	private Integer id;// 主键
	private String zonename;
	private String comment;

	private Integer quxianid;
	private QuXian quxian;
	private XiaoQu[] xiaoqus;
	private Integer state;
	/**
	 * xiaoqusString is stored apart from xiaoqus; neither setter updates the other, and toString
	 * prints only the array.
	 */
	private String xiaoqusString;

	public QuXian getQuxian() {
		return quxian;
	}

	public void setQuxian(QuXian quxian) {
		this.quxian = quxian;
	}

	public String getXiaoqusString() {
		return xiaoqusString;
	}

	public void setXiaoqusString(String xiaoqusString) {
		this.xiaoqusString = xiaoqusString;
	}

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public String getZonename() {
		return zonename;
	}

	public void setZonename(String zonename) {
		this.zonename = zonename;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public Integer getQuxianid() {
		return quxianid;
	}

	public void setQuxianid(Integer quXianId) {
		this.quxianid = quXianId;
	}

	public XiaoQu[] getXiaoqus() {
		return xiaoqus;
	}

	public void setXiaoqus(XiaoQu[] xiaoqus) {
		this.xiaoqus = xiaoqus;
	}

	public Integer getState() {
		return state;
	}

	public void setState(Integer state) {
		this.state = state;
	}

	@Override
	public String toString() {
		// Printing quxian calls QuXian.toString, which prints that QuXian's zones; if this Zone is
		// also in its parent's zones array, the two toString methods call each other without end,
		// so one side of the link must be unset before printing.
		return " [id=" + id + ", zonename=" + zonename
				+ ", comment=" + comment + ", quxianid=" + quxianid
				+ ", quxian=" + quxian + ", xiaoqus="
				+ Arrays.toString(xiaoqus) + "]";
	}
	/**
	 * False for null or empty input; otherwise a match anywhere in toString, so the name of a
	 * contained XiaoQu or of the parent QuXian also matches this Zone.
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
