package com.nortarix.android.app.share;

import cn.sharesdk.framework.Platform;

/**
 * 编辑内容回调接口
 */
public interface ShareContentCustomizeCallback {
	
	/**
	 * 可以根据不同的platform进行分别编辑
	 */
	public void onShare(Platform platform, Platform.ShareParams paramsToShare);
	
}
