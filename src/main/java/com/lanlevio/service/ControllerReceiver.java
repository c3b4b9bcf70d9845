/*
 * BroadcastReceiver that turns broadcast actions into calls on ConnectionControllerService,
 * HttpApi, UGoManager and TcpMessageHandler. Each intent is compared with one action after
 * another, and only the first match runs. The connect action stores the login type, and the login
 * action later reads it to choose between a credential login and a token login. So a later login
 * broadcast uses whatever type the last connect broadcast set.
 */
package com.lanlevio.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.gl.softphone.UGoManager;
import com.lanlevio.config.AccountPrefs;
import com.lanlevio.http.HttpApi;
import com.lanlevio.tcp.TcpMessageHandler;
import com.lanlevio.tcp.packet.PacketDfineAction;

final class ControllerReceiver extends BroadcastReceiver
{
  final ConnectionControllerService service;
  
  ControllerReceiver(ConnectionControllerService service)
  {
    this.service = service;
  }
  
  public final void onReceive(Context context, Intent intent)
  {
    if (TextUtils.equals(intent.getAction(), "android.net.conn.CONNECTIVITY_CHANGE"))
    {
      this.service.onConnectivityChanged();
    }
    else if (intent.getAction().equals(PacketDfineAction.INTENT_ACTION_LOGIN))
    {
      // Type 0 is the credential login with the stored sid, token, client id and password. Any
      // other stored type logs in by token alone.
      if (0 == AccountPrefs.getLoginType()) {
        HttpApi.login(AccountPrefs.getAccountSid(), AccountPrefs.getToken(), AccountPrefs.getClientId(), AccountPrefs.getClientPwd(), new LoginCallback(null));
      } else {
        HttpApi.loginByToken(AccountPrefs.getToken(), new TokenCallback(null));
      }
    }
    else if (intent.getAction().equals(PacketDfineAction.INTENT_ACTION_CS))
    {
      HttpApi.requestServerAddresses(AccountPrefs.getAccountSid(), new SidQueryCallback());
    }
    else if (intent.getAction().equals(PacketDfineAction.INTENT_ACTION_DIAL))
    {
      int model;
      // A missing MODEL extra gives model 1, the same default getIntExtra would return.
      if (intent.hasExtra("MODEL")) {
        model = intent.getIntExtra("MODEL", 1);
      } else {
        model = 1;
      }
      this.service.dial(model, intent.getStringExtra("calledNumner"), intent);
    }
    else if (intent.getAction().equals(PacketDfineAction.INTENT_ACTION_HANDUP))
    {
      // MODEL is read as a String here and for answer, but as an int for dial and as a char for
      // DTMF, so each sender must put the type its action expects.
      this.service.hangUp(intent.getStringExtra("MODEL"));
    }
    else if (intent.getAction().equals(PacketDfineAction.INTENT_ACTION_ANSWER))
    {
      this.service.answer(intent.getStringExtra("MODEL"));
    }
    else if (intent.getAction().equals(PacketDfineAction.INTENT_ACTION_DTMF))
    {
      if (intent.hasExtra("MODEL"))
      {
        this.service.sendDTMF(intent.getCharExtra("MODEL", "0".toCharArray()[0]));
      }
    }
    else if (intent.getAction().equals(PacketDfineAction.INTENT_ACTION_CONNECT))
    {
      int type = intent.getIntExtra("type", 0);
      AccountPrefs.setLoginType(type);
      switch (type)
      {
      case 0: 
        ConnectionControllerService.connectFromIntent(this.service, intent);
        break;
      case 1: 
      {
        String token = intent.getStringExtra("sid_pwd");
        String host = null;
        String port = null;
        // Host and port are taken only when both extras exist. Otherwise both stay null, and
        // ConnectTask then clears the stored pair.
        if (intent.hasExtra("host"))
        {
          if (intent.hasExtra("port"))
          {
            host = intent.getStringExtra("host");
            port = intent.getStringExtra("port");
          }
        }
        this.service.connect(token, host, port);
        break;
      }
      // Any other type value is still stored above but starts no connection.
      default: 
        break;
      }
    }
    else if (intent.getAction().equals(PacketDfineAction.INTENT_ACTION_SEND_MESSAGE))
    {
      // onReceive runs on the main thread, so message sending moves to a thread of its own.
      new Thread(new SendMessageTask(this, intent)).start();
    }
    else if (intent.getAction().equals(PacketDfineAction.INTENT_ACTION_MIC_MUTE))
    {
      UGoManager.getInstance(this.service).pub_UGoSetMicMute(intent.getBooleanExtra("mic", false));
    }
    else if (intent.getAction().equals(PacketDfineAction.INTENT_ACTION_QUERY_STATE))
    {
      TcpMessageHandler.queryUserState(intent.getIntExtra("type", 0), intent.getStringExtra("uid"));
    }
    else if (intent.getAction().equals(PacketDfineAction.INTENT_ACTION_LOG))
    {
      AccountPrefs.applyLogSetting(AccountPrefs.getLogSetting());
    }
  }
}
