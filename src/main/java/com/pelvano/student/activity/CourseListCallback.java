/*
 * Success callback for BusinessApi.searchLessons. It forwards the course list to the fragment's
 * handler as MSG_COURSE_LIST, so the list is handled by that Handler rather than inside the
 * request callback.
 */
package com.pelvano.student.activity;

import com.pelvano.libs.business.models.StudentTodayCourse;
import com.pelvano.libs.event.Consumer;

import java.util.ArrayList;

/**
 * 获取课程列表,用户搜索回调
 */
class CourseListCallback implements Consumer<ArrayList<StudentTodayCourse>> {

	final ItemDetailFragment fragment;

	CourseListCallback(ItemDetailFragment itemDetailFragment) {
		this.fragment = itemDetailFragment;
	}

	@Override
	public void accept(ArrayList<StudentTodayCourse> courses) {
		this.fragment.sendUiMessage(ItemDetailFragment.MSG_COURSE_LIST,
				courses);
	}
}
