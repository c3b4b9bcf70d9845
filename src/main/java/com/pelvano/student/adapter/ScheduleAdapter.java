/*
 * Binds a list of StudentInfo records to rows of the schedule_item layout for an AdapterView.
 * getView inflates a row only when no recycled row is given, caches its child views in a
 * ViewHolder stored as the row's tag, and on every bind copies fields of the record at that
 * position into the cached views. Each bind also gives the row's control button a fresh
 * ScheduleItemClickListener that carries this adapter and the position and opens another activity
 * for that record; it reads activity and items through their package-visible fields.
 */
package com.pelvano.student.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.pelvano.student.R;
import com.pelvano.student.model.DataManager;
import com.pelvano.student.model.StudentInfo;

import java.util.List;

public class ScheduleAdapter extends BaseAdapter {

	private DataManager dataStore;
	Activity activity;
	LayoutInflater inflater;
	List<StudentInfo> items;

	/**
	 * The list is kept by reference, so later changes to it appear after notifyDataSetChanged.
	 */
	public ScheduleAdapter(Activity activity, List<StudentInfo> items) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
		this.items = items;
		dataStore = DataManager.getInstance(activity);
	}

	@Override
	public int getCount() {
		// A null list yields zero rows, so getItem, getItemId and getView, which do not check for
		// null, are never asked for a position.
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids come from the record's hashCode, so equal records share an id and ids are not
		// guaranteed to be unique.
		return items.get(position).hashCode();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			// The holder is built only for a newly inflated row; recycled rows get it back from
			// the tag, which avoids repeated findViewById lookups.
			convertView = inflater.inflate(R.layout.schedule_item, null);
			holder = new ViewHolder();
			holder.dateView = (TextView)convertView.findViewById(R.id.schedule_item_date);
			holder.timeView = (TextView)convertView.findViewById(R.id.schedule_item_time);
			holder.subjectView = (TextView)convertView.findViewById(R.id.schedule_item_subject);
			holder.gradeView = (TextView)convertView.findViewById(R.id.schedule_item_grade);
			holder.topicView = (TextView)convertView.findViewById(R.id.schedule_item_topic);
			holder.keywordView = (TextView)convertView.findViewById(R.id.schedule_item_keyword);
			holder.videoView = (TextView)convertView.findViewById(R.id.schedule_item_video);
			holder.addressView = (TextView)convertView.findViewById(R.id.schedule_item_address);
			holder.studentCommentView = (TextView)convertView.findViewById(R.id.schedule_item_student_comment);
			holder.teacherCommentView = (TextView)convertView.findViewById(R.id.schedule_item_teacher_comment);
			holder.statusButton = (Button)convertView.findViewById(R.id.schedule_item_status);
			holder.controlButton = (Button)convertView.findViewById(R.id.schedule_item_control);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
		}
		
		// Every text view is rewritten on each bind, including the teacher comment set to empty,
		// so no text from a recycled row's earlier record remains.
		holder.dateView.setText(items.get(position).getGender());
		String startTime = items.get(position).getName();
		String endTime = items.get(position).getParentName();
		// The last three characters of each time string are dropped, for example "08:30:00"
		// becomes "08:30" and the row shows "08:30-10:00"; a value shorter than three characters
		// throws StringIndexOutOfBoundsException and a null one throws NullPointerException.
		String startHourMinute = startTime.substring(0, startTime.length() - 3);
		String endHourMinute = endTime.substring(0, endTime.length() - 3);
		holder.timeView.setText(startHourMinute + "-" + endHourMinute);
		holder.subjectView.setText(items.get(position).getCertNumber());
		holder.gradeView.setText(items.get(position).getAddress());
		holder.topicView.setText(items.get(position).getSchoolName());
		holder.keywordView.setText(items.get(position).getRemark());
		holder.videoView.setText(items.get(position).getHobby());
		holder.addressView.setText(items.get(position).getEmail());
		holder.studentCommentView.setText(items.get(position).getNickname());
		holder.teacherCommentView.setText("");
		
		// getHeight() chooses the status button: 0 hides it but keeps its space, and 1 and 2 show
		// it with different labels; any other value leaves the visibility and text from the
		// recycled row as they were.
		switch (items.get(position).getHeight()) {
		case 0:
			holder.statusButton.setVisibility(View.INVISIBLE);
			break;
		case 1:
			holder.statusButton.setVisibility(View.VISIBLE);
			holder.statusButton.setText("预排");
			break;
		case 2:
			holder.statusButton.setVisibility(View.VISIBLE);
			holder.statusButton.setText("已上");
			break;
		}
		// A new listener is made on each bind, so a recycled button always carries its current
		// position.
		holder.controlButton.setOnClickListener(new ScheduleItemClickListener(this, position));
		return convertView;
	}
	
	static class ViewHolder {
		public TextView dateView;
		public TextView timeView;
		public TextView subjectView;
		public TextView gradeView;
		public TextView topicView;
		public TextView keywordView;
		public TextView videoView;
		public TextView addressView;
        public TextView studentCommentView;
        public TextView teacherCommentView;
		public Button statusButton;
		public Button controlButton;
	}
}
