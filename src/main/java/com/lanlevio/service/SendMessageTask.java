/*
 * Runnable, started on its own thread by ControllerReceiver, that reads a send-message intent and
 * routes it through the receiver's service as either a text message or a file message.
 */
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
  
  SendMessageTask(ControllerReceiver receiver, Intent intent)
  {
    this.receiver = receiver;
    this.intent = intent;
  }
  
  public final void run()
  {
    int type = this.intent.getIntExtra("type", 0);
    // A missing or non-positive type sends nothing.
    if (type > 0)
    {
      String toUid = this.intent.getStringExtra("touid");
      String msg = "";
      String path = "";
      if (this.intent.hasExtra("msg")) {
        msg = this.intent.getStringExtra("msg");
      }
      if (this.intent.hasExtra("path")) {
        path = this.intent.getStringExtra("path");
      }
      // Types 1 and 10 to 19 are text. A message of up to 500 characters is sent, and an absent
      // one is sent as an empty string. A null or longer message is reported to every
      // MessageListener with reason 300246, for example type 12 with 600 characters.
      if ((type == 1) || ((type >= 10) && (type <= 19)))
      {
        if ((msg != null) && (msg.length() <= 500))
        {
          this.receiver.service.sendUcsMessage(toUid, msg, type, null, null);
          if (ConnectionControllerService.sendListener != null) {
            // the listener is read but not notified here
            MessageSendListener listener = ConnectionControllerService.sendListener;
          }
        }
        else
        {
          Iterator<MessageListener> listeners = MessageListenerRegistry.getMessageListeners().iterator();
          while (listeners.hasNext()) {
            listeners.next().onSendUcsMessage(new UcsReason(300246).setMsg(""), null);
          }
        }
      }
      else if (path.length() > 0)
      {
        ConnectionControllerService.sendFileMessage(this.receiver.service, toUid, path, type);
      }
    }
    else if (ConnectionControllerService.sendListener != null)
    {
      // the listener is read but not notified here
      MessageSendListener listener = ConnectionControllerService.sendListener;
    }
  }
}
