/*
 * Shows UserEntity rows with an avatar, a name, a time, detail text and an unread badge. Rows 0
 * and 1 get fixed drawable avatars through BitmapLoader, and later rows load theirs through
 * ImageLoader from getRealName. A zero getLastLoginTime blanks the time and detail, and
 * getUserType supplies the badge count.
 */
package com.pelvano.student.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvano.student.R;
import com.pelvano.student.model.UserEntity;
import com.pelvano.student.utils.BitmapLoader;
import com.pelvano.student.utils.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@SuppressLint("NewApi")
public class MessageListAdapter extends BaseAdapter {
	List<UserEntity> messages;
	LayoutInflater inflater;
	private Activity activity;
	private int unreadCount = 0;
	boolean showBadge = true;
	private String placeholder = "";
	private SharedPreferences preferences;

	public MessageListAdapter(Activity activity, List<UserEntity> messages) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
		this.messages = messages;
	}
	
	/**
	 * Sets the badge flag and then asks the list to rebind all visible rows.
	 */
	public void showAndRefresh() {
		showBadge = true;
		this.notifyDataSetChanged();
	}
	
	/**
	 * Only clears the flag and triggers no refresh.
	 */
	public void hideBadges() {
		showBadge = false;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MessageViewHolder holder = null;
		if (null == convertView) {
			convertView = inflater
					.inflate(R.layout.home_page_msg_item, null);
			holder = new MessageViewHolder();
			holder.timeText = (TextView) convertView
					.findViewById(R.id.home_page_msg_saveTime);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.home_page_msg_nameCn);
			holder.avatar = (ImageView) convertView
					.findViewById(R.id.home_page_msg_imageUrl);
			holder.detailText = (TextView) convertView
					.findViewById(R.id.home_page_msg_msgDetail);
			holder.badgeText = (TextView) convertView
					.findViewById(R.id.home_page_msg_newcommentspop_tv);

			convertView.setTag(holder);
		} else {
			holder = (MessageViewHolder) convertView.getTag();
		}
		// The position, not the row's content, picks the avatar source, so whatever entities sit
		// at indexes 0 and 1 always get the two fixed drawables.
		switch (position) {
			case 0:
				holder.avatar.setImageBitmap(BitmapLoader.loadBitmap(activity, R.drawable.yimi_master));
				break;
			case 1:
				holder.avatar.setImageBitmap(BitmapLoader.loadBitmap(activity, R.drawable.yimi_mail));
				break;
			default:
				ImageLoader.getInstance(activity).load(holder.avatar,
						messages.get(position).getRealName(), R.drawable.home_page_user_icon, 100, 100);
		}
		
		holder.nameText.setText(messages.get(position).getAvatarUrl());
		// getLastLoginTime is taken as epoch milliseconds and formatted in the device's default
		// time zone. A value of 0 leaves both the time and the detail as the placeholder.
		if (messages.get(position).getLastLoginTime() != 0) {
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String msgTime = sdf.format(new Date(messages.get(position).getLastLoginTime()));
			holder.timeText.setText(String.valueOf(msgTime));
			holder.detailText.setText(messages.get(position).getEmail());
		} else {
			holder.timeText.setText(placeholder);
			holder.detailText.setText(placeholder);
		}

		// A count of 5 shows "5" and 150 shows "99+". Zero or negative hides the badge with
		// INVISIBLE, which keeps its layout space so the row does not shift.
		int badge = messages.get(position).getUserType();
		if (badge > 0) {
			if (badge > 99) {
				holder.badgeText.setText("99+");
			} else {
				holder.badgeText.setText(String.valueOf(badge));
			}
			holder.badgeText.setVisibility(View.VISIBLE);
		} else {
			holder.badgeText.setText(placeholder);
			holder.badgeText.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	@Override
	public int getCount() {
		// A null list counts as no rows.
		return messages != null ? messages.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the entity's hashCode, so it depends on UserEntity.hashCode and not on the
		// position.
		return messages.get(position).hashCode();
	}

	static class MessageViewHolder {
		public TextView timeText;
		public TextView nameText;
		public ImageView avatar;
		public TextView detailText;
		public TextView badgeText;
	}

}
