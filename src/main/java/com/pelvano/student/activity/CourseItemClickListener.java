package com.pelvano.student.activity;

import android.view.View;
import android.widget.AdapterView;

import com.pelvano.student.model.UserEntity;

class CourseItemClickListener implements AdapterView.OnItemClickListener
{
	final ItemDetailFragment fragment;
	
	CourseItemClickListener(ItemDetailFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// A contact (listed once messages arrive) opens its chat page; otherwise only the row
		// position is passed and the fragment resolves which course it is.
		Object item = parent.getItemAtPosition(position);
		if (item instanceof UserEntity) {
			fragment.openChat((UserEntity) item);
			return;
		}
		fragment.selectTab(position);
	}
}
