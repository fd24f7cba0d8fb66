package com.ixtalor.biz.model;

import java.io.Serializable;

/**
 * A permission of a user group, known by its id.
 */
public class Permission implements Serializable {

	/**
	 * A fixed serialVersionUID keeps stored forms readable while this class stays unchanged.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Boxed, so getId returns null while no id has been given.
	 */
	private Integer id;

	public Integer getId() {
		return id;
	}
}
