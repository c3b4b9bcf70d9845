package com.pelvano.student.activity;

import com.pelvano.libs.business.BusinessResult;
import com.pelvano.libs.event.Consumer;

class MessageCallback implements Consumer<BusinessResult>
{
	final ItemDetailFragment activity;
	
	MessageCallback(ItemDetailFragment activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void accept(BusinessResult data)
	{
		// Only the result text is forwarded; the handler shows it as a toast.
		activity.sendUiMessage(1002, data.message);
	}
}
