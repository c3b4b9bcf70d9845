/*
 * Exit dialog for a lesson room: the student picks temporary leave or ending the lesson, plus a
 * good, average or poor rating and an optional written appraisal. exitMode and appraiseType hold
 * the current choices, and the click handlers keep the highlighted options in step with them. OK
 * on temporary leave returns RESULT_OK with msg1 set to 100. OK on ending posts the rating and
 * waits on a progress dialog, with the reply going to RatingResponseHandler. The overridden finish
 * keeps the dialog open while the opponent-exited or exit-warning flag is set.
 */
package com.pelvano.student.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pelvano.libs.constants.ActionConstants;
import com.pelvano.student.BaseActivity;
import com.pelvano.student.R;
import com.pelvano.student.utils.ToastUtil;
import com.pelvano.student.view.RoomDialogLinearLayout;

import java.util.HashMap;

public class TestRoomDialog extends BaseActivity
{
	@ViewInject(R.id.fragment_home_page_second_edit_complain_contxt)
	private EditText		appraiseEdit;
	@ViewInject(R.id.test_room_ll_maks)
	private LinearLayout	maskLayout;
	@ViewInject(R.id.test_room_dialog_btn_cancel)
	private Button			cancelButton;

	@ViewInject(R.id.test_room_dialogl_temporary_exit)
	private RoomDialogLinearLayout	tempExitOption;							// 点击临时离开
	@ViewInject(R.id.test_room_dialogl_end)
	private RoomDialogLinearLayout	endOption;								// 点击结束
	@ViewInject(R.id.test_room_dialogl_evaluation_good)
	private RoomDialogLinearLayout	goodOption;								// 点击良好
	@ViewInject(R.id.test_room_dialogl_evaluation_middle)
	private RoomDialogLinearLayout	middleOption;							// 点击一般
	@ViewInject(R.id.test_room_dialogl_evaluation_poor)
	private RoomDialogLinearLayout	poorOption;								// 点击较差
	/**
	 * Read from the msg1 extra, with 0 when it is missing, and sent to the server as a string.
	 */
	private int						lessonId;								// 课程号
	final String					logTag	= getClass().getSimpleName();

	private int						exitMode;								// 退出模式：1.临时退出；2.结束
	private int						appraiseType;							// 评价类号：1.良好；2.一般；3.较差
	/**
	 * Read from msg3. While it is true, the cancel button is hidden and finish refuses to close.
	 * OK clears it.
	 */
	boolean							opponentExited	= false;				// 对方已退出
	/**
	 * Read from msg2. While it is true, temporary leave is refused and finish refuses to close.
	 * This class never clears it.
	 */
	boolean							exitWarning;							// 结束警告
	ProgressDialog					progressDialog;						// 加载请等待提示框
	boolean							submitting;								// 评价提交中
	boolean							needRetry;								// 评价提交失败，需重新提交

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.test_room_dialogjx);
		ViewUtils.inject(this);
		// The start state matches temporary leave with a good rating: the mask covers the rating
		// area and the appraisal box is disabled.
		maskLayout.setVisibility(View.VISIBLE);
		exitMode = 1;
		endOption.setImageBackgroup(false);
		appraiseType = 1;
		appraiseEdit.setEnabled(false);
		tempExitOption.setImageBackgroup(true);
		goodOption.setImageBackgroup(true);
		lessonId = getIntent().getIntExtra("msg1", 0);
		exitWarning = getIntent().getBooleanExtra("msg2", false);
		opponentExited = getIntent().getBooleanExtra("msg3", false);
		// With the opponent gone, cancel is hidden and the user must confirm a choice.
		cancelButton.setVisibility(opponentExited ? View.GONE : View.VISIBLE);
	}

	@OnClick(R.id.test_room_dialogl_temporary_exit)
	public void dialogl_temporary_exit(View sourceView)
	{					// 点击临时离开
		// While exitWarning is set, temporary leave is refused with a toast and the current choice
		// is kept.
		if (exitWarning)
			ToastUtil.showToastRes(this, R.string.test_room_dialog_exit);
		else
		{
			maskLayout.setVisibility(View.VISIBLE);
			exitMode = 1;
			appraiseEdit.setEnabled(false);
			tempExitOption.setImageBackgroup(true);
			endOption.setImageBackgroup(false);
		}
	}

	@OnClick(R.id.test_room_dialogl_end)
	public void dialogl_end(View sourceView)
	{								// 点击结束
		exitMode = 2;
		appraiseEdit.setEnabled(true);
		// INVISIBLE hides the mask but keeps its space, which uncovers the rating options while
		// the appraisal box becomes editable.
		maskLayout.setVisibility(View.INVISIBLE);
		tempExitOption.setImageBackgroup(false);
		endOption.setImageBackgroup(true);
	}

	@OnClick(R.id.test_room_dialogl_evaluation_good)
	public void dialogl_evaluation_good(View sourceView)
	{			// 点击良好
		goodOption.setImageBackgroup(true);
		middleOption.setImageBackgroup(false);
		poorOption.setImageBackgroup(false);
		// The values 1 to 3 later index ActionConstants.EVALUATION_KEYS.
		appraiseType = 1;
	}

	@OnClick(R.id.test_room_dialogl_evaluation_middle)
	public void dialogl_evaluation_middle(View sourceView)
	{			// 点击一般
		goodOption.setImageBackgroup(false);
		middleOption.setImageBackgroup(true);
		poorOption.setImageBackgroup(false);
		appraiseType = 2;
	}

	@OnClick(R.id.test_room_dialogl_evaluation_poor)
	public void evaluation_poor(View sourceView)
	{					// 点击较差
		goodOption.setImageBackgroup(false);
		middleOption.setImageBackgroup(false);
		poorOption.setImageBackgroup(true);
		appraiseType = 3;
	}

	@OnClick(R.id.test_room_ll)
	public void test_room_ll(View sourceView)
	{					// 隐藏输入法
		// Uses the inputMethodManager inherited from BaseActivity.
		inputMethodManager.hideSoftInputFromWindow(appraiseEdit.getWindowToken(), 0);
	}

	@OnClick(R.id.test_room_dialog_btn_ok)
	public void btn_ok(View sourceView)
	{								// 点击确定按钮
		// Cleared first so that finish can close on temporary leave. exitWarning can still block
		// it.
		opponentExited = false;
		if (1 == exitMode)
		{				// 临时退出(未结束)
			trackEvent("stu_pad_room_exit_temporary");
			Intent intent = getIntent();
			// The launching intent is reused, so the caller gets back msg2 and msg3 with msg1
			// overwritten to 100.
			intent.putExtra("msg1", 100);
			setResult(RESULT_OK, intent);
			finish();
		}
		else
		{										// 结束 ,将评分提交至服务器
			trackEvent("stu_pad_room_exit_end");
			// appraiseType indexes the array directly, so index 3 must exist.
			trackEvent(ActionConstants.EVALUATION_KEYS[appraiseType]);
			showProgress("正在提交此次课程评价");
			submitting = true;
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("lessonId", lessonId + "");
			map.put("appraiseType", appraiseType);
			// Three spaces are appended, so an empty box is sent as three spaces.
			map.put("appraises", appraiseEdit.getText().toString() + "   ");
			// The dialog stays open here. RatingResponseHandler receives this activity to act on
			// the reply.
			HttpHelper.postAction("http://www.app-server.example:8080/mis/data/business/lessons/BusinessLessonsServlet",
					"finish_lesson_by_student", map, new RatingResponseHandler(TestRoomDialog.this));
		}
	}

	@OnClick(R.id.test_room_dialog_btn_cancel)
	public void btn_cancel(View sourceView)
	{							// 点击取消按钮
		// Goes through the overridden finish, so either flag can still keep the dialog open.
		finish();
	}

	@OnClick(R.id.test_room_ll_maks)
	public void ll_maks(View sourceView)
	{							// 点击蒙板按钮
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Touches that no view handles hide the keyboard and are consumed.
		inputMethodManager.hideSoftInputFromWindow(appraiseEdit.getWindowToken(), 0);
		return true;
	}

	@Override
	public void finish()
	{
		// opponentExited is checked before exitWarning. Each shows its own toast instead of
		// closing.
		if (opponentExited)
			ToastUtil.showToast(this, "对方已退出请您退出...");
		else if (exitWarning)
			ToastUtil.showToastRes(this, R.string.test_room_dialog_exit);
		else
			super.finish();
	}

	final void dismissProgress()
	{								// 加载请等待提示框取消
		// Does nothing if no progress dialog has been shown yet.
		if (progressDialog != null)
			progressDialog.dismiss();
	}

	private void showProgress(String showText)
	{		// 显示加载请等待提示框
		// One dialog is reused: it is created the first time and later dismissed and set up again.
		// It cannot be cancelled by the user.
		if (progressDialog == null)
			progressDialog = new ProgressDialog(this);
		else
			progressDialog.dismiss();
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.setMessage(showText);
		progressDialog.show();
	}
}
