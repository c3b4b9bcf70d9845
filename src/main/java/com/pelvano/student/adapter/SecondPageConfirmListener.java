/*
 * Handler for the Yes button of the dialog that SecondPageItemClickListener shows, keeping that
 * listener as owner.
 */
package com.pelvano.student.adapter;

import android.content.DialogInterface;

class SecondPageConfirmListener implements DialogInterface.OnClickListener {
	final SecondPageItemClickListener owner;
	SecondPageConfirmListener(final SecondPageItemClickListener listener) {
		this.owner = listener;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}
}
