/*
 * Second callback given to BusinessApi.searchLessons. It forwards only the result's message to the
 * fragment's handler as MSG_SEARCH_RESULT.
 */
package com.pelvano.student.activity;

import com.pelvano.libs.business.BusinessResult;
import com.pelvano.libs.event.Consumer;

/**
 * 获取课程搜索结果回调
 */
class SearchResultCallback implements Consumer<BusinessResult> {

	final ItemDetailFragment fragment;

	SearchResultCallback(ItemDetailFragment itemDetailFragment) {
		this.fragment = itemDetailFragment;
	}

	@Override
	public void accept(BusinessResult result) {
		this.fragment.sendUiMessage(
				ItemDetailFragment.MSG_SEARCH_RESULT, result.message);
	}
}
