/*
 * Wraps a list of HousePicture for serialization, storing and returning the list exactly as
 * passed.
 */
package com.ixtalor.biz.model;

import java.io.Serializable;
import java.util.List;

public class HousePictureList implements Serializable {
	private static final long serialVersionUID = 1545544417339050892L;
	
	/**
	 * Null until setHousepictures is called; toString then prints "housepictures=null".
	 */
	private List<HousePicture> housepictures;

	public List<HousePicture> getHousepictures() {
		return housepictures;
	}

	public void setHousepictures(List<HousePicture> housepictures) {
		this.housepictures = housepictures;
	}

	@Override
	public String toString() {
		return "HousePictureList [housepictures=" + housepictures + "]";
	}
	
	

}
