package com.pelvano.student.activity;

class NoopRunnable implements Runnable
{
	final CallStateReceiver2	receiver;

	NoopRunnable(CallStateReceiver2 receiver)
	{
		this.receiver = receiver;
	}

	@Override
	public void run()
	{
	}
}
