package com.pelvano.student.activity;

import org.apache.http.Header;

class NoopResponseHandler extends com.a.a.a.g
{
	final IndexWebActivity	activity;

	NoopResponseHandler(IndexWebActivity indexWebActivity)
	{
		this.activity = indexWebActivity;
	}

	@Override
	public void a(int i, Header[] headers, byte[] responseBody)
	{
	}

	@Override
	public void a(int i, Header[] headers, byte[] responseBody, Throwable throwable)
	{
	}
}
