/*
 * A vertical LinearLayout that lets one radio button be checked among its children, including
 * buttons nested one level deep in child LinearLayouts. Direct radio button children get a
 * checked-change listener through the pass-through hierarchy listener, which unchecks the
 * previously recorded button and records the new id, with checkingInProgress stopping the
 * re-entrant callbacks. Touch listeners attached in addView check the touched button, uncheck all
 * others through uncheckOthers and report the id to the user listener. check and clearCheck drive
 * the same checkedId state from code.
 */
package com.pelvano.student.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

public class CheckableRadioGroup extends LinearLayout{
	/**
	 * Set by setOnCheckedChangeListener and called only from the touch listeners on ACTION_DOWN,
	 * not from check or the checked-change listener.
	 */
	OnCheckedChangeListener userCheckedListener;
	private CompoundButton.OnCheckedChangeListener changeListener;
	private	PassThroughHierarchyListener hierarchyListener;
	/**
	 * Id of the checked button, or -1 for none.
	 */
	private	int	checkedId = -1;
	// unchecks every radio button in this group (also one level deep inside nested LinearLayouts) except rb
	void uncheckOthers(RadioButton rb) {
		int childCount = this.getChildCount();
		for (int i = 0; i < childCount; i++) {
			View view = this.getChildAt(i);
			if (view instanceof RadioButton) {
				if (view != rb) { 
					((RadioButton) view).setChecked(false);
				}
			} else if (view instanceof LinearLayout) {
				int childChildCount = ((LinearLayout) view).getChildCount();
				for (int j = 0; j < childChildCount; j++) {
					View inner = ((LinearLayout) view).getChildAt(j);
					if (inner instanceof RadioButton) {
						if (inner != rb) {
							((RadioButton) inner).setChecked(false);
						}
					}
				}
			}
		}
	}
	/**
	 * While true, InnerCheckedChangeListener ignores callbacks, so unchecking the previous button
	 * from inside it, or checking during inflation, neither recurses nor overwrites checkedId.
	 */
	private	boolean	checkingInProgress = false;
	 
	@Override
	public LinearLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
		// Layout params read from XML become CheckableLayoutParams, which default a missing width
		// or height to WRAP_CONTENT.
		return this.createLayoutParams(attrs);
	}
	public CheckableRadioGroup(Context context) {
		super(context);
		this.setOrientation(VERTICAL);
		this.initListeners();
	}
	public CheckableRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);         
		this.checkedId = -1;
		this.setOrientation(VERTICAL);
		this.initListeners();
	}
	private void initListeners() {
		this.changeListener = new InnerCheckedChangeListener();
		this.hierarchyListener = new PassThroughHierarchyListener();
		// Calls super because this class's override only stores a delegate inside the pass-through
		// listener.
		super.setOnHierarchyChangeListener(this.hierarchyListener);
	}
	@Override
	public void setOnHierarchyChangeListener(OnHierarchyChangeListener listener) {
		// The caller's listener is chained behind the internal one, which must stay installed to
		// wire up radio button children.
		this.hierarchyListener.listener = listener;
	}
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (this.checkedId != -1) {
			// The flag keeps the change listener from acting while the recorded button is checked;
			// the id is then stored explicitly.
			this.checkingInProgress = true;
			this.setButtonChecked(this.checkedId, true);
			this.checkingInProgress = false;
			this.setCheckedId(this.checkedId);
		}
	}
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// Touch listeners go on before super.addView; for a LinearLayout child only the radio
		// buttons it already holds at this moment get one.
		if (child instanceof RadioButton) {
			RadioButton button = (RadioButton) child;
			button.setOnTouchListener(new GroupTouchListener(this, button));
		} else if (child instanceof LinearLayout) {
			int childCount = ((LinearLayout) child).getChildCount();
			for (int i = 0; i < childCount; i++) {
				View view = ((LinearLayout) child).getChildAt(i);
				if (view instanceof RadioButton) {
					RadioButton button = (RadioButton) view;
					button.setOnTouchListener(new ButtonTouchListener(this, button));
				} 
			}
		}
		// super.addView fires onChildViewAdded, which attaches the checked-change listener to
		// direct radio buttons.
		super.addView(child, index, params);
	}
	public void check(int id) {
		// An id that is already checked is skipped, but -1 always passes so clearCheck runs.
		// Example: with 5 checked, check(7) unchecks 5, checks 7 and records 7.
		if (id == -1 || (id != this.checkedId)) {
			if (this.checkedId != -1) {
				this.setButtonChecked(this.checkedId, false);
			}
			if (id != -1) {
				// Checking the button also fires the inner change listener, which records the id
				// before setCheckedId sets it again.
				this.setButtonChecked(id, true);
			}
			this.setCheckedId(id);
		}
	}
	private void setCheckedId(int id) {
		this.checkedId = id;
	}
	private void setButtonChecked(int id, boolean isChecked) {
		// findViewById searches the whole subtree, so nested buttons are found too; a missing id
		// or a view that is not a radio button is ignored.
		View checked = this.findViewById(id);
		if (checked != null && checked instanceof RadioButton) {
			((RadioButton) checked).setChecked(isChecked);
		}
	}
	public int getCheckedRadioButtonId() {
		return this.checkedId;
	}
	public void clearCheck() {
		this.check(-1);
	}
	public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
		this.userCheckedListener = listener;
	}
	public static class CheckableLayoutParams extends LinearLayout.LayoutParams {
		public CheckableLayoutParams(Context c, AttributeSet attrs) {
			super(c, attrs);
		}
		public CheckableLayoutParams(int w, int h) {
			super(w, h);
		}
		public CheckableLayoutParams(int w, int h, float initWeight) {
			super(w, h, initWeight);
		}
		public CheckableLayoutParams(ViewGroup.LayoutParams p) {
			super(p);
		}
		public CheckableLayoutParams(MarginLayoutParams source) {
			super(source);
		}
		@Override
		protected void setBaseAttributes(TypedArray a, int widthAttr, int heightAttr) {
			// A missing layout_width or layout_height becomes WRAP_CONTENT instead of being
			// required.
			if (a.hasValue(widthAttr)) 
				width = a.getLayoutDimension(widthAttr, "layout_width");
			else
				width = WRAP_CONTENT;
			if (a.hasValue(heightAttr)) 
				height = a.getLayoutDimension(heightAttr, "layout_height");
			else
				height = WRAP_CONTENT;
		}
	}
	public CheckableLayoutParams createLayoutParams(AttributeSet attrs) {
		return new CheckableLayoutParams(this.getContext(), attrs);
	}
	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		// Any params that are not CheckableLayoutParams fail this check.
		return p instanceof CheckableLayoutParams;
	}
	@Override
	protected LinearLayout.LayoutParams generateDefaultLayoutParams() {
		return new CheckableLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT );
	}
	private class InnerCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
			if (checkingInProgress) {
				return;
			}
			checkingInProgress = true;
			// Unchecking the previous button re-enters this listener, which returns early because
			// of the flag.
			if (checkedId != -1) {
				setButtonChecked(checkedId, false);
			}
			checkingInProgress = false;
			// Records the id of the button that was checked, or -1 when it was unchecked.
			int id = isChecked ? buttonView.getId() : -1;
			setCheckedId(id);
		}
	}
	@SuppressLint("NewApi")
	@Override
	public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
		super.onInitializeAccessibilityEvent(event);
		// Reports this class's name to accessibility services in place of LinearLayout's.
		event.setClassName(CheckableRadioGroup.class.getName());
	}
	@SuppressLint("NewApi")
	@Override
	public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
		super.onInitializeAccessibilityNodeInfo(info);
		info.setClassName(CheckableRadioGroup.class.getName());
	}
	public static interface OnCheckedChangeListener {
		void onCheckedChanged(CheckableRadioGroup group, int checkedId);
	}
	private class PassThroughHierarchyListener implements ViewGroup.OnHierarchyChangeListener {
		private ViewGroup.OnHierarchyChangeListener listener;
		@Override
		public void onChildViewAdded(View parent, View child) {
			// Only direct radio button children get the checked-change listener; nested ones rely
			// on the touch listeners and uncheckOthers.
			if (parent == CheckableRadioGroup.this && child instanceof RadioButton) {
				int id = child.getId();
				// generates an id if it's missing
				if (id == View.NO_ID) {
					// The hash code serves as id so check and findViewById can address the button.
					id = child.hashCode();
					child.setId(id);
				}
				((RadioButton) child).setOnCheckedChangeListener(changeListener);
			}
			if (listener != null) {
				listener.onChildViewAdded(parent, child);
			}
		}

		@Override
		public void onChildViewRemoved(View parent, View child) {
			// Detaching the listener stops a removed button from changing this group's checkedId.
			if (parent == CheckableRadioGroup.this && child instanceof RadioButton) {
				((RadioButton) child).setOnCheckedChangeListener(null);
			}
			if (listener != null) {
				listener.onChildViewRemoved(parent, child);
			}
		}
	}
}
