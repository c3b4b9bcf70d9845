/*
 * Posted by HomeCallStateReceiver for send-file broadcasts; run does nothing.
 */
package com.pelvano.student.activity;

class NoopRunnable implements Runnable
{
	final HomeCallStateReceiver	receiver;

	NoopRunnable(HomeCallStateReceiver receiver)
	{
		this.receiver = receiver;
	}

	@Override
	public void run()
	{
	}
}
