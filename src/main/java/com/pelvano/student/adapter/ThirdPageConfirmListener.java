/*
 * Handler for the Yes button of the dialog that ThirdPageItemClickListener shows, keeping that
 * listener as owner.
 */
package com.pelvano.student.adapter;

import android.content.DialogInterface;

class ThirdPageConfirmListener implements DialogInterface.OnClickListener {
	final ThirdPageItemClickListener owner;
	ThirdPageConfirmListener(final ThirdPageItemClickListener listener) {
		this.owner = listener;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}
}
