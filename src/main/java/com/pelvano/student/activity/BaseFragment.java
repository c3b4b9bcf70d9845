/*
 * Base fragment for the app's pages. On creation it gets the client from
 * UcpaasClient.getInstance() and initialises it with the host activity. It also gives subclasses
 * an analytics event helper, access to the MainApplication, and a blank-string test.
 */
package com.pelvano.student.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelvano.student.MainApplication;
import com.umeng.analytics.MobclickAgent;
import com.pelvano.student.http.UcpaasClient;

/**
 * 基础碎片(页)
 */
public class BaseFragment extends Fragment
{
	/**
	 * Assigned only in onCreate, so it is null before super.onCreate has run.
	 */
	protected UcpaasClient			httpClient;
	/**
	 * Holds the simple name of the runtime class, so each subclass logs under its own name.
	 */
	protected final String			tag	= getClass().getSimpleName();

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		httpClient = UcpaasClient.getInstance();
		httpClient.init(getActivity());
	}

	protected void trackEvent(String action)
	{				// 统计
		MobclickAgent.onEvent(getActivity(), action);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	protected final MainApplication getApp()
	{									// 获得当前APP对象
		// The cast holds only if the application class is MainApplication. getActivity() is null
		// while detached, so call this only while the fragment is attached.
		return (MainApplication) getActivity().getApplicationContext();
	}

	protected boolean isBlank(String str)
	{					// 判断字符串是否为空
		try
		{
			// True for null or zero length. A string made only of spaces counts as not blank.
			if (str == null || TextUtils.isEmpty(str))
				return true;
		} catch (Exception e)
		{
		}
		return false;
	}
}
