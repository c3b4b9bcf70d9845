package com.lanlevio.service;

import com.lanlevio.config.AccountPrefs;
import com.lanlevio.http.HttpApi;
import com.lanlevio.listenerInterface.ConnectionListener;
import com.lanlevio.listenerInterface.UcsReason;
import com.lanlevio.tcp.AccountInfo;
import com.lanlevio.tcp.PacketBuilder;
import com.lanlevio.tcp.TcpHeartbeat;
import com.lanlevio.tcp.TcpSocketManager;

import java.util.Iterator;

final class ConnectTask
  implements Runnable
{
  final ConnectionControllerService service;
  private final String token;
  private final String accountSid;
  private final String accountPwd;
  
  ConnectTask(ConnectionControllerService paramConnectionControllerService, String paramString1, String paramString2, String paramString3)
  {
    this.service = paramConnectionControllerService;
    this.token = paramString1;
    this.accountSid = paramString2;
    this.accountPwd = paramString3;
  }
  
  public final void run()
  {
    synchronized (this.service.connectLock)
    {
      if ((this.token != null) && (this.token.length() > 0))
      {
        AccountInfo localAccountInfo = new AccountInfo();
        if ((this.accountSid != null) && (this.accountSid.length() > 0) && (this.accountPwd != null) && (this.accountPwd.length() > 0))
        {
          AccountPrefs.setHost(this.accountSid);
          AccountPrefs.setPort(this.accountPwd);
        }
        else
        {
          AccountPrefs.setHost("");
          AccountPrefs.setPort("");
        }
        localAccountInfo.setAccountToken(this.token);
        TcpSocketManager.setLoginPacket(PacketBuilder.getInstance().buildLoginPacket(localAccountInfo));
        long l2 = (System.currentTimeMillis() - AccountPrefs.getLoginTime()) / 82800L;
        if (!localAccountInfo.getAccountToken().equals(AccountPrefs.getToken())) {
          HttpApi.loginByToken(this.token, new TokenCallback(null));
        } else if (AccountPrefs.getServerAddresses().size() <= 0) {
          HttpApi.requestServerAddresses(AccountPrefs.getAccountSid(), new SidQueryCallback());
        } else if (l2 >= 1000L) {
          HttpApi.loginByToken(AccountPrefs.getToken(), new TokenCallback(null));
        } else {
          TcpHeartbeat.start();
        }
      }
      else
      {
        Iterator localIterator = TcpSocketManager.getConnectionListeners().iterator();
        while (localIterator.hasNext()) {
          ((ConnectionListener)localIterator.next()).onConnectionFailed(new UcsReason().setReason(300203).setMsg("token can not be empty"));
        }
      }
    }
  }
}
