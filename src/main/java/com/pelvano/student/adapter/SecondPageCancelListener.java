/*
 * Handler for the No button of the dialog that SecondPageItemClickListener shows, keeping that
 * listener as owner.
 */
package com.pelvano.student.adapter;

import android.content.DialogInterface;

class SecondPageCancelListener implements DialogInterface.OnClickListener {
	final SecondPageItemClickListener owner;
	SecondPageCancelListener(final SecondPageItemClickListener listener) {
		this.owner = listener;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}
}
