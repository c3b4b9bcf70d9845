/*
 * Shows one page of the teacher pager as a grid backed by this fragment's teachers list. The type
 * given to the constructor is kept in a final field.
 */
package com.pelvano.student.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.pelvano.student.R;
import com.pelvano.student.adapter.TeacherGridAdapter;
import com.pelvano.student.data.JsonMap;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the "my teacher" pager: a grid of teachers, current ones (type 1) or all (type 0).
 */
public class TeacherSearchFragment extends BaseFragment {

	final int teacherType;
	/**
	 * Starts empty; each adapter created in onCreateView is given this same list instance.
	 */
	final List<JsonMap<String, Object>> teachers = new ArrayList<JsonMap<String, Object>>();

	public TeacherSearchFragment(int teacherType) {
		this.teacherType = teacherType;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout's root view must be a GridView, or the cast fails. attachToRoot is false
		// because the fragment returns the view itself.
		GridView gridView = (GridView) inflater.inflate(R.layout.my_teacher_first, container, false);
		gridView.setAdapter(new TeacherGridAdapter(getActivity(), teachers, null));
		return gridView;
	}
}
