/*
 * On any broadcast, clears the selection of the fragment's message adapter by setting position -1
 * and redraws the list; any exception from these calls is ignored.
 */
package com.pelvano.student.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ListRefreshReceiver extends BroadcastReceiver
{
	final ItemDetailFragment fragment;
	
	ListRefreshReceiver(ItemDetailFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onReceive(Context context, Intent intent)
	{
		try
		{
			fragment.messageAdapter.setSelectedPosition(-1);
			fragment.messageAdapter.notifyDataSetChanged();

		}
		catch (Exception e)
		{
		}
	}
}
