package com.pelvano.student.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ListRefreshReceiver extends BroadcastReceiver
{
	final ItemDetailFragment activity;
	
	ListRefreshReceiver(ItemDetailFragment activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		// Failures are swallowed, for example when the adapter is not set yet.
		try
		{
			// A position of -1 clears the highlighted row before the list redraws.
			activity.messageAdapter.setSelectedPosition(-1);
			activity.messageAdapter.notifyDataSetChanged();

		}
		catch (Exception e)
		{
		}
	}
}
