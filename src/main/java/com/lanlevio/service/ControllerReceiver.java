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
  
  ControllerReceiver(ConnectionControllerService paramConnectionControllerService)
  {
    this.service = paramConnectionControllerService;
  }
  
  public final void onReceive(Context paramContext, Intent paramIntent)
  {
    if (TextUtils.equals(paramIntent.getAction(), "android.net.conn.CONNECTIVITY_CHANGE"))
    {
      this.service.onConnectivityChanged();
    }
    else if (paramIntent.getAction().equals(PacketDfineAction.INTENT_ACTION_LOGIN))
    {
      if (0 == AccountPrefs.getLoginType()) {
        HttpApi.login(AccountPrefs.getAccountSid(), AccountPrefs.getToken(), AccountPrefs.getClientId(), AccountPrefs.getClientPwd(), new LoginCallback(null));
      } else {
        HttpApi.loginByToken(AccountPrefs.getToken(), new TokenCallback(null));
      }
    }
    else if (paramIntent.getAction().equals(PacketDfineAction.INTENT_ACTION_CS))
    {
      HttpApi.requestServerAddresses(AccountPrefs.getAccountSid(), new SidQueryCallback());
    }
    else if (paramIntent.getAction().equals(PacketDfineAction.INTENT_ACTION_DIAL))
    {
      int i;
      if (paramIntent.hasExtra("MODEL")) {
        i = paramIntent.getIntExtra("MODEL", 1);
      } else {
        i = 1;
      }
      String str1 = paramIntent.getStringExtra("calledNumner");
      this.service.dial(i, str1, paramIntent);
    }
    else if (paramIntent.getAction().equals(PacketDfineAction.INTENT_ACTION_HANDUP))
    {
      String str1 = paramIntent.getStringExtra("MODEL");
      this.service.hangUp(str1);
    }
    else if (paramIntent.getAction().equals(PacketDfineAction.INTENT_ACTION_ANSWER))
    {
      String str1 = paramIntent.getStringExtra("MODEL");
      this.service.answer(str1);
    }
    else if (paramIntent.getAction().equals(PacketDfineAction.INTENT_ACTION_DTMF))
    {
      if (paramIntent.hasExtra("MODEL"))
      {
        char c = paramIntent.getCharExtra("MODEL", "0".toCharArray()[0]);
        this.service.sendDTMF(c);
      }
    }
    else if (paramIntent.getAction().equals(PacketDfineAction.INTENT_ACTION_CONNECT))
    {
      int j = paramIntent.getIntExtra("type", 0);
      AccountPrefs.setLoginType(j);
      switch (j)
      {
      case 0: 
        ConnectionControllerService.connectFromIntent(this.service, paramIntent);
        break;
      case 1: 
      {
        String str2 = paramIntent.getStringExtra("sid_pwd");
        String str3 = null;
        String str4 = null;
        if (paramIntent.hasExtra("host"))
        {
          boolean bool = paramIntent.hasExtra("port");
          str3 = null;
          str4 = null;
          if (bool)
          {
            str3 = paramIntent.getStringExtra("host");
            str4 = paramIntent.getStringExtra("port");
          }
        }
        this.service.connect(str2, str3, str4);
        break;
      }
      default: 
        break;
      }
    }
    else if (paramIntent.getAction().equals(PacketDfineAction.INTENT_ACTION_SEND_MESSAGE))
    {
      new Thread(new SendMessageTask(this, paramIntent)).start();
    }
    else if (paramIntent.getAction().equals(PacketDfineAction.INTENT_ACTION_MIC_MUTE))
    {
      boolean bool = paramIntent.getBooleanExtra("mic", false);
      UGoManager.getInstance(this.service).pub_UGoSetMicMute(bool);
    }
    else if (paramIntent.getAction().equals(PacketDfineAction.INTENT_ACTION_QUERY_STATE))
    {
      String str5 = paramIntent.getStringExtra("uid");
      TcpMessageHandler.queryUserState(paramIntent.getIntExtra("type", 0), str5);
    }
    else if (paramIntent.getAction().equals(PacketDfineAction.INTENT_ACTION_LOG))
    {
      AccountPrefs.applyLogSetting(AccountPrefs.getLogSetting());
    }
  }
}
