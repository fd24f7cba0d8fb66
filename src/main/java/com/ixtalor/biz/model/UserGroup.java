/*
 * Holds a user group with its name, description, insert time, state and arrays of Permission and
 * User objects. getStrPermissions renders the permission ids as a brace list, toString renders
 * every field except state, and hasFiled does a substring search over the toString text.
 */
package com.ixtalor.biz.model;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Date;

public class UserGroup implements Serializable {
	private static final long serialVersionUID = 1L;
	private Integer id;
	private String usergroupname;
	private String description;
	private Date insert_time;
	private Permission[] permissions;
	private User[] users;
	private Integer state;
	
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
	public String getUsergroupname() {
		return usergroupname;
	}
	public void setUsergroupname(String usergroupname) {
		this.usergroupname = usergroupname;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public Date getInsert_time() {
		return insert_time;
	}
	public void setInsert_time(Date date) {
		this.insert_time = date;
	}
	public Permission[] getPermissions() {
		return permissions;
	}
	/**
	 * Wraps each permission id in braces and keeps a trailing comma before the closing brace: ids
	 * 3 and 7 give "{{3},{7},}", and an empty array gives "{}". The loop reads the array directly,
	 * so permissions must be set before this is called.
	 */
	public String getStrPermissions() {
		String strpermissions="{";
		for(Permission permission:permissions) {
			strpermissions+="{"+permission.getId()+"},";
		}
		strpermissions+="}";
		return strpermissions;
	}
	public void setPermissions(Permission[] permissions) {
		this.permissions = permissions;
	}
	public User[] getUsers() {
		return users;
	}
	public void setUsers(User[] users) {
		this.users = users;
	}
	/**
	 * False for null or empty input; otherwise a substring test on toString, which also matches
	 * field labels and the nested Permission and User text.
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
	@Override
	public String toString() {
		// Arrays.toString prints "null" for an unset permissions or users array.
		return "UserGroup [id=" + id + ", usergroupname=" + usergroupname
				+ ", description=" + description + ", insert_time="
				+ insert_time + ", permissions=" + Arrays.toString(permissions)
				+ ", users=" + Arrays.toString(users) + "]";
	}
	
}
