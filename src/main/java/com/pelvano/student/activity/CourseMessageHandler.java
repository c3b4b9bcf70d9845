/*
 * Reacts to message codes for ItemDetailFragment's course views. Code 1001 shows the app's stored
 * today courses, 1003 shows a course search result, and 1002 and 1004 toast the text in msg.obj.
 */
package com.pelvano.student.activity;

import android.os.Handler;
import android.os.Message;

import com.pelvano.libs.business.models.StudentTodayCourse;
import com.pelvano.student.adapter.CurriculumAdapter;
import com.pelvano.student.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

class CourseMessageHandler extends Handler
{
	final ItemDetailFragment fragment;
	
	CourseMessageHandler(ItemDetailFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg)
	{
		// Runs before the switch, so every code, even an unlisted one, closes the progress dialog.
		fragment.dismissProgress();
		switch (msg.what)
		{
		case 1001:
			ToastUtil.showToast(fragment.getActivity(), "\u8bfe\u7a0b\u83b7\u53d6\u6210\u529f\uff01");
			// The list comes from getApp() rather than msg.obj, so it has to be stored before code
			// 1001 is sent, as TodayCoursesCallback does.
			CurriculumAdapter todayCourseAdapter = new CurriculumAdapter(fragment.getActivity(), fragment.getApp()
					.getTodayCourses(), fragment.scheduleItemListener, 0);
			fragment.todayCourseList.setAdapter(todayCourseAdapter);
			break;

		case 1002:
			ToastUtil.showToast(fragment.getActivity(), msg.obj.toString());
			break;

		case 1003:

			List<StudentTodayCourse> courses = (ArrayList<StudentTodayCourse>) msg.obj;
			// An empty result gets its own toast but still builds an adapter, so earlier results
			// are cleared from the list.
			if (courses.size() == 0)
				ToastUtil.showToast(fragment.getActivity(), "\u6ca1\u6709\u68c0\u7d22\u5230\u76f8\u5173\u8bfe\u7a0b\uff01");
			else
				ToastUtil.showToast(fragment.getActivity(), "\u68c0\u7d22\u8bfe\u7a0b\u6210\u529f\uff01");
			CurriculumAdapter scheduleAdapter = new CurriculumAdapter(fragment.context, courses,
					fragment.scheduleItemListener, 2);
			// When searchCourseList is null, the new adapter is discarded.
			if (fragment.searchCourseList != null)
				fragment.searchCourseList.setAdapter(scheduleAdapter);
			break;

		case 1004:
			ToastUtil.showToast(fragment.getActivity(), msg.obj.toString());
			break;

		}
	}
}
