/*
 * Turns load results into UI on the fragment's Handler thread: on success it closes the progress
 * dialog, toasts whether today has any courses and rebuilds the list adapter; on failure it closes
 * the dialog and toasts the posted error message.
 */
package com.pelvano.student.activity;

import android.os.Handler;
import android.os.Message;

import com.pelvano.student.adapter.CurriculumAdapter;
import com.pelvano.student.utils.ToastUtil;

class CurriculumHandler extends Handler {
    final CurriculumFragment fragment;

    CurriculumHandler(CurriculumFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        try {
            if (msg.what == CurriculumFragment.MSG_COURSES_LOADED) {
                fragment.hideProgress();
                // Reads the app cache that LoadCoursesCallback filled before posting, not msg.obj.
                if (fragment.getApp().getTodayCourses().size() == 0) {
                    ToastUtil.showToast(fragment.getActivity(), "今日暂无课程安排！");
                } else {
                    ToastUtil.showToast(fragment.getActivity(), "课程获取成功！");
                }
                CurriculumAdapter adapter = new CurriculumAdapter(fragment.getActivity(), fragment.getApp().getTodayCourses(), fragment.itemClickListener, 0);
                fragment.courseListView.setAdapter(adapter);
            } else if (msg.what == CurriculumFragment.MSG_LOAD_FAILED) {
                fragment.hideProgress();
                ToastUtil.showToast(fragment.getActivity(), msg.obj.toString());


            }
        } catch (Exception e) {

        }

    }
}
