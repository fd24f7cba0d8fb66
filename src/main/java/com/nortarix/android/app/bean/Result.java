/*
 * Reads the server's status and message from a JSON reply into a Result.
 */
package com.nortarix.android.app.bean;

import com.alibaba.fastjson.JSONObject;

/**
 * The server's answer to an action: {statusCode, message}.
 */
public class Result extends Entity {

	private static final long serialVersionUID = 1L;

	private int statusCode;
	private String message;

	public static Result parse(String json) {
		JSONObject obj = JSONObject.parseObject(json);
		Result res = new Result();
		// getIntValue gives 0 when statusCode is absent, so a missing status never equals 200.
		res.statusCode = obj.getIntValue("statusCode");
		res.message = obj.getString("message");
		return res;
	}

	public int getStatusCode() {
		return statusCode;
	}

	public String getMessage() {
		return message;
	}
}
