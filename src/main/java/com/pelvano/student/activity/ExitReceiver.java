/*
 * Receiver that drives HomeSecondPageFragment from the integer "msg1" extra. A value of -1 leaves
 * the page, -2 only hides the keyboard, and any other value hides the keyboard and shows that tab.
 */
package com.pelvano.student.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ExitReceiver extends BroadcastReceiver
{

	ExitReceiver(HomeSecondPageFragment fragment)
	{
		this.fragment = fragment;
	}

	final HomeSecondPageFragment	fragment;

	@Override
	public void onReceive(Context context, Intent intent)
	{
		try
		{
			if (-1 == intent.getIntExtra("msg1", 0))
			{
				// The static isActive flag is cleared before the back stack is popped. A missing
				// extra reads as 0 and goes to showTab.
				HomeSecondPageFragment.isActive = false;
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
