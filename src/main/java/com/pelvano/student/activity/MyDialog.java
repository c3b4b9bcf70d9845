/*
 * Activity shown as a dialog whose mode comes from the msg1 extra: 1 shows the photo panel, and
 * any other value shows a subject list. In list mode subjects come from local storage (2) or the
 * app object (3), and are fetched from BusinessApi behind a progress dialog when that yields
 * nothing. In photo mode the chosen image is saved to photoPath and photoReadyMessage is posted to
 * SubjectDialogHandler. openShearPicture passes a bitmap to the crop screen under request 115, and
 * that screen's size and path become this activity's result with msg1 set to 200.
 */
package com.pelvano.student.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pelvano.log.core.Logger;
import com.pelvano.libs.business.BusinessApi;
import com.pelvano.libs.business.models.LessonSubject;
import com.pelvano.libs.constants.AppConfig;
import com.pelvano.libs.rooms.ImageCacheManager;
import com.pelvano.student.BaseActivity;
import com.pelvano.student.R;
import com.pelvano.student.adapter.SubjectAdapter;
import com.pelvano.student.utils.ToastUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

public class MyDialog extends BaseActivity {

	private static final int REQUEST_CHOOSE_PHOTO = 1001;
	private static final int REQUEST_TAKE_PHOTO = 1002;
	@ViewInject(R.id.my_dialog_txt_take_photo)
	private TextView takePhotoText;
	@ViewInject(R.id.mydialog_listv_type)
	private ListView typeListView;
	@ViewInject(R.id.mydialog_rl_type)
	private RelativeLayout typeLayout;
	@ViewInject(R.id.mydialog_ll_photo)
	private LinearLayout photoLayout;
	/**
	 * Mode from the msg1 extra; any value other than 1, 2 or 3 leaves subjects null, so the list
	 * is fetched from the server. Value 100 also blocks the back key and outside touches.
	 */
	int dialogType = 1;
	/**
	 * One fixed file shared by the gallery and camera paths, so each new image overwrites the
	 * last.
	 */
	final String photoPath = AppConfig.DIR_STUDENT_IMG_CACHE + "testroom.jpg";
	/**
	 * The what code posted once an image has been saved to photoPath.
	 */
	private final int photoReadyMessage = 1006;
	File photoFile;
	List<LessonSubject> subjects;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_dialog);
		ViewUtils.inject(this);
		
		dialogType = getIntent().getIntExtra("msg1", 1);
		if (1 == dialogType) {
			typeLayout.setVisibility(View.GONE);
			photoLayout.setVisibility(View.VISIBLE);
		} else {
			typeLayout.setVisibility(View.VISIBLE);
			photoLayout.setVisibility(View.GONE);
			if (2 == dialogType) {
				subjects = BusinessApi.getLocalLessonSubjects(this);
			} else if (3 == dialogType) {
				subjects = this.getApp().getLessonSubjects();
			}
			// A null or empty list falls back to the network fetch; otherwise the list is shown at
			// once.
			if (subjects == null || subjects.size() <= 0) {
				loadSubjects();
			} else {
				showSubjectList();
			}
			// The item listener is attached whether or not the list has loaded yet.
			typeListView.setOnItemClickListener(new SubjectClickListener(this));
		}
		// The take-photo row is always hidden, so only the choose-photo row starts an image
		// request.
		takePhotoText.setVisibility(View.GONE);
	}

	private void loadSubjects() {
		showProgress("获取课表课程科目...");
		try {
			// Results arrive through SubjectListCallback or SubjectErrorCallback, both built with
			// this activity.
			BusinessApi.getLessonSubjects(new SubjectListCallback(this), new SubjectErrorCallback(this));
		} catch (Exception e) {
		}
	}
	
	@SuppressLint("HandlerLeak")
	Handler handler = new SubjectDialogHandler(this);
	void postMessage(int what, Object obj) {
		Message m = Message.obtain();
		m.what = what;
		m.obj = obj;
		handler.sendMessage(m);
	}

	final void showSubjectList() {
		// A new adapter is built from the current subjects on every call.
		SubjectAdapter subjectAdapter = new SubjectAdapter(this, subjects);
		typeListView.setAdapter(subjectAdapter);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.logError(tag, "onActivityResult = " + requestCode + ">>>>" + requestCode);
		if (RESULT_OK == resultCode) {
			try {
				Bitmap bmp;
				// 112 is the gallery pick from choosePhoto; the picked image's Uri is read into a
				// bitmap and saved to photoPath, with the screen width and height passed along.
				if (112 == requestCode) {
					ContentResolver resolver = getContentResolver();
					Uri originalUri = data.getData();
					try {
						bmp = MediaStore.Images.Media.getBitmap(resolver, originalUri);
						ImageCacheManager.saveBitmap(bmp, photoPath, screenWidth, screenHeight);
						postMessage(photoReadyMessage, "");
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
				} else if (113 == requestCode) {
					String imgPath = AppConfig.DIR_STUDENT_IMG_CACHE + "testroom.jpg";
					File pictureFile = new File(imgPath);
					if (pictureFile.exists()) {
						try {
							FileInputStream input = new FileInputStream(AppConfig.DIR_STUDENT_IMG_CACHE + "testroom.jpg");
							bmp = BitmapFactory.decodeStream(input);
							input.close();
							ImageCacheManager.saveBitmap(bmp, photoPath, screenWidth, screenHeight);
							postMessage(photoReadyMessage, "");
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						} 
					}
				} else if (115 == requestCode) {
					Intent intent = getIntent();
					intent.putExtra("msg1", 200);
					intent.putExtra("msg2", data.getIntExtra("msg2", 0));
					intent.putExtra("msg3", data.getIntExtra("msg3", 0));
					intent.putExtra("msg4", data.getStringExtra("msg4"));
					Logger.logError(tag, "requestCodess=" + data.getStringExtra("msg4"));
					setResult(RESULT_OK, intent);
					finish();
				}
			} catch (OutOfMemoryError e) {
				Logger.logError(tag, "OutOfMemoryError = " + requestCode + ">>>>" + e);
			} catch (Exception e) {
				Logger.logError(tag, "requestCode = " + requestCode + ">>>>" + e);
			}
		}
	}
	
	/**
	 * 将图片缩放到屏幕宽高
	 * 
	 * @param pic 图片
	 */
	public Bitmap scaleBitmap(Bitmap pic) {
		// Width and height are scaled separately, so the aspect ratio is not kept: a 1000x500
		// image on a 2000x1200 screen gets wScale 2.0 and hScale 2.4 and becomes 2000x1200.
		int width = pic.getWidth();
		int height = pic.getHeight();
		float wScale = (float) screenWidth / width;
		float hScale = (float) screenHeight / height;
		Matrix matrix = new Matrix();
		matrix.postScale(wScale, hScale);// 缩放
		pic = Bitmap.createBitmap(pic, 0, 0, width, height, matrix, true);
		return pic;
	}
	
	/**
	 * 跳转切图页面
	 */
	void openShearPicture(Bitmap image) {
		// The bitmap goes through the app object instead of an intent extra; ShearPictureActivity
		// reads it back with getBitmap.
		this.getApp().setBitmap(image);
		Intent intent = new Intent();
		intent.setClass(this, ShearPictureActivity.class);
		startActivityForResult(intent, 115);
	}
	
	@OnClick(R.id.my_dialog_txt_take_photo)
	public void txt_take_photo(View v) {
	}
	
	@OnClick(R.id.my_dialog_txt_choose_photo)
	public void txt_choose_photo(View v) {
		choosePhoto();
	}

	protected void takePhoto() {
		// Runs only with external storage mounted: it creates the cache directory if needed and
		// has the camera write its output to testroom.jpg there; the result arrives as 113.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Intent intent = new Intent();
			intent.setAction(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
			File file = new File(AppConfig.DIR_STUDENT_IMG_CACHE);
			if (!file.exists()) {
				file.mkdirs();
			}
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(AppConfig.DIR_STUDENT_IMG_CACHE + "testroom.jpg")));
			startActivityForResult(intent, 113);
		} else {
			ToastUtil.showToast(this, "请确认已经插入SD卡");
		}
	}

	protected void choosePhoto() {
		// The result arrives as 112, with the chosen image's Uri in the returned data.
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setType("image/*");
		startActivityForResult(intent, 112);
	}
	
	@OnClick(R.id.my_dialog_txt_cancel)
	public void txt_cancel(View v) {
		finish();
	}
	
	public void dialog_confirm(View v) {
		// Both dialog buttons return RESULT_OK; the caller tells them apart by msg1, 2 for confirm
		// and 1 for cancel.
		Intent intent = getIntent();
		intent.putExtra("msg1", 2);
		setResult(RESULT_OK, intent);
		finish();
	}
	
	public void dialog_cancle(View v) {
		Intent intent = getIntent();
		intent.putExtra("msg1", 1);
		setResult(RESULT_OK, intent);
		finish();
	}
	
	/**
	 * 屏蔽 返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false without calling super skips the default back handling, so mode 100
		// cannot be closed with the back key.
		if (KeyEvent.KEYCODE_BACK == keyCode && 100 == dialogType) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	/*
	 * 屏蔽 空白点击
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// In modes 1 and 100 every touch is consumed, so the default touch handling never runs;
		// other modes use the default.
		if (1 != dialogType && 100 != dialogType) {
			return super.onTouchEvent(event);
		} else {
			return true;
		}
	}
	
	ProgressDialog progressDialog;

	final void dismissProgress() {
		// The dialog is created lazily by showProgress, so it may not exist yet.
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	private void showProgress(String msg) {

		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
		} else {
			progressDialog.dismiss();
		}
		progressDialog.setIndeterminate(true);
		// Unlike the login screen, this dialog is cancelable, so the user can back out of the
		// subject fetch.
		progressDialog.setCancelable(true);
		progressDialog.setMessage(msg);
		progressDialog.show();
	}
}
