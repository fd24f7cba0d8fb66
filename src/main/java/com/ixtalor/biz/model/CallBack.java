/*
 * Serializable record of a callback entry with a title, type and content, who created it and when,
 * a state, and who handled it and when. Each person is kept both as a numeric id and as an
 * optional User object. hasFiled does a substring search over the toString text.
 */
package com.ixtalor.biz.model;

import java.io.Serializable;
import java.util.Date;

public class CallBack implements Serializable
{
	private static final long serialVersionUID = -1221690503389746447L;

	private Integer id;

	private String titile;

	private String type;

	private String content;

	private Integer insert_userid;

	private User insert_user;

	private Date insert_time;

	private Integer state;

	private Integer do_userid;

	private User do_user;

	private Date do_time;

	public Integer getId()
	{
		return id;
	}

	public void setId(Integer id)
	{
		this.id = id;
	}

	public String getTitile()
	{
		return titile;
	}

	public void setTitile(String titile)
	{
		this.titile = titile;
	}

	public String getType()
	{
		return type;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public String getContent()
	{
		return content;
	}

	public void setContent(String content)
	{
		this.content = content;
	}

	public Integer getInsert_userid()
	{
		return insert_userid;
	}

	public void setInsert_userid(Integer insert_userid)
	{
		this.insert_userid = insert_userid;
	}

	public User getInsert_user()
	{
		return insert_user;
	}

	public void setInsert_user(User insert_user)
	{
		this.insert_user = insert_user;
	}

	public Date getInsert_time()
	{
		return insert_time;
	}

	public void setInsert_time(Date insert_time)
	{
		this.insert_time = insert_time;
	}

	public Integer getState()
	{
		return state;
	}

	public void setState(Integer state)
	{
		this.state = state;
	}

	public Integer getDo_userid()
	{
		return do_userid;
	}

	public void setDo_userid(Integer do_userid)
	{
		this.do_userid = do_userid;
	}

	public User getDo_user()
	{
		return do_user;
	}

	public void setDo_user(User do_user)
	{
		this.do_user = do_user;
	}

	public Date getDo_time()
	{
		return do_time;
	}

	public void setDo_time(Date do_time)
	{
		this.do_time = do_time;
	}

	@Override
	public String toString()
	{
		// Prints both the ids and the User objects. The User parts appear as their own toString
		// renders them, so hasFiled searches that text as well.
		return "CallBack [id=" + id + ", titile=" + titile + ", type=" + type
				+ ", content=" + content + ", insert_userid=" + insert_userid
				+ ", insert_user=" + insert_user + ", insert_time="
				+ insert_time + ", state=" + state + ", do_userid=" + do_userid
				+ ", do_user=" + do_user + ", do_time=" + do_time + "]";
	}

	/**
	 * Returns false for null or empty input; otherwise it is a plain substring test on toString,
	 * so "state=1" also matches a state of 10 or 12.
	 */
	public boolean hasFiled(String afiled)
	{
		if (afiled == null || afiled.length() == 0)
		{
			return false;
		}
		return this.toString().contains(afiled);
	}

}
