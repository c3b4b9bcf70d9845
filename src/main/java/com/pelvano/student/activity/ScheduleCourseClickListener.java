/*
 * Opens the classroom for a clicked course: it tracks an event, then starts TestBlackboardActivity
 * with the teacher's uc user name, lesson id and teacher id under "msg1" to "msg3", and inCall set
 * to false.
 */
package com.pelvano.student.activity;

import android.content.Intent;

import com.pelvano.libs.business.models.StudentTodayCourse;
import com.pelvano.student.adapter.CurriculumAdapter;

class ScheduleCourseClickListener implements CurriculumAdapter.CourseClickCallback
{
	final ItemDetailFragment fragment;
	
	ScheduleCourseClickListener(ItemDetailFragment fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onCourseClick(int position, StudentTodayCourse todayCourse)
	{
		fragment.trackEvent("stu_pad_index_to_classroom");
		Intent it = new Intent(fragment.context, TestBlackboardActivity.class);
		it.putExtra("msg1", todayCourse.teacherUcUserName);
		it.putExtra("msg2", todayCourse.lessonId);
		it.putExtra("msg3", todayCourse.teacherId);
		it.putExtra("inCall", false);
		fragment.startActivity(it);
	}
}
