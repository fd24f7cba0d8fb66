/*
 * Request codes that let result handlers tell scanning, map selection and search apart.
 */
package com.nortarix.android.app.common;

public class RequestCode {

	/**
	 * 扫描二维码code
	 */
	public static final int SCANNING_REQUEST_CODE = 1;

	/**
	 * 选择腾讯地图
	 */
	public static final int REQUEST_CODE_FOR_TENCENTMAP = 3;

	/**
	 * 进入搜索界面
	 */
	public static final int REQUEST_CODE_FOR_SEARCH = 4;

}
