/*
 * Stores the loaded today courses on the app object first, then sends code 1001. The 1001 handler
 * reads the list back from the app, so this order matters.
 */
package com.pelvano.student.activity;

import com.pelvano.libs.business.models.StudentTodayCourse;
import com.pelvano.libs.event.Consumer;

import java.util.ArrayList;

class TodayCoursesCallback implements Consumer<ArrayList<StudentTodayCourse>>
{
	final ItemDetailFragment fragment;
	
	TodayCoursesCallback(ItemDetailFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void accept(ArrayList<StudentTodayCourse> data)
	{
		fragment.getApp().setTodayCourses(data);
		fragment.sendUiMessage(1001, data);
	}
}
