package com.nortarix.android.app.bean;

import java.io.Serializable;

/**
 * Base of the parsed server objects: an id and the counters of new notices that came with them.
 */
public abstract class Entity implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Protected, so subclasses set it while parsing; it may stay null.
	 */
	protected Integer id;

	private Notice notice;

	public Integer getId() {
		return id;
	}

	public Notice getNotice() {
		return notice;
	}

	public void setNotice(Notice notice) {
		this.notice = notice;
	}
}
