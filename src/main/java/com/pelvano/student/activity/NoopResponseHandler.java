/*
 * Response handler for IndexWebActivity requests whose reply is not used. Both callbacks do
 * nothing, and the stored activity is never read.
 */
package com.pelvano.student.activity;

import com.loopj.android.http.AsyncHttpResponseHandler;

import org.apache.http.Header;

class NoopResponseHandler extends AsyncHttpResponseHandler
{
	final IndexWebActivity	activity;

	NoopResponseHandler(IndexWebActivity indexWebActivity)
	{
		this.activity = indexWebActivity;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, byte[] responseBody)
	{
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable throwable)
	{
	}
}
