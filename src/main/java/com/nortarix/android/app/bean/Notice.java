package com.nortarix.android.app.bean;

import java.io.Serializable;

/**
 * Counters of what is new for the user: mentions, messages, reviews and new fans.
 */
public class Notice implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Each counter stays 0 until its setter is called; nothing here reads them back.
	 */
	private int atmeCount;
	private int msgCount;
	private int reviewCount;
	private int newFansCount;

	public void setAtmeCount(int atmeCount) {
		this.atmeCount = atmeCount;
	}

	public void setMsgCount(int msgCount) {
		this.msgCount = msgCount;
	}

	public void setReviewCount(int reviewCount) {
		this.reviewCount = reviewCount;
	}

	public void setNewFansCount(int newFansCount) {
		this.newFansCount = newFansCount;
	}
}
