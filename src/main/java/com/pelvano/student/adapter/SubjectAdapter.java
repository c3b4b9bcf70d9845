/*
 * Lists LessonSubject entries as single text rows with each subject's name, and reuses recycled
 * views through a holder that caches the name view.
 */
package com.pelvano.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvano.libs.business.models.LessonSubject;
import com.pelvano.student.R;

import java.util.List;

public class SubjectAdapter extends BaseAdapter {
	List<LessonSubject> subjects;
	Context context;
	private LayoutInflater inflater;

	public SubjectAdapter(Context context, List<LessonSubject> subjects) {
		this.subjects = subjects;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return subjects.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null here, and getItemId returns 0 for every row, so a selection must be
		// resolved from its position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SubjectViewHolder holder = null;

		if (convertView == null) {
			holder = new SubjectViewHolder();
			convertView = inflater.inflate(R.layout.subject_item, null);
			// Setting the tag before the lookup works because the tag holds the holder object
			// itself, which the next line fills in.
			convertView.setTag(holder);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.subject_item_txt_name);
		} else {
			holder = (SubjectViewHolder) convertView.getTag();
		}

		// String concatenation turns a null subjectName into the text "null" instead of throwing.
		holder.nameText.setText(subjects.get(position).subjectName
				+ "");

		return convertView;
	}

	static class SubjectViewHolder {
		public TextView nameText;
	}
}
