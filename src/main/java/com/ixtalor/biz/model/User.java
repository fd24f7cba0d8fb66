package com.ixtalor.biz.model;

import java.io.Serializable;

/**
 * The model names this type only; it is kept serializable because the models that hold it are.
 */
public class User implements Serializable {

	/**
	 * A fixed serialVersionUID keeps stored forms readable while this class stays unchanged.
	 */
	private static final long serialVersionUID = 1L;
}
