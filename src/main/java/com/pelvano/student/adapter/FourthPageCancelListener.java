/*
 * Handler for the No button of the dialog that FourthPageItemClickListener shows, keeping that
 * listener as owner.
 */
package com.pelvano.student.adapter;

import android.content.DialogInterface;

class FourthPageCancelListener implements DialogInterface.OnClickListener {
	final FourthPageItemClickListener owner;
	FourthPageCancelListener(final FourthPageItemClickListener listener) {
		this.owner = listener;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}
}
