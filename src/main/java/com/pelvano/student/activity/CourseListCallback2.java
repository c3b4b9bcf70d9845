package com.pelvano.student.activity;

import com.pelvano.libs.business.models.StudentTodayCourse;
import com.pelvano.libs.event.Consumer;

import java.util.ArrayList;

class CourseListCallback2 implements Consumer<ArrayList<StudentTodayCourse>>
{
	final HomeTabFragment activity;
	
	CourseListCallback2(HomeTabFragment activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onResult(ArrayList<StudentTodayCourse> data)
	{
		// Store the courses first, because the 1001 handler builds its adapter from the user info,
		// not from the message.
		activity.getUserInfo().setTodayCourses(data);
		activity.sendMessage(1001, data);
	}
}
