/*
 * Serializable record of one step in a house entry's flow, with tx time and content, a state, an
 * action target and type, the users involved, a flow time and content, and links to an audio and a
 * video. Related records are held twice, as a numeric id and as an optional loaded object.
 * FlowList fills only the ids and scalar fields from JSON, plus the display fields username,
 * userpicture and recordurl taken from nested objects.
 */
package com.ixtalor.biz.model;

import java.io.Serializable;
import java.util.Date;

public class Flow implements Serializable
{
	private static final long serialVersionUID = -9115315435460248173L;

	private Integer id;

	/**
	 * Id of the linked house entry. The houseinfo object below is set only by callers that load
	 * it; FlowList leaves it null.
	 */
	private Integer houseinfoid;

	private HouseInfo houseinfo;

	private Integer type;

	private Integer has_tx;

	private Date tx_time;

	private String tx_content;

	private Integer state;

	private Integer action_dest;

	private Integer action_dest_id;

	/**
	 * Each Action also carries its own flow_id and Flow, so the two can point at each other.
	 * FlowList never sets this array.
	 */
	private Action[] actions;

	private Integer action_type;

	/**
	 * Id of the user on this step. FlowList leaves the user object null and copies only username
	 * and userpicture from the JSON user object.
	 */
	private Integer flow_userid;

	private User user;

	private Integer manage_userid;

	private User manage_user;

	private Date flow_time;

	private String flow_content;

	private Integer audioid;

	private Audio audio;

	private Integer videoid;

	private Video video;

	/**
	 * Capitalised field reached through getFlow_type and setFlow_type. It is separate from type
	 * and action_type, and FlowList never sets it.
	 */
	private Integer Flow_type;

	/**
	 * FlowList fills this from the nested user object's userpicture and leaves it null when that
	 * object or key is absent.
	 */
	private String userpicture;

	/**
	 * FlowList fills this from the nested callbalance object's recordurl, but only when that
	 * object exists.
	 */
	private String recordurl;

	private String username;

	public String getUsername()
	{
		return username;
	}

	public void setUsername(String username)
	{
		this.username = username;
	}

	public String getUserpicture()
	{
		return userpicture;
	}

	public void setUserpicture(String userpicture)
	{
		this.userpicture = userpicture;
	}

	public String getRecordurl()
	{
		return recordurl;
	}

	public void setRecordurl(String recordurl)
	{
		this.recordurl = recordurl;
	}

	public Integer getId()
	{
		return id;
	}

	public void setId(Integer id)
	{
		this.id = id;
	}

	public Integer getHouseinfoid()
	{
		return houseinfoid;
	}

	public void setHouseinfoid(Integer houseinfoid)
	{
		this.houseinfoid = houseinfoid;
	}

	public HouseInfo getHouseinfo()
	{
		return houseinfo;
	}

	public void setHouseinfo(HouseInfo houseinfo)
	{
		this.houseinfo = houseinfo;
	}

	public Integer getType()
	{
		return type;
	}

	public void setType(Integer type)
	{
		this.type = type;
	}

	public Integer getHas_tx()
	{
		return has_tx;
	}

	public void setHas_tx(Integer has_tx)
	{
		this.has_tx = has_tx;
	}

	public Date getTx_time()
	{
		return tx_time;
	}

	public void setTx_time(Date tx_time)
	{
		this.tx_time = tx_time;
	}

	public String getTx_content()
	{
		return tx_content;
	}

	public void setTx_content(String tx_content)
	{
		this.tx_content = tx_content;
	}

	public Integer getState()
	{
		return state;
	}

	public void setState(Integer state)
	{
		this.state = state;
	}

	public Integer getAction_dest()
	{
		return action_dest;
	}

	public void setAction_dest(Integer action_dest)
	{
		this.action_dest = action_dest;
	}

	public Integer getAction_dest_id()
	{
		return action_dest_id;
	}

	public void setAction_dest_id(Integer action_dest_id)
	{
		this.action_dest_id = action_dest_id;
	}

	public Action[] getActions()
	{
		return actions;
	}

	public void setActions(Action[] actions)
	{
		this.actions = actions;
	}

	public Integer getAction_type()
	{
		return action_type;
	}

	public void setAction_type(Integer action_type)
	{
		this.action_type = action_type;
	}

	public Integer getFlow_userid()
	{
		return flow_userid;
	}

	public void setFlow_userid(Integer flow_userid)
	{
		this.flow_userid = flow_userid;
	}

	public User getUser()
	{
		return user;
	}

	public void setUser(User user)
	{
		this.user = user;
	}

	public Integer getManage_userid()
	{
		return manage_userid;
	}

	public void setManage_userid(Integer manage_userid)
	{
		this.manage_userid = manage_userid;
	}

	public User getManage_user()
	{
		return manage_user;
	}

	public void setManage_user(User manage_user)
	{
		this.manage_user = manage_user;
	}

	public Date getFlow_time()
	{
		return flow_time;
	}

	public void setFlow_time(Date flow_time)
	{
		this.flow_time = flow_time;
	}

	public String getFlow_content()
	{
		return flow_content;
	}

	public void setFlow_content(String flow_content)
	{
		this.flow_content = flow_content;
	}

	public Integer getAudioid()
	{
		return audioid;
	}

	public void setAudioid(Integer audioid)
	{
		this.audioid = audioid;
	}

	public Audio getAudio()
	{
		return audio;
	}

	public void setAudio(Audio audio)
	{
		this.audio = audio;
	}

	public Integer getVideoid()
	{
		return videoid;
	}

	public void setVideoid(Integer videoid)
	{
		this.videoid = videoid;
	}

	public Video getVideo()
	{
		return video;
	}

	public void setVideo(Video video)
	{
		this.video = video;
	}

	public Integer getFlow_type()
	{
		return Flow_type;
	}

	public void setFlow_type(Integer flow_type)
	{
		Flow_type = flow_type;
	}

}
