package com.pelvano.student.activity;

import com.pelvano.libs.business.BusinessResult;
import com.pelvano.libs.event.Consumer;

class MessageCallback implements Consumer<BusinessResult>
{
	final HomeTabFragment activity;
	
	MessageCallback(HomeTabFragment activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onResult(BusinessResult data)
	{
		// Only the result text is forwarded; the handler shows it as a toast.
		activity.sendMessage(1002, data.message);
	}
}
