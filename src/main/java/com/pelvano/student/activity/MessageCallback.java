/*
 * Forwards a business result's message text to the fragment as a MSG_LOAD_ERROR UI message,
 * whatever the result holds.
 */
package com.pelvano.student.activity;

import com.pelvano.libs.business.BusinessResult;
import com.pelvano.libs.event.Consumer;

class MessageCallback implements Consumer<BusinessResult>
{
	final ItemDetailFragment fragment;
	
	MessageCallback(ItemDetailFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void accept(BusinessResult data)
	{
		fragment.sendUiMessage(ItemDetailFragment.MSG_LOAD_ERROR, data.message);
	}
}
