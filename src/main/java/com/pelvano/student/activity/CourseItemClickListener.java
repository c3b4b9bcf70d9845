package com.pelvano.student.activity;

import android.view.View;
import android.widget.AdapterView;

class CourseItemClickListener implements AdapterView.OnItemClickListener
{
	final ItemDetailFragment activity;
	
	CourseItemClickListener(ItemDetailFragment activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Passes only the row position; the fragment resolves which course it is.
		activity.selectTab(position);
	}
}
