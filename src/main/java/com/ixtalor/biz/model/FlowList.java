/*
 * Turns a server JSON reply into a list of Flow objects, with paging values and a zeroed Notice
 * carried through the Entity base class. One constructor reads every element of a "list" array,
 * and the other maps a single already parsed object. Both copy the same keys onto Flow setters and
 * lift username, userpicture and recordurl out of nested user and callbalance objects.
 */
package com.ixtalor.biz.model;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.nortarix.android.app.bean.Entity;
import com.nortarix.android.app.bean.Notice;

import java.util.ArrayList;
import java.util.List;

/**
 * 流程列表实体类
 */
public class FlowList extends Entity
{
	/**
	 * Both parsing constructors assign this catalog value; the no-argument constructor leaves
	 * catalog at 0.
	 */
	public static final int CATALOG_HouseInfo_flow = 1;

	/**
	 * Initialised here so every constructor can append to it without a null check.
	 */
	private List<Flow> flowlist = new ArrayList<Flow>();
	private int catalog;
	private int pageSize;
	private int flowCount;

	public FlowList()
	{
	}

	public List<Flow> getFlowlist()
	{
		return flowlist;
	}

	public void setFlowlist(List<Flow> flowlist)
	{
		this.flowlist = flowlist;
	}

	public int getCatalog()
	{
		return catalog;
	}

	public void setCatalog(int catalog)
	{
		this.catalog = catalog;
	}

	public int getPageSize()
	{
		return pageSize;
	}

	public void setPageSize(int pageSize)
	{
		this.pageSize = pageSize;
	}

	public int getFlowCount()
	{
		return flowCount;
	}

	public void setFlowCount(int flowCount)
	{
		this.flowCount = flowCount;
	}

	/**
	 * Maps each element of the list array to a Flow, in order. fastjson's getInteger, getString
	 * and getDate return null for absent keys, so missing fields stay null.
	 */
	@SuppressWarnings("deprecation")
	public FlowList(String json)
	{
		JSONObject resultJson = JSONObject.parseObject(json);
		JSONArray dataArray = resultJson.getJSONArray("list");
		// A missing list key gives zero iterations. Because catalog, pageSize and flowCount are
		// assigned inside the loop, they then stay 0 and no Notice is set.
		int len = dataArray == null ? 0 : dataArray.size();
		for (int i = 0; i < len; i++)
		{
			JSONObject hiJson = dataArray.getJSONObject(i);
			catalog = CATALOG_HouseInfo_flow;
			pageSize = 20;
			// Set to the whole array size on every pass, so three elements give flowCount 3 from
			// the first pass on. The Notice is likewise rebuilt on each pass with all counts zero.
			flowCount = dataArray.size();
			setNotice(new Notice());
			getNotice().setAtmeCount(0);
			getNotice().setMsgCount(0);
			getNotice().setReviewCount(0);
			getNotice().setNewFansCount(0);
			Flow hi = new Flow();

			hi.setId(hiJson.getInteger("id"));

			hi.setHouseinfoid(hiJson.getInteger("houseinfoid"));

			hi.setType(hiJson.getInteger("type"));

			hi.setHas_tx(hiJson.getInteger("has_tx"));

			hi.setTx_time(hiJson.getDate("tx_time"));

			hi.setTx_content(hiJson.getString("tx_content"));

			hi.setState(hiJson.getInteger("state"));

			hi.setAction_dest(hiJson.getInteger("action_dest"));

			hi.setAction_dest_id(hiJson.getInteger("action_dest_id"));

			hi.setAction_type(hiJson.getInteger("action_type"));

			System.out.println(hiJson.getInteger("flow_userid"));
			hi.setFlow_userid(hiJson.getInteger("flow_userid"));

			hi.setManage_userid(hiJson.getInteger("manage_userid"));

			hi.setFlow_time(hiJson.getDate("flow_time"));

			hi.setFlow_content(hiJson.getString("flow_content"));

			hi.setAudioid(hiJson.getInteger("audioid"));

			hi.setVideoid(hiJson.getInteger("videoid"));
			String userpicture = null;
			// The key is read only when the user object exists, so a missing user leaves
			// userpicture and username null instead of throwing.
			if (hiJson.getJSONObject("user") != null)
			{
				userpicture = hiJson.getJSONObject("user").getString(
						"userpicture");
			}
			if (userpicture != null)
			{
				hi.setUserpicture(userpicture);
			}
			String username = hiJson.getJSONObject("user") != null
					? hiJson.getJSONObject("user").getString("username") : null;
			if (username != null)
			{
				hi.setUsername(hiJson.getJSONObject("user").getString(
						"username"));
			}
			// recordurl is copied even when null, as long as the callbalance object itself is
			// present.
			if (hiJson.getJSONObject("callbalance") != null)
			{
				String recordurl = hiJson.getJSONObject("callbalance").getString(
						"recordurl");
				hi.setRecordurl(recordurl);
			}
			flowlist.add(hi);
		}
	}

	/**
	 * Builds a one-element list from the parsed object json_t, so flowCount is fixed at 1. json_t
	 * must be non-null, or the first getInteger call throws a NullPointerException.
	 */
	@SuppressWarnings("deprecation")
	public FlowList(String json, JSONObject json_t)
	{
		catalog = CATALOG_HouseInfo_flow;
		pageSize = 20;
		flowCount = 1;
		setNotice(new Notice());
		getNotice().setAtmeCount(0);
		getNotice().setMsgCount(0);
		getNotice().setReviewCount(0);
		getNotice().setNewFansCount(0);
		Flow hi = new Flow();
		JSONObject hiJson = json_t;
		hi.setId(hiJson.getInteger("id"));

		hi.setHouseinfoid(hiJson.getInteger("houseinfoid"));

		hi.setType(hiJson.getInteger("type"));

		hi.setHas_tx(hiJson.getInteger("has_tx"));

		hi.setTx_time(hiJson.getDate("tx_time"));

		hi.setTx_content(hiJson.getString("tx_content"));

		hi.setState(hiJson.getInteger("state"));

		hi.setAction_dest(hiJson.getInteger("action_dest"));

		hi.setAction_dest_id(hiJson.getInteger("action_dest_id"));

		hi.setAction_type(hiJson.getInteger("action_type"));

		hi.setFlow_userid(hiJson.getInteger("flow_userid"));

		hi.setManage_userid(hiJson.getInteger("manage_userid"));

		hi.setFlow_time(hiJson.getDate("flow_time"));

		hi.setFlow_content(hiJson.getString("flow_content"));

		hi.setAudioid(hiJson.getInteger("audioid"));

		hi.setVideoid(hiJson.getInteger("videoid"));
		String userpicture = null;
		if (hiJson.getJSONObject("user") != null)
		{
			userpicture = hiJson.getJSONObject("user").getString("userpicture");
		}
		if (userpicture != null)
		{
			hi.setUserpicture(userpicture);
		}
		String username = hiJson.getJSONObject("user") != null
				? hiJson.getJSONObject("user").getString("username") : null;
		if (username != null)
		{
			hi.setUsername(hiJson.getJSONObject("user").getString("username"));
		}
		if (hiJson.getJSONObject("callbalance") != null)
		{
			String recordurl = hiJson.getJSONObject("callbalance").getString("recordurl");
			hi.setRecordurl(recordurl);
		}
		flowlist.add(hi);
	}
}
