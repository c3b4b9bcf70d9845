/*
 * Compound row that inflates an icon and a text view into itself and styles them from custom XML
 * attributes. init reads the attributes, recycles them, inflates the layout and then applies only
 * values that were set; setImageBackgroup later swaps the icon between selected and unselected
 * drawables.
 */
package com.pelvano.student.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvano.student.R;
import com.pelvano.student.AppResources;

/**
 * Description:线条图片和文字线性
 */
public class RoomDialogLinearLayout extends LinearLayout {

	/**
	 * This default and the color below hold only when attrs is null; reading the attributes
	 * replaces both, with 0 when unset.
	 */
	private int textPaddingLeft = 10;
	// 色值
	private int textColor = 0x66CC;
	private TextView textView;
	private ImageView iconView;
	private String text = null;
	private int textSize;
	private int iconRes;

	/**
	 * Does not call init, so nothing is inflated and iconView and textView stay null.
	 */
	public RoomDialogLinearLayout(Context context) {
		super(context);
	}

	public RoomDialogLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	@SuppressLint("NewApi")
	public RoomDialogLinearLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);

	}

	private void init(Context context, AttributeSet attrs) {
		if (attrs != null) {
			// 属性下标: 0 文字, 1 文字左边距, 2 文字大小, 3 文字颜色, 4 图标
			@SuppressWarnings("static-access")
			TypedArray a = getContext().obtainStyledAttributes(attrs,
					AppResources.Styleable.RoomDialogLinearLayout, 0, 0);
			textPaddingLeft = a.getDimensionPixelSize(AppResources.Styleable.RoomDialogLinearLayout_padingLeft, 0);
			textColor = a.getColor(AppResources.Styleable.RoomDialogLinearLayout_textColor, 0);
			text = a.getString(AppResources.Styleable.RoomDialogLinearLayout_text);
			textSize = a.getDimensionPixelSize(AppResources.Styleable.RoomDialogLinearLayout_textSize, 0);
			textSize = Math.max(textSize, 0);
			// Icon is read as a resource reference; -1 when absent, and only positive values are
			// applied.
			iconRes = a.getResourceId(AppResources.Styleable.RoomDialogLinearLayout_image, -1);
			// The TypedArray must be recycled once all values are read, so every read comes before
			// this.
			a.recycle();
		}

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With this as root the layout is attached here, so findViewById finds the children inside
		// this view.
		View view = inflater.inflate(R.layout.test_room_dialog_linearlayout, this);
		iconView = (ImageView) view.findViewById(R.id.test_room_dialog_iv);
		textView = (TextView) view.findViewById(R.id.test_room_dialog_txt);
		if (text != null)
			textView.setText(text);

		// 不透明颜色的整数值为负, 0 表示未设置
		if (textColor != 0)
			textView.setTextColor(textColor);

		textView.setPadding(textPaddingLeft, 0, 0, 0);

		if (iconRes > 0) {
			iconView.setImageResource(iconRes);
		}

		if (textSize > 0) {
			// The size is already in pixels from getDimensionPixelSize, so PX avoids scaling it
			// again.
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		}
	}

	public void setImageBackgroup(boolean isChecked) {
		if (isChecked) {
			iconView.setImageResource(R.drawable.test_room_dialog_select);
		} else {
			iconView.setImageResource(R.drawable.test_room_dialog_noselect);
		}

	}

}
