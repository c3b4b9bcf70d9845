package com.lanlevio.service;

import android.content.Intent;

import com.lanlevio.listenerInterface.MessageListener;
import com.lanlevio.listenerInterface.UcsReason;
import com.lanlevio.tcp.packet.MessageListenerRegistry;

import java.util.Iterator;

final class SendMessageTask
  implements Runnable
{
  final ControllerReceiver receiver;
  private final Intent intent;
  
  SendMessageTask(ControllerReceiver paramControllerReceiver, Intent paramIntent)
  {
    this.receiver = paramControllerReceiver;
    this.intent = paramIntent;
  }
  
  public final void run()
  {
    int i = this.intent.getIntExtra("type", 0);
    if (i > 0)
    {
      String str1 = this.intent.getStringExtra("touid");
      String str2 = "";
      String str3 = "";
      if (this.intent.hasExtra("msg")) {
        str2 = this.intent.getStringExtra("msg");
      }
      if (this.intent.hasExtra("path")) {
        str3 = this.intent.getStringExtra("path");
      }
      if ((i == 1) || ((i >= 10) && (i <= 19)))
      {
        if ((str2 != null) && (str2.length() <= 500))
        {
          this.receiver.service.sendUcsMessage(str1, str2, i, null, null);
          if (ConnectionControllerService.sendListener != null) {
            // the listener is read but not notified here
            MessageSendListener localMessageSendListener = ConnectionControllerService.sendListener;
          }
        }
        else
        {
          Iterator localIterator = MessageListenerRegistry.getMessageListeners().iterator();
          while (localIterator.hasNext()) {
            ((MessageListener)localIterator.next()).onSendUcsMessage(new UcsReason(300246).setMsg(""), null);
          }
        }
      }
      else if (str3.length() > 0)
      {
        ConnectionControllerService.sendFileMessage(this.receiver.service, str1, str3, i);
      }
    }
    else if (ConnectionControllerService.sendListener != null)
    {
      // the listener is read but not notified here
      MessageSendListener localMessageSendListener = ConnectionControllerService.sendListener;
    }
  }
}
