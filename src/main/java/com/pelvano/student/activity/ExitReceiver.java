package com.pelvano.student.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ExitReceiver extends BroadcastReceiver
{

	ExitReceiver(HomeState homeState)
	{
		fragment = homeState;
	}

	final HomeState	fragment;

	@Override
	public void onReceive(Context context, Intent intent)
	{
		try
		{
			if (-1 == intent.getIntExtra("msg1", 0))
			{
				HomeState.isActive = false;
				fragment.hideKeyboard();
				fragment.getFragmentManager().popBackStack();
			}
			else
			if (-2 == intent.getIntExtra("msg1", 0))
				fragment.hideKeyboard();
			else
			{
				fragment.hideKeyboard();
				fragment.showTab(intent.getIntExtra("msg1", 0));
			}
		} catch (Exception exception)
		{
		}
	}
}
