package com.pelvano.student.activity;

import android.view.View;
import android.widget.AdapterView;

import com.pelvano.student.model.UserEntity;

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
		// A contact (listed once messages arrive) opens its chat page; otherwise only the row
		// position is passed and the fragment resolves which course it is.
		Object item = parent.getItemAtPosition(position);
		if (item instanceof UserEntity) {
			activity.openChat((UserEntity) item);
			return;
		}
		activity.selectTab(position);
	}
}
