/*
 * Handles the reply to a chat-history request from HomeSecondPageFragment. Both callbacks dismiss
 * the fragment's progress dialog. On success the JSON body is parsed, and when it reports success
 * with a positive total its rows are bound to the fragment's list view.
 */
package com.pelvano.student.activity;

import android.util.Log;
import android.widget.SimpleAdapter;

import com.pelvano.student.R;
import com.pelvano.student.data.JsonMap;
import com.pelvano.student.data.JsonUtils;

import java.util.List;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class ChatListLoadHandler extends AsyncHttpResponseHandler
{

	ChatListLoadHandler(HomeSecondPageFragment fragment)
	{
		this.fragment = fragment;
	}

	final HomeSecondPageFragment	fragment;

	@Override
	public void onSuccess(int code, Header headers[], byte responseBody[])
	{				// 处理聊天记录
		fragment.dismissProgress();
		// Decoded with the platform default charset.
		String json = new String(responseBody);
		Log.d(fragment.TAG, String.format(fragment.getString(R.string.tojson), code, json));
		JsonMap map = JsonUtils.parseToJsonMap(json);
		// If success is false or total is 0, no adapter is set, so an empty history leaves any
		// earlier adapter in place.
		if (map.getBoolean("success"))
			if (map.getInt("total") > 0)
			{
				List list = map.getJsonMapList("rows");
				// Each row map's "message" value is shown in tv_chatcontent of the left-hand chat
				// item layout.
				SimpleAdapter simpleadapter = new SimpleAdapter(fragment.getActivity(), list,
						R.layout.chatting_item_msg_text_left, new String[] { "message" }, new int[] { R.id.tv_chatcontent });
				fragment.listView.setAdapter(simpleadapter);
			}
	}

	@Override
	public void onFailure(int statusCode, Header headers[], byte responseBody[], Throwable throwable)
	{
		fragment.dismissProgress();
	}
}
