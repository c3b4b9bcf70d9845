/*
 * Runnable that makes one HTTP request to the given URL with the stored session, then reports the
 * outcome according to the JSON "result" field. Result 0 goes to every CallStateListener
 * registered with UCSCall. Every failure, including a null reply, a network error or a parse
 * error, goes through ConnectionControllerService.notifyCallBackFailed, each with its own reason
 * code. Results -1, 1 and 10 also clear the stored session and broadcast the login action, which
 * ControllerReceiver answers by logging in again.
 */
package com.lanlevio.service;

import android.content.Intent;

import com.lanlevio.config.AccountPrefs;
import com.lanlevio.api.UCSCall;
import com.lanlevio.http.HttpClient2;
import com.lanlevio.listenerInterface.CallStateListener;
import com.lanlevio.listenerInterface.UcsReason;
import com.lanlevio.tcp.packet.PacketDfineAction;
import com.lanlevio.tools.CustomLog;

import java.io.IOException;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

final class CallBackTask
  implements Runnable
{
  final ConnectionControllerService service;
  private final String url;
  
  CallBackTask(ConnectionControllerService service, String url)
  {
    this.service = service;
    this.url = url;
  }
  
  public final void run()
  {
    try
    {
      // A null reply is reported as a failure in the else branch. A missing or non-integer
      // "result" makes getInt throw JSONException, which the last catch handles.
      JSONObject reply = HttpClient2.requestJson(this.url, AccountPrefs.getSession());
      if (reply != null)
      {
        CustomLog.v("CALL_BACK_RESPONSE_JSON:" + reply.toString());
        // Codes not listed here, such as 7 or 100, match no case, so no listener is notified and
        // the task ends silently.
        switch (reply.getInt("result"))
        {
        case 0: 
          Iterator<CallStateListener> listeners = UCSCall.getCallStateListener().iterator();
          while (listeners.hasNext())
          {
            listeners.next().onCallBackSuccess();
          }
          break;
        case -1: 
        case 1: 
        case 10: 
          // The session is cleared before the login action is broadcast, so no stored session is
          // left behind. The failure is reported only after the broadcast has been sent.
          AccountPrefs.setSession("");
          this.service.sendBroadcast(new Intent(PacketDfineAction.INTENT_ACTION_LOGIN));
          ConnectionControllerService.notifyCallBackFailed(new UcsReason(300010).setMsg(""));
          break;
        case 2: 
          ConnectionControllerService.notifyCallBackFailed(new UcsReason(300239).setMsg(""));
          break;
        case 3: 
          ConnectionControllerService.notifyCallBackFailed(new UcsReason(300240).setMsg(""));
          break;
        case 4: 
          ConnectionControllerService.notifyCallBackFailed(new UcsReason(300241).setMsg(""));
          break;
        case 5: 
          ConnectionControllerService.notifyCallBackFailed(new UcsReason(300233).setMsg(""));
          break;
        case 6: 
          ConnectionControllerService.notifyCallBackFailed(new UcsReason(300211).setMsg(""));
          break;
        case 11: 
          ConnectionControllerService.notifyCallBackFailed(new UcsReason(300242).setMsg(""));
          break;
        case 107: 
          ConnectionControllerService.notifyCallBackFailed(new UcsReason(300219).setMsg(""));
          break;
        case 999: 
          ConnectionControllerService.notifyCallBackFailed(new UcsReason(300243).setMsg(""));
          break;
        }
      }
      else
      {
        ConnectionControllerService.notifyCallBackFailed(new UcsReason(300238).setMsg(""));
      }
    }
    catch (IOException e)
    {
      e.printStackTrace();
      ConnectionControllerService.notifyCallBackFailed(new UcsReason(300236).setMsg(""));
      return;
    }
    catch (JSONException e)
    {
      e.printStackTrace();
      ConnectionControllerService.notifyCallBackFailed(new UcsReason(300237).setMsg(""));
    }
  }
}
