/*
 * Binds MessageEntity rows to two chat bubble layouts, left and right, and picks one per row from
 * the entity's getRead flag. The same flag drives getItemViewType and the inflate choice in
 * getView, so ListView only hands back a recycled view built from the matching layout, and the two
 * checks must stay in step. One sender name comes from the constructor and the other from default
 * shared preferences. Avatars load through ImageLoader.
 */
package com.pelvano.student.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvano.student.R;
import com.pelvano.student.model.MessageEntity;
import com.pelvano.student.utils.ImageLoader;

import java.util.List;

public class ChatListAdapter extends BaseAdapter {

	private List<MessageEntity> messages;

	private LayoutInflater inflater;

	private Context context;

	private String ownName;
	
	private String otherName;

	private int[] avatarIcons = {R.drawable.icon, R.drawable.f1,
			R.drawable.f2, R.drawable.f3, R.drawable.f4, R.drawable.f5,
			R.drawable.f6, R.drawable.f7, R.drawable.f8, R.drawable.f9};

	public interface ViewType {
		int VIEW_TYPE_LEFT = 0;
		int VIEW_TYPE_RIGHT = 1;
	}

	/**
	 * Must equal the number of distinct values getItemViewType returns, which are 0 and 1, or
	 * ListView recycling would get a type outside its range.
	 */
	private static final int VIEW_TYPE_COUNT = 2;

	public int getViewTypeCount() {
		return VIEW_TYPE_COUNT;
	}

	public ChatListAdapter(Context context, List<MessageEntity> messages,
			String ownName) {
		this.messages = messages;
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.ownName = ownName;
		// Read once at construction, so a later change to the "accounts" preference only shows in
		// a newly built adapter.
		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		otherName = preferences.getString("accounts", "");
	}

	@Override
	public int getCount() {
		return this.messages.size();
	}

	@Override
	public Object getItem(int position) {
		return this.messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		return messages.get(position).getRead() ? ViewType.VIEW_TYPE_LEFT
				: ViewType.VIEW_TYPE_RIGHT;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MessageEntity message = messages.get(position);
		boolean isMine = message.getRead();
		ChatViewHolder holder = null;
		// Inflating with a null parent drops the item layout's root layout params. The holder
		// caches the four child lookups so that recycled rows skip findViewById.
		if (null == convertView) {
			if (isMine) {
				convertView = inflater.inflate(
						R.layout.chatting_item_msg_text_left, null);
			} else {
				convertView = inflater.inflate(
						R.layout.chatting_item_msg_text_right, null);
			}
			holder = new ChatViewHolder();
			holder.timeText = (TextView) convertView
					.findViewById(R.id.tv_sendtime);
			holder.nameText = (TextView) convertView
					.findViewById(R.id.tv_username);
			holder.contentText = (TextView) convertView
					.findViewById(R.id.tv_chatcontent);
			holder.avatar = (ImageView) convertView
					.findViewById(R.id.iv_userhead);
			holder.isMine = isMine;
			convertView.setTag(holder);
		} else {
			holder = (ChatViewHolder) convertView.getTag();
		}
		holder.timeText.setText(message.getMsgId() + "");
		if (isMine) {
			holder.nameText.setText(ownName);
		} else {
			holder.nameText.setText(otherName);
		}
		holder.contentText.setText(message.getSendTime());
		// Loads from the value of getSender into the cached avatar view, passing
		// home_page_user_icon as the fallback resource and 100 by 100 as the size.
		ImageLoader.getInstance(context)
				.load(holder.avatar, message.getSender(), R.drawable.home_page_user_icon, 100, 100);
		return convertView;
	}

	static class ChatViewHolder {
		public TextView timeText;
		public TextView nameText;
		public TextView contentText;
		public ImageView avatar;
		public boolean isMine = true;
	}

}
