/*
 * Holds one video record: the uploading user as an id and as a User, insert time, video file and
 * comment strings, and the linked HouseInfo as an id and as an object. Each id and its object are
 * set by separate setters, so nothing here keeps userid equal to the user's id or houseinfoid
 * equal to the houseinfo's. toString renders every field except state, and hasFiled searches that
 * text for a substring.
 */
package com.ixtalor.biz.model;

import java.io.Serializable;
import java.util.Date;

public class Video implements Serializable {
	/**
	 * A fixed serialVersionUID keeps earlier serialized forms loadable after compatible field
	 * changes; changing it makes them fail to deserialize.
	 */
	private static final long serialVersionUID = 6218039072432389583L;
	private Integer id;// 主键
    private Integer userid; // 用户id
    private User user;//用户
    private Date insert_time;//插入时间
    private String video_file;//视频文件
    private String comment;//备注
    private String commentfile;//备注语音
    private Integer houseinfoid;//房源id
	private HouseInfo houseinfo;
    private Integer state;//状态
	public Integer getState() {
		return state;
	}
	public void setState(Integer state) {
		this.state = state;
	}
	public User getUser() {
		return user;
	}
	public void setUser(User user) {
		this.user = user;
	}
	public HouseInfo getHouseinfo() {
		return houseinfo;
	}
	public void setHouseinfo(HouseInfo houseinfo) {
		this.houseinfo = houseinfo;
	}
	public Integer getId() {
		return id;
	}
	public void setId(Integer id) {
		this.id = id;
	}
	public Integer getUserid() {
		return userid;
	}
	public void setUserid(Integer userid) {
		this.userid = userid;
	}
	public Date getInsert_time() {
		return insert_time;
	}
	public void setInsert_time(Date insert_time) {
		this.insert_time = insert_time;
	}
	public String getVideo_file() {
		return video_file;
	}
	public void setVideo_file(String video_file) {
		this.video_file = video_file;
	}
	public String getComment() {
		return comment;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public String getCommentfile() {
		return commentfile;
	}
	public void setCommentfile(String commentfile) {
		this.commentfile = commentfile;
	}
	public Integer getHouseinfoid() {
		return houseinfoid;
	}
	public void setHouseinfoid(Integer houseinfoid) {
		this.houseinfoid = houseinfoid;
	}
	/**
	 * Returns false on null or empty input, otherwise true if the text occurs anywhere in
	 * toString, including inside the nested user and houseinfo text; with userid=12,
	 * hasFiled("12") is true, and it would be for userid=120 as well.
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
	/**
	 * String concatenation calls user.toString and houseinfo.toString when they are set and prints
	 * "null" when they are not.
	 */
	@Override
	public String toString() {
		return "Video [id=" + id + ", userid=" + userid + ", user=" + user
				+ ", insert_time=" + insert_time + ", video_file="
				+ video_file + ", comment=" + comment + ", commentfile="
				+ commentfile + ", houseinfoid=" + houseinfoid
				+ ", houseinfo=" + houseinfo + "]";
	}

}
