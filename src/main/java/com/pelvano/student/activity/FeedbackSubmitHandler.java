/*
 * Handles the reply to the complaint form posted from HomeSecondPageFragment. Both callbacks
 * dismiss the progress dialog. A JSON reply with success true clears the content and phone fields,
 * shows a confirmation toast and goes back.
 */
package com.pelvano.student.activity;

import android.util.Log;

import com.pelvano.student.R;
import com.pelvano.student.data.JsonMap;
import com.pelvano.student.data.JsonUtils;
import com.pelvano.student.utils.ToastUtil;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class FeedbackSubmitHandler extends AsyncHttpResponseHandler
{

	FeedbackSubmitHandler(HomeSecondPageFragment fragment)
	{
		this.fragment = fragment;
	}

	final HomeSecondPageFragment	fragment;

	@Override
	public void onSuccess(int code, Header headers[], byte responseBody[])
	{			// 处理投诉提交
		fragment.dismissProgress();
		String json = new String(responseBody);
		Log.d(fragment.TAG, String.format(fragment.getString(R.string.tojson), code, json));
		JsonMap map = JsonUtils.parseToJsonMap(json);
		// When success is false or the request fails, the entered text is kept.
		if (map.getBoolean("success"))
		{
			fragment.etComplainContent.setText(null);
			fragment.etComplainPhone.setText(null);
			ToastUtil.showToast(fragment.getActivity(), "投诉建议提交成功！");
			fragment.goBack(null);
		}
	}

	@Override
	public void onFailure(int statusCode, Header headers[], byte responseBody[], Throwable throwable)
	{
		fragment.dismissProgress();
	}
}
