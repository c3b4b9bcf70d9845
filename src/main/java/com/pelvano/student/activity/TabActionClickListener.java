package com.pelvano.student.activity;

import android.content.Intent;
import android.view.View;

import com.pelvano.student.R;

import java.util.List;

/**
 * 首页点击事件监听
 */
class TabActionClickListener implements View.OnClickListener {

	final ItemDetailFragment activity;

	TabActionClickListener(ItemDetailFragment itemDetailFragment) {
		this.activity = itemDetailFragment;
	}

	@Override
	public void onClick(View v) {
		try {
			Intent intent = new Intent();
			switch (v.getId()) {
			case R.id.personal_center_ll_account_setting:
				intent.setClass(this.activity.getActivity(),
						AccountSettingActivity.class);
				this.activity.startActivity(intent);
				break;
			case R.id.personal_center_ll_change_password:
				this.activity.trackEvent("stu_pad_personal_update_pwd");
				intent.setClass(this.activity.getActivity(),
						ChangePassWordActivity.class);
				this.activity.startActivity(intent);
				break;
			case R.id.personal_center_btn_exit_account:
				this.activity.trackEvent("stu_pad_personal_exit");
				this.activity.getApp().setTodayCourses((List) null);
				intent.setClass(this.activity.getActivity(), LoginActivity.class);
				this.activity.startActivity(intent);
				this.activity.getActivity().finish();
				break;
			case R.id.fragment_item_txt_course_state:
				this.activity.trackEvent("stu_pad_index_schedule_state");
				intent.setClass(this.activity.getActivity(), MyDialog.class);
				intent.putExtra("msg1", 2);
				this.activity.startActivity(intent);
				break;
			case R.id.fragment_item_txt_course_subject:
				this.activity.trackEvent("stu_pad_index_schedule_subject");
				intent.setClass(this.activity.getActivity(), MyDialog.class);
				intent.putExtra("msg1", 3);
				this.activity.startActivity(intent);
				break;
			case R.id.fragment_item_txt_course_search:
				this.activity.trackEvent("stu_pad_index_schedule_search");
				this.activity.searchCourses();
				break;
			case R.id.my_teacher_webview_btn_back:
				if (this.activity.teacherWebView.canGoBack()) {
					this.activity.teacherWebView.goBack();
				}
				break;
			case R.id.my_teacher_webview_btn_forward:
				if (this.activity.teacherWebView.canGoForward()) {
					this.activity.teacherWebView.goForward();
				}
				break;
			case R.id.my_teacher_webview_btn_reload:
				this.activity.teacherWebView.reload();
				break;
			default:
				break;
			}
		} catch (Exception e) {
		}
	}
}
