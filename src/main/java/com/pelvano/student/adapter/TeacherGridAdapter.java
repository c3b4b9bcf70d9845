/*
 * Fills grid cells of teacher cards from JsonMap rows read by key. headPicture gives the avatar,
 * nickName and personalTag give texts, teachExperience is formatted into a year string, and userId
 * gives the code. Rows are either supplied as ready maps or built from StudentInfo objects by the
 * second constructor, which sets only nickName and headPicture. Each bind reads the values again
 * through getTrimmedString.
 */
package com.pelvano.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvano.student.R;
import com.pelvano.student.data.JsonMap;
import com.pelvano.student.model.StudentInfo;
import com.pelvano.student.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Teacher grid over items. The second constructor fills items from the teachers' names and
 * avatars.
 */
public class TeacherGridAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private Context context;
	private TeacherClickCallback listener;
	/**
	 * The list that getCount and getView read. With the first constructor it is the caller's own
	 * list object.
	 */
	List<JsonMap<String, Object>> items;
	private List<StudentInfo> teachers;

	public TeacherGridAdapter(Context context,
							  List<JsonMap<String, Object>> items, TeacherClickCallback listener) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.listener = listener;
		this.items = items;
	}
	/**
	 * Leaves listener null. Each StudentInfo becomes one map, with getClassName under nickName and
	 * getName under headPicture, so three teachers yield three grid cells.
	 */
	public TeacherGridAdapter(Context context,
			List<StudentInfo> teachers) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.teachers = teachers;
		this.items = new ArrayList<JsonMap<String, Object>>();
		for (StudentInfo teacher : teachers) {
			JsonMap<String, Object> item = new JsonMap<String, Object>();
			item.put("nickName", teacher.getClassName());
			item.put("headPicture", teacher.getName());
			items.add(item);
		}
	}

	public int getCount() {
		return items.size();
	}

	/**
	 * Returns the position itself as a boxed Integer, and getItemId returns the same position.
	 */
	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		TeacherViewHolder holder;

		if (convertView == null) {
			holder = new TeacherViewHolder();
			convertView = inflater.inflate(R.layout.main_grid_item, null);

			holder.avatar = (ImageView) convertView
					.findViewById(R.id.main_grid_item_iv);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.main_grid_item_tv);
			holder.stageIcon = (ImageView) convertView
					.findViewById(R.id.main_grid_item_iv_stage);
			holder.experienceText = (TextView) convertView
					.findViewById(R.id.main_grid_item_teacher_experience_tv);
			holder.codeText = (TextView) convertView
					.findViewById(R.id.main_grid_item_code_number_tv);
			holder.levelText = (TextView) convertView
					.findViewById(R.id.main_grid_item_teacher_level_tv);
			holder.subjectText = (TextView) convertView
					.findViewById(R.id.main_grid_item_teacher_subject_tv);
			holder.tagText = (TextView) convertView
					.findViewById(R.id.main_grid_item_teacher_tag_tv);
			convertView.setTag(holder);
		} else {
			holder = (TeacherViewHolder) convertView.getTag();
		}

		ImageLoader.getInstance(context).load(holder.avatar,
				items.get(position).getTrimmedString("headPicture"), R.drawable.home_page_user_icon, 100, 100);
		holder.nameText.setText(items.get(position).getTrimmedString("nickName"));
		holder.tagText
				.setText(items.get(position).getTrimmedString("personalTag"));
		// my_teacher_txt_year is used as a String.format pattern, with the trimmed teachExperience
		// value as its only argument.
		holder.experienceText.setText(String
				.format(context.getResources().getString(
						R.string.my_teacher_txt_year), items.get(position).getTrimmedString("teachExperience")));
		holder.codeText.setText(items.get(position).getTrimmedString("userId"));
		return convertView;
	}

	/**
	 * An inner class holding the cached child views, stored as each cell's tag.
	 */
	private class TeacherViewHolder {
		ImageView avatar;
		TextView nameText;
		ImageView stageIcon;
		TextView codeText;
		TextView levelText;
		TextView subjectText;
		TextView experienceText;
		TextView tagText;

	}

	public interface TeacherClickCallback {

	}

}
