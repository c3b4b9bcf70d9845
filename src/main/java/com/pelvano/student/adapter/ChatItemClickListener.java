/*
 * Click handler for one chat row: it builds an intent from the record's peer id through
 * MessageIntents and starts it from the adapter's context, and does nothing when no intent comes
 * back.
 */
package com.pelvano.student.adapter;

import android.content.Intent;
import android.view.View;

import com.pelvano.student.model2.ChatRecord;
import com.pelvano.student.utils.MessageIntents;

class ChatItemClickListener implements View.OnClickListener {
	private final ChatRecord record;
	final ChatMessageAdapter adapter;
	ChatItemClickListener(ChatMessageAdapter adapter,ChatRecord record){
		this.adapter = adapter;
		this.record = record;
	}
	@Override
	public void onClick(View v) {
		Intent intent = MessageIntents.createIntent(record.getPeerId());
		if (intent != null) {
			adapter.context.startActivity(intent);
		}
	}

}
