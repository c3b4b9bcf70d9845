/*
 * Handles the reply to the course-subject request from loadCourseSubjects. The body is decoded
 * with the platform default charset, logged with its status, and parsed as JSON. Its rows list is
 * then stored on the app as menu items.
 */
package com.pelvano.student.activity;

import com.pelvano.log.core.Logger;
import com.pelvano.student.R;
import com.pelvano.student.data.JsonMap;
import com.pelvano.student.data.JsonUtils;

import java.util.List;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

/**
 * 获取科目信息请求回调
 */
class SubjectResponseHandler extends AsyncHttpResponseHandler {

	final ItemDetailFragment fragment;

	SubjectResponseHandler(ItemDetailFragment itemDetailFragment) {
		this.fragment = itemDetailFragment;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
		String respond = new String(responseBody);
		Logger.logDebug(this.fragment.logTag, String.format(
				this.fragment.getString(R.string.tojson), statusCode, respond));
		JsonMap<String, Object> jsonMap = JsonUtils.parseToJsonMap(respond);
		List<JsonMap<String, Object>> subjects = jsonMap
				.getJsonMapList("rows");
		// A null rows list stores nothing, so the app's menu items stay null and the next onResume
		// requests the subjects again.
		if (null != subjects) {
			this.fragment.getApp().setMenuItems(subjects);
		}
	}

	@Override
	public void onFailure(int statusCode, Header[] headers,
			byte[] responseBody, Throwable error) {

	}

}
