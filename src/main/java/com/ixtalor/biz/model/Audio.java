/*
 * Serializable record of a recording tied to a user and a house entry, with an insert time, a
 * state, a file path, and a comment with its own file. It keeps the numeric user and house ids
 * alongside optional loaded User and HouseInfo objects. hasFiled searches the text built by
 * toString, so only fields printed there can match.
 */
package com.ixtalor.biz.model;

import java.io.Serializable;
import java.util.Date;

public class Audio implements Serializable
{
	private static final long serialVersionUID = 2744642306550613381L;

	/**
	 * id
	 */
	private Integer id;
	/**
	 * 用户id
	 */
	private Integer userid;

	private Integer state;

	/**
	 * 时间
	 */
	private Date insert_time;

	/**
	 * Loaded user object. toString leaves it out, along with state and houseinfo, so hasFiled
	 * cannot find any of them.
	 */
	private User user;

	private HouseInfo houseinfo;

	public Integer getState()
	{
		return state;
	}

	public void setState(Integer state)
	{
		this.state = state;
	}

	public User getUser()
	{
		return user;
	}

	public void setUser(User user)
	{
		this.user = user;
	}

	public HouseInfo getHouseinfo()
	{
		return houseinfo;
	}

	public void setHouseinfo(HouseInfo houseinfo)
	{
		this.houseinfo = houseinfo;
	}

	/**
	 * 录音文件地址
	 */
	private String audio_file;
	/**
	 * 批注
	 */
	private String comment;
	/**
	 * 批注语音文件地址
	 */
	private String commentfile;

	private Integer houseinfoid;

	public Integer getId()
	{
		return id;
	}

	public void setId(Integer id)
	{
		this.id = id;
	}

	public Integer getUserid()
	{
		return userid;
	}

	public void setUserid(Integer userid)
	{
		this.userid = userid;
	}

	public Date getInsert_time()
	{
		return insert_time;
	}

	public void setInsert_time(Date insert_time)
	{
		this.insert_time = insert_time;
	}

	public String getAudio_file()
	{
		return audio_file;
	}

	public void setAudio_file(String audio_file)
	{
		this.audio_file = audio_file;
	}

	public String getComment()
	{
		return comment;
	}

	public void setComment(String comment)
	{
		this.comment = comment;
	}

	public String getCommentfile()
	{
		return commentfile;
	}

	public void setCommentfile(String commentfile)
	{
		this.commentfile = commentfile;
	}

	public Integer getHouseinfoid()
	{
		return houseinfoid;
	}

	public void setHouseinfoid(Integer houseinfoid)
	{
		this.houseinfoid = houseinfoid;
	}

	/**
	 * Returns false for null or empty input. Otherwise it returns true when the text occurs
	 * anywhere in the toString output, whether in a name or a value. For example, with userid 5,
	 * "userid=5" matches, and "id=5" matches too because it is a substring of that.
	 */
	public boolean hasFiled(String afiled)
	{
		if (afiled == null || afiled.length() == 0)
		{
			return false;
		}
		return this.toString().contains(afiled);
	}

	@Override
	public String toString()
	{
		return "Audio [id=" + id + ", userid=" + userid + ", insert_time="
				+ insert_time + ", audio_file=" + audio_file + ", comment="
				+ comment + ", commentfile=" + commentfile + ", houseinfoid="
				+ houseinfoid + "]";
	}

}
