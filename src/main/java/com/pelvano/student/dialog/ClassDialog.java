/*
 * Shows the dialog_class layout in a dialog with a transparent background, no title bar and
 * fullscreen window flags, all applied before the content is set.
 */
package com.pelvano.student.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import com.pelvano.student.R;

public class ClassDialog extends Dialog {
	
	public ClassDialog(Context context) {
		super(context);
		// Styling must come first because requestWindowFeature throws once the dialog has content.
		applyWindowStyle();
		setContentView(R.layout.dialog_class);
	}
	
	private void applyWindowStyle() {
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
	
}
