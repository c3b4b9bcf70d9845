/*
 * On a tap in the today-course list, logs a tracking event and opens the blackboard activity for
 * that course.
 */
package com.pelvano.student.activity;

import android.content.Intent;

import com.pelvano.libs.business.models.StudentTodayCourse;
import com.pelvano.student.adapter.CurriculumAdapter;

class CourseClickListener implements CurriculumAdapter.CourseClickCallback {
    final CurriculumFragment fragment;

    CourseClickListener(CurriculumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCourseClick(int position, StudentTodayCourse course) {
        fragment.trackEvent("stu_pad_index_to_classroom");
        // Built from the context captured in the fragment's onCreate; the extras carry the teacher
        // user name, lesson id and teacher id under msg1, msg2 and msg3.
        Intent i = new Intent(fragment.context, TestBlackboardActivity.class);
        i.putExtra("msg1", course.teacherUcUserName);
        i.putExtra("msg2", course.lessonId);
        i.putExtra("msg3", course.teacherId);
        i.putExtra("inCall", false);
        fragment.startActivity(i);

    }

}
