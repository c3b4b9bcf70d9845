/*
 * Lets the user crop the bitmap held by the app object, writes the crop as a JPEG named
 * testroom_shear.jpg under AppConfig.DIR_STUDENTS, and returns its size and path. The bitmap must
 * be stored with setBitmap before launch, as MyDialog.openShearPicture does, since onCreate reads
 * its size at once. The result extras are msg1 200, msg2 width, msg3 height and msg4 the absolute
 * path.
 */
package com.pelvano.student.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.edmodo.cropper.CropImageView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pelvano.libs.constants.AppConfig;
import com.pelvano.student.BaseActivity;
import com.pelvano.student.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ShearPictureActivity extends BaseActivity {

	@ViewInject(R.id.CropImageView)
	private CropImageView cropView;
	Bitmap croppedBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shear_picture);
		ViewUtils.inject(this);
		Bitmap bitmap = this.getApp().getBitmap();
		Log.e(tag, "width=" + bitmap.getWidth() + ";Height="
				+ bitmap.getHeight());
		cropView.setImageBitmap(bitmap);
	}

	@OnClick(R.id.Button_crop)
	public void btn(View v) {
		Log.e(tag, "Button_crop>>>>>>>>>>>>>>>>>>>>>>");
		// Returns only the area inside the crop frame.
		croppedBitmap = cropView.getCroppedImage();
		saveCroppedImage(croppedBitmap);
	}

	private void saveCroppedImage(Bitmap b) {
		File path = new File(AppConfig.DIR_STUDENTS);
		if (!path.exists()) {
			// mkdir creates only the last directory, so its parent must already exist.
			path.mkdir();
		}
		File imageFile = new File(path,"testroom_shear.jpg");
		try {
			Log.e(tag, "imageFile:" + imageFile.exists());
			// An existing file is deleted and created again, so each crop replaces the previous
			// one.
			if (imageFile.exists()) {
				imageFile.delete();
			}
			imageFile.createNewFile();
			FileOutputStream fos = new FileOutputStream(imageFile);
			// Quality 100 is the highest JPEG setting.
			b.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			Log.e(tag, "FileNotFoundException >>>>" + e);
		} catch (IOException e) {
			e.printStackTrace();
			Log.e(tag, "IOException >>>>" + e);
		}
		// The result is set after the try block however it ends, with the size taken from the
		// cropped bitmap.
		Intent intent = getIntent();
		intent.putExtra("msg1", 200);
		intent.putExtra("msg2", b.getWidth());
		intent.putExtra("msg3", b.getHeight());
		intent.putExtra("msg4", imageFile.getAbsolutePath());
		setResult(RESULT_OK, intent);
		finish();
	}

}
