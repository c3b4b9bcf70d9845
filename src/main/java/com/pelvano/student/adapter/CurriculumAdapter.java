/*
 * Lists StudentTodayCourse entries in one of three row layouts, chosen by the mode given at
 * construction. getView fills each row's id, a type label built from lesson type and status, the
 * subject and the time span. The last text is the teacher's nickname, or the lesson title in mode
 * 2. Outside mode 2 the go-to-classroom text gets a CourseClickListener, which hands the row
 * position and course to the CourseClickCallback if one was given.
 */
package com.pelvano.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvano.libs.business.models.StudentTodayCourse;
import com.pelvano.student.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CurriculumAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<StudentTodayCourse> courses;
	private int mode;
	private Context context;
	private CourseClickCallback listener;
	/**
	 * One buffer is shared by every getView call. It is cleared at the start of each call so
	 * labels from earlier rows do not pile up.
	 */
	private StringBuffer typeLabel = new StringBuffer();

	public CurriculumAdapter(Context context, List<StudentTodayCourse> courses,
			CourseClickCallback listener, int mode) {
		this.listener = listener;
		this.courses = courses;
		this.mode = mode;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public int getCount() {
		return courses.size();
	}

	/**
	 * Returns null here, and getItemId returns 0 for every row, so list callbacks cannot identify
	 * a course; the click callback carries the course instead.
	 */
	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		typeLabel.setLength(0);
		CurriculumViewHolder holder = null;

		if (convertView == null) {
			holder = new CurriculumViewHolder();

			// Modes 0 and 1 differ only in the layout file. Mode 2 also has a page text view,
			// which stays null in the other modes.
			if (0 == mode) {
				convertView = inflater.inflate(R.layout.fragment_curriculum_item, null);
			} else if (1 == mode) {
				convertView = inflater.inflate(R.layout.fragment_curriculum_item1, null);
			} else if (2 == mode) {
				convertView = inflater.inflate(R.layout.fragment_curriculum_item2, null);
				holder.pageText = (TextView) convertView
						.findViewById(R.id.fragment_curriculum_item_txt_page);
			}

			holder.idText = (TextView) convertView
					.findViewById(R.id.fragment_curriculum_item_txt_id);
			holder.typeText = (TextView) convertView
					.findViewById(R.id.fragment_curriculum_item_txt_type);
			holder.timeText = (TextView) convertView
					.findViewById(R.id.fragment_curriculum_item_txt_time);
			holder.courseText = (TextView) convertView
					.findViewById(R.id.fragment_curriculum_item_txt_course);
			holder.teacherText = (TextView) convertView
					.findViewById(R.id.fragment_curriculum_item_txt_teacher);
			holder.gotoClassroomText = (TextView) convertView
					.findViewById(R.id.fragment_curriculum_item_txt_goto_classroom);

			convertView.setTag(holder);
		} else {
			holder = (CurriculumViewHolder) convertView.getTag();
		}
		StudentTodayCourse course = courses.get(position);
		// String concatenation turns the int lessonId into text; passing the int straight to
		// setText would pick the resource-id overload.
		holder.idText.setText(course.lessonId+"");
		// The type label is built from an optional lesson-type prefix plus one status label. Any
		// lessonStatus other than 0, 1 or 2 falls back to type_4.
		if (0 == course.lessonType){
			typeLabel.append(context.getResources().getString(R.string.home_page_curriculum_lesson_type));
		}
		 if(0 == course.lessonStatus){
				typeLabel.append(context.getResources().getString(R.string.home_page_curriculum_type_1));
		}else if(1 == course.lessonStatus){
				typeLabel.append(context.getResources().getString(R.string.home_page_curriculum_type_2));
		}else if(2 == course.lessonStatus){
				typeLabel.append(context.getResources().getString(R.string.home_page_curriculum_type_3));
		}else{
			typeLabel.append(context.getResources().getString(R.string.home_page_curriculum_type_4));
		}
		// For lessonType 0 and lessonStatus 1 the label is the lesson_type string followed by
		// type_2. For lessonType 1 and lessonStatus 7 it is type_4 alone.
		holder.typeText.setText(typeLabel.toString() + "");
		holder.courseText.setText(course.subjectName);
		
		// mode 2 shows the lesson title instead of the teacher
		String displayName = 2 == mode?courses.get(position).title:course.teacherNickName;
		
		holder.timeText.setText(courses.get(position).timespan);
		holder.teacherText.setText(displayName);
		
		// The listener is replaced on every bind, so it always carries the current row's position
		// and course. Mode is fixed per adapter, so mode 2 rows never recycle a view that has a
		// listener.
		if(2 != mode){
			holder.gotoClassroomText.setOnClickListener(new CourseClickListener(
					position, courses.get(position)));
		}
		

		return convertView;
	}

	static class CurriculumViewHolder {
		public TextView idText;
		public TextView typeText;
		public TextView courseText;
		public TextView timeText;
		public TextView teacherText;
		public TextView gotoClassroomText;
		public TextView pageText;
	}

	/**
	 * Formats the current device time as yyyy-MM-dd in the default time zone, with a new formatter
	 * built on each call.
	 */
	public static String todayDate() {
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		return df.format(new Date(System.currentTimeMillis()));
	}

	public interface CourseClickCallback {
		void onCourseClick(int position, StudentTodayCourse course);
	}

	/**
	 * An inner, non-static class so that onClick reads the adapter's listener field at click time.
	 * A null listener makes the click do nothing.
	 */
	public class CourseClickListener implements View.OnClickListener {

		int position;
		StudentTodayCourse course;

		public CourseClickListener(int position, StudentTodayCourse course) {
			this.position = position;
			this.course = course;
		}

		@Override
		public void onClick(View v) {
			if (listener != null) {
				listener.onCourseClick(position, course);
			}
		}

	}
	
	private String extractTime(String dateTime){
		String timeStr = "08："+ "00";
		try{
			if(16 < dateTime.length())
				timeStr = (String) dateTime.subSequence(11, 16);
			else
				timeStr = (String) dateTime.subSequence(11, dateTime.length());
		}catch(Exception e){}
		return timeStr;
	}

}
