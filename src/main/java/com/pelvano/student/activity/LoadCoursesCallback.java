/*
 * Stores fetched courses as the app's today list, then posts them to the fragment's handler under
 * code 1001.
 */
package com.pelvano.student.activity;

import com.pelvano.libs.business.models.StudentTodayCourse;
import com.pelvano.libs.event.Consumer;

import java.util.ArrayList;

class LoadCoursesCallback implements Consumer<ArrayList<StudentTodayCourse>> {
    final CurriculumFragment fragment;

    LoadCoursesCallback(CurriculumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(ArrayList<StudentTodayCourse> value) {
        // The cache is set first because CurriculumHandler reads the cache, not the posted list.
        fragment.getApp().setTodayCourses(value);
        fragment.postToHandler(1001, value);

    }
}
