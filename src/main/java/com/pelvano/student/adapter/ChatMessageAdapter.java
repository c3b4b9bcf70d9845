/*
 * Shows ChatRecord entries as chat rows, inflating the incoming layout when getDirection is "IN"
 * and the outgoing one otherwise. Rows whose code differs from ChatRecord.CODES[2] show a status
 * and get a ChatItemClickListener, which starts its intent through this adapter's context.
 */
package com.pelvano.student.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvano.student.R;
import com.pelvano.student.model2.ChatRecord;

import java.util.List;

public class ChatMessageAdapter extends BaseAdapter {
	 private LayoutInflater inflater;
	private List<ChatRecord> messages;
	/**
	 * Package-private so that ChatItemClickListener can start activities from it.
	 */
	Context context;
	public ChatMessageAdapter(Context context, List<ChatRecord> messages) {
		this.context = context;
		this.messages = messages;
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// Each call inflates a fresh row and replaces the passed-in view. The adapter reports one
		// view type, so reusing that view could pair a record with the other direction's layout.
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if(messages.get(position).getDirection().equals("IN")){
			view = inflater.inflate(R.layout.formclient_chat_in, null);
		}
		else{
			view = inflater.inflate(R.layout.formclient_chat_out, null);
		}
		TextView tv_userId = (TextView) view.findViewById(R.id.formclient_row_userid);
		TextView tv_date = (TextView) view.findViewById(R.id.formclient_row_date);
		TextView tv_msg = (TextView) view.findViewById(R.id.formclient_row_msg);
		
		tv_userId.setText(messages.get(position).getUserId());
		tv_date.setText(messages.get(position).getDate());
		tv_msg.setText(messages.get(position).getMessage());
		
		if(!ChatRecord.CODES[2].equals(messages.get(position).getCode())){
			((TextView) view.findViewById(R.id.msg_status)).setText(messages.get(position).getStatus()+"");
			view.setOnClickListener(new ChatItemClickListener(this,messages.get(position)));
		}else{
			view.findViewById(R.id.msg_status).setVisibility(View.GONE);
		}
		return view;
	}

}
