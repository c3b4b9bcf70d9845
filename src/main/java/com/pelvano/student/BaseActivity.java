/*
 * Base for the app's activities: onCreate makes the window full-screen and prepares screen size,
 * keyboard manager, a preferences file with one reused editor, a bitmap loader and an HTTP client
 * for the helpers below. displayImage passes scale factors through fields to the callback it
 * creates. downloadApk sets the static apkFile that updateDownloadNotification and installApk
 * read, so it must run before them.
 */
package com.pelvano.student;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RemoteViews;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.bitmap.BitmapCommonUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.callback.DefaultBitmapLoadCallBack;
import com.lidroid.xutils.http.HttpHandler;
import com.umeng.analytics.MobclickAgent;
import com.pelvano.libs.constants.AppConfig;
import com.pelvano.log.core.Logger;
import com.pelvano.student.http.UcpaasClient;
import com.pelvano.student.utils.DensityUtils;
import com.pelvano.student.view.SketchpadView;

import java.io.File;
import java.io.IOException;

@SuppressLint("NewApi")
public class BaseActivity extends Activity {

	private NotificationManager notificationManager;
	private Notification notification;
	Context appContext;
	private PendingIntent pendingIntent;
	private Intent viewIntent;
	/**
	 * Every progress update posts under this same id, so each replaces the previous notification
	 * instead of adding another.
	 */
	private int notificationId = 0;
	RemoteViews remoteViews;
	/**
	 * Scale factors set by displayImage and copied by the next BitmapDisplayCallback, which
	 * applyBitmap interprets.
	 */
	private float scaleX;
	private float scaleY;
	public String tag = getClass().getSimpleName();
	protected BitmapUtils bitmapUtils;
	protected int screenWidth,screenHeight;
	private final static ColorDrawable transparentDrawable = new ColorDrawable(
			android.R.color.transparent);
	protected InputMethodManager inputMethodManager;
	protected SharedPreferences prefs;
	protected UcpaasClient httpClient;
	protected SharedPreferences.Editor prefsEditor;
	private BitmapListener loadListener;
	private String downloadUrl;
	ProgressDialog progressDialog;
	/**
	 * Static, so shared by every activity instance; downloadApk assigns both, and later methods
	 * dereference apkFile without a null check.
	 */
	public static File downloadDir = null, apkFile = null;
	protected HttpHandler downloadHandler;

	@SuppressLint("CommitPrefEdits")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window flags and the no-title feature come before super.onCreate, since a window feature
		// can only be requested before content is added.
		getWindow().setFlags(// 全屏
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		AppConfig.setAppContext(this);
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		screenHeight = getResources().getDisplayMetrics().heightPixels;
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		prefs = getSharedPreferences("sp_userinfo", Context.MODE_APPEND);
		// This one editor is reused by every putPref method, and each of them commits immediately.
		prefsEditor = prefs.edit();
		appContext = this;
		// Keeps a loader that a subclass already assigned, for example in a field initializer,
		// which runs before onCreate; the config calls below still apply.
		if (bitmapUtils == null) {
			bitmapUtils = new BitmapUtils(appContext);
		}
		// RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, halving bitmap memory but
		// dropping alpha.
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		bitmapUtils.configDefaultBitmapMaxSize(BitmapCommonUtils.getScreenSize(this).scaleDown(3));
		httpClient = UcpaasClient.getInstance();
		httpClient.init(appContext);
	}

	public final MainApplication getApp() {
		return (MainApplication) this.getApplicationContext();
	}

	/**
	 * True for null or zero-length input only; a string of spaces such as " " counts as non-empty.
	 */
	protected boolean isEmpty(String value) {
		try {
			if (value != null && !TextUtils.isEmpty(value)) {
				return false;
			} else {
				return true;
			}
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Any failure, such as null, "", "12.5" or the overflowing "3000000000", is logged and yields
	 * 0, so 0 cannot tell failure from "0".
	 */
	protected int parseIntSafe(String value) {
		int result = 0;
		try {
			result = Integer.parseInt(value);
		} catch (Exception e) {
			Logger.logError(tag, "转换异常：st" + value);
		}
		return result;
	}

	/**
	 * Failures yield -1 here instead of 0; "abc" gives -1, while "1e3" parses to 1000.0.
	 */
	protected float parseFloatSafe(String value) {
		float result = -1;
		try {
			result = Float.parseFloat(value);
		} catch (Exception e) {
			Logger.logError(tag, "转换异常：st" + value);
		}
		return result;
	}

	public void putPrefString(String key, String value) {
		prefsEditor.putString(key, value).commit();
	}

	protected void putPrefInt(String key, int value) {
		prefsEditor.putInt(key, value).commit();
	}

	/**
	 * value is auto-unboxed, so passing null throws NullPointerException before anything is
	 * stored.
	 */
	protected void putPrefBoolean(String key, Boolean value) {
		prefsEditor.putBoolean(key, value).commit();
	}

	/**
	 * A missing key returns defaultValue, but a non-string value under key makes getString throw
	 * ClassCastException, and then "" is returned instead.
	 */
	protected String getPrefString(String key, String defaultValue) {
		String value = "";
		try {
			value = prefs.getString(key, defaultValue);
		} catch (Exception e) {
		}
		return value;
	}

	protected int getPrefInt(String key, int defaultValue) {
		int value = 0;
		try {
			value = prefs.getInt(key, defaultValue);
		} catch (Exception e) {
		}
		return value;
	}

	public void trackEvent(String action) {
		MobclickAgent.onEvent(this, action);

	}

	/**
	 * Does nothing unless some view has focus and is attached to a window, since hiding needs that
	 * view's window token.
	 */
	protected void hideKeyboard() {
		InputMethodManager hideIMM = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (hideIMM != null) {
			View v = getCurrentFocus();
			if (v != null) {
				IBinder iBinder = v.getWindowToken();
				if (iBinder != null) {
					hideIMM.hideSoftInputFromWindow(
							v.getWindowToken(), 0);
				}
			}
		}
	}

	/**
	 * Copies the scale factors when constructed, so a later displayImage call cannot change how an
	 * image still loading for an earlier call is scaled.
	 */
	public class BitmapDisplayCallback extends DefaultBitmapLoadCallBack<View> {
		private final float scaleX = BaseActivity.this.scaleX;
		private final float scaleY = BaseActivity.this.scaleY;

		@Override
		public void onLoadCompleted(View container, String uri, Bitmap bitmap,
				BitmapDisplayConfig config, BitmapLoadFrom from) {
			applyBitmap((ImageView) container, uri, bitmap, config, from);
		}

		public void applyBitmap(ImageView container, String uri, Bitmap bitmap,
				BitmapDisplayConfig config, BitmapLoadFrom from) {
			Logger.logError("", "bitmap>>>>>>>>>>>>>>>>>"+bitmap);
			// A null bitmap leaves the view unchanged, yet the listener below is still notified
			// with null.
			if (bitmap != null) {
				// Both factors above -1 size the bitmap relative to the screen, ignoring its own
				// aspect ratio; on a 1080x1920 screen, 0.5 and 0.5 give 540x960.
				if (-1 < scaleX && -1 < scaleY) {
					container
							.setImageBitmap(Bitmap.createScaledBitmap(
									bitmap, (int) (screenWidth * scaleX),
									(int) (screenHeight * scaleY), true));
				} else if (-2 == scaleX) {
					container.setImageBitmap(Bitmap.createScaledBitmap(
							bitmap, screenWidth
									- DensityUtils.dip2px(appContext, 80),
							screenHeight
									- DensityUtils.dip2px(appContext, 80),
							true));
				} else {
					container.setImageBitmap(bitmap);
				}
			}
			if (loadListener != null) {
				loadListener.onBitmapReady(bitmap);
			}

		}
	}

	protected void displayImage(String uri, ImageView imageView) {
		displayImage(uri, imageView, -1, -1);
	}

	protected void displayImage(String uri, ImageView imageView, float imageScale) {
		displayImage(uri, imageView, imageScale, -1);
	}

	protected void displayImage(String uri, ImageView imageView,
			float widthScale, float heightScale) {
		// Both fields must be set before the callback is constructed on the next line, because its
		// field initializers copy them.
		this.scaleX = widthScale;
		this.scaleY = heightScale;
		bitmapUtils.display(imageView, uri, new BitmapDisplayCallback());
	}

	private void fadeInBitmap(SketchpadView sketchpadView, Bitmap bitmap) {
		TransitionDrawable td = new TransitionDrawable(new Drawable[] {
				transparentDrawable, new BitmapDrawable(sketchpadView.getResources(), bitmap) });
		sketchpadView.setBackground(td);
		td.startTransition(500);
	}
	 /**
	  * Rotates clockwise by degrees about the bitmap's origin; for 90 or 270 the width and height
	  * swap, so 400x300 becomes 300x400.
	  */
	 protected Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
	        Matrix matrix = new Matrix();
	        matrix.postRotate(degrees);
	        return Bitmap.createBitmap(bitmap, 0, 0, 
	        		bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	    }
	
	/**
	 * Maps the EXIF orientation tag to 90, 180 or 270; a missing tag, a mirrored orientation or an
	 * IOException gives 0, ready to pass to rotateBitmap.
	 */
	protected int readExifDegree(String filepath){
		int degree=0;
		try {
            ExifInterface exif = new ExifInterface(filepath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
            	degree = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
            	degree = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
            	degree = 270;
                break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
		Logger.logError(tag, "degree="+degree);
        return degree;
	}
	
	/**
	 * Creates the target directory and an empty apkFile first, then starts the download with a
	 * DownloadCallback built from this activity and url.
	 */
	protected void downloadApk(String url) {
		downloadDir = new File(AppConfig.DIR_STUDENTS);
		apkFile = new File(downloadDir + "/yimifudao1.apk");
		if (!downloadDir.exists()) {
			downloadDir.mkdirs();
		}
		if (!apkFile.exists()) {
			try {
				apkFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		downloadHandler = new HttpUtils().download(url, apkFile.toString(),
				false, true, new DownloadCallback(this,url));
	}

	void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * One dialog is created lazily and reused; being non-cancelable, the back key cannot close it,
	 * so dismissProgress must be called.
	 */
	void showProgress(String message) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
		}
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.setMessage(message);
		progressDialog.show();

	}

	/**
	 * Builds a fresh notification on each call, with text of the download label followed by
	 * current/total, e.g. 512/2048; tapping it fires a VIEW intent for apkFile and auto-cancel
	 * then removes it.
	 */
	public void updateDownloadNotification(long currentBytes, long totalBytes) {
		notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notification = new Notification();
		notification.icon = R.drawable.ic_launcher;
		notification.tickerText = getString(R.string.download_start);
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		viewIntent = new Intent("android.intent.action.VIEW");
		viewIntent.setDataAndType(
				Uri.parse("file://" + apkFile.toString()),
				"application/vnd.android.package-archive");
		pendingIntent = PendingIntent.getActivity(BaseActivity.this, 0, viewIntent,
				0);
		notification = Notification.Builder.recoverBuilder(this, notification)
				.setContentTitle(getString(R.string.app_name)).setContentIntent(pendingIntent)
				.setContentText(new StringBuilder().append(getString(R.string.download)).append(currentBytes).append("/")
						.append(totalBytes).toString()).build();
		notificationManager.notify(notificationId, notification);
	}

	/**
	 * Does nothing if the file is missing, but apkFile itself must already have been set by
	 * downloadApk.
	 */
	void installApk() {
		if (apkFile.exists()) {
			Intent intent = new Intent("android.intent.action.VIEW");
			intent.setDataAndType(Uri.parse("file://" + apkFile.toString()),
					"application/vnd.android.package-archive");
			startActivity(intent);
		}
	}

	public interface BitmapListener {
		public void onBitmapReady(Bitmap bitmap);
	}
}
