/*
 * One click listener shared by the personal-center, schedule and teacher-webview views of
 * ItemDetailFragment, branching on the clicked view's id. Personal-center ids open the account,
 * password or login screens. Schedule ids open MyDialog with msg1 2 or 3, or run searchCourses.
 * Webview ids move through or reload the teacher page's history. Any exception thrown by a branch
 * is swallowed, so a click never propagates it.
 */
package com.pelvano.student.activity;

import android.content.Intent;
import android.view.View;

import com.pelvano.student.R;

import java.util.List;

/**
 * 首页点击事件监听
 */
class TabActionClickListener implements View.OnClickListener {

	final ItemDetailFragment fragment;

	TabActionClickListener(ItemDetailFragment itemDetailFragment) {
		this.fragment = itemDetailFragment;
	}

	@Override
	public void onClick(View v) {
		try {
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.personal_center_ll_account_setting:
				intent.setClass(this.fragment.getActivity(),
						AccountSettingActivity.class);
				this.fragment.startActivity(intent);
				break;
			case R.id.personal_center_ll_change_password:
				this.fragment.trackEvent("stu_pad_personal_update_pwd");
				intent.setClass(this.fragment.getActivity(),
						ChangePassWordActivity.class);
				this.fragment.startActivity(intent);
				break;
			// Logging out clears the cached today-course list, opens the login screen and finishes
			// the current activity so it leaves the back stack.
			case R.id.personal_center_btn_exit_account:
				this.fragment.trackEvent("stu_pad_personal_exit");
				this.fragment.getApp().setTodayCourses(null);
				intent.setClass(this.fragment.getActivity(), LoginActivity.class);
				this.fragment.startActivity(intent);
				this.fragment.getActivity().finish();
				break;
			case R.id.fragment_item_txt_course_state:
				this.fragment.trackEvent("stu_pad_index_schedule_state");
				intent.setClass(this.fragment.getActivity(), MyDialog.class);
				// CallEventReceiver reads the same msg1 value from the MyDialog broadcast: 2 sets
				// the state filter and 3 the subject filter.
				intent.putExtra("msg1", 2);
				this.fragment.startActivity(intent);
				break;
			case R.id.fragment_item_txt_course_subject:
				this.fragment.trackEvent("stu_pad_index_schedule_subject");
				intent.setClass(this.fragment.getActivity(), MyDialog.class);
				intent.putExtra("msg1", 3);
				this.fragment.startActivity(intent);
				break;
			case R.id.fragment_item_txt_course_search:
				this.fragment.trackEvent("stu_pad_index_schedule_search");
				this.fragment.searchCourses();
				break;
			case R.id.my_teacher_webview_btn_back:
				// Back and forward check the WebView history first, so a click at either end of
				// the history does nothing.
				if (this.fragment.teacherWebView.canGoBack()) {
					this.fragment.teacherWebView.goBack();
				}
				break;
			case R.id.my_teacher_webview_btn_forward:
				if (this.fragment.teacherWebView.canGoForward()) {
					this.fragment.teacherWebView.goForward();
				}
				break;
			case R.id.my_teacher_webview_btn_reload:
				this.fragment.teacherWebView.reload();
				break;
			default:
				break;
			}
		} catch (Exception e) {
		}
	}
}
