/*
 * Runnable that performs a credential login while holding the service's connectLock, which it
 * shares with ConnectTask. It checks the account's sid, token, client id and password in that
 * order and reports only the first empty one to every ConnectionListener. A valid account resets
 * the TCP state, installs a fresh login packet and stops any running heartbeat. It then either
 * reuses the cached session or logs in over HTTP.
 */
package com.lanlevio.service;

import com.lanlevio.config.AccountPrefs;
import com.lanlevio.http.HttpApi;
import com.lanlevio.listenerInterface.ConnectionListener;
import com.lanlevio.listenerInterface.UcsReason;
import com.lanlevio.tcp.AccountInfo;
import com.lanlevio.tcp.PacketBuilder;
import com.lanlevio.tcp.TcpHeartbeat;
import com.lanlevio.tcp.TcpReset;
import com.lanlevio.tcp.TcpSocketManager;
import com.lanlevio.tools.CustomLog;

import java.util.Iterator;

final class LoginTask
  implements Runnable
{
  final ConnectionControllerService service;
  private final AccountInfo account;
  private final boolean relogin;
  
  LoginTask(ConnectionControllerService service, AccountInfo account, boolean relogin)
  {
    this.service = service;
    this.account = account;
    this.relogin = relogin;
  }
  
  public final void run()
  {
    synchronized (this.service.connectLock)
    {
      // Each check calls length(), so these getters are expected to return non-null strings.
      if (this.account.getAccountSid().length() <= 0)
      {
        Iterator<ConnectionListener> listeners = TcpSocketManager.getConnectionListeners().iterator();
        while (listeners.hasNext()) {
          listeners.next().onConnectionFailed(new UcsReason().setReason(300202).setMsg("accountSid can not be empty"));
        }
      }
      else if (this.account.getAccountToken().length() <= 0)
      {
        Iterator<ConnectionListener> listeners = TcpSocketManager.getConnectionListeners().iterator();
        while (listeners.hasNext()) {
          listeners.next().onConnectionFailed(new UcsReason().setReason(300203).setMsg("accountToken can not be empty"));
        }
      }
      else if (this.account.getClientId().length() <= 0)
      {
        Iterator<ConnectionListener> listeners = TcpSocketManager.getConnectionListeners().iterator();
        while (listeners.hasNext()) {
          listeners.next().onConnectionFailed(new UcsReason().setReason(300204).setMsg("clientId can not be empty"));
        }
      }
      else if (this.account.getClientPwd().length() <= 0)
      {
        Iterator<ConnectionListener> listeners = TcpSocketManager.getConnectionListeners().iterator();
        while (listeners.hasNext()) {
          listeners.next().onConnectionFailed(new UcsReason().setReason(300205).setMsg("clientPwd can not be empty"));
        }
      }
      else
      {
        TcpReset.reset();
        TcpReset.clearCache();
        TcpSocketManager.setLoginPacket(PacketBuilder.getInstance().buildLoginPacket(this.account));
        // Stopping the heartbeat here means the start call below never finds it already running.
        if (TcpHeartbeat.isRunning()) {
          TcpHeartbeat.stop();
        }
        if ((this.account.getHost().length() > 0) && (this.account.getPort().length() > 0))
        {
          AccountPrefs.setHost(this.account.getHost());
          AccountPrefs.setPort(this.account.getPort());
        }
        else
        {
          AccountPrefs.setHost("");
          AccountPrefs.setPort("");
        }
        // This uses the same integer division as ConnectTask: a value of 1000 or more means at
        // least 82,800,000 ms have passed since the stored login time.
        long elapsed = (System.currentTimeMillis() - AccountPrefs.getLoginTime()) / 82800L;
        // The cached path is taken only for a non-relogin call whose sid and client id match the
        // stored ones. A relogin, or a different account, always goes to the full login below.
        if ((!this.relogin) && (AccountPrefs.getAccountSid().equals(this.account.getAccountSid())) && (AccountPrefs.getClientId().equals(this.account.getClientId())))
        {
          if (elapsed >= 1000L)
          {
            CustomLog.v("超时登录 ... ");
            // This re-login sends the stored token and password, not the ones held in account,
            // even when the two differ.
            HttpApi.login(AccountPrefs.getAccountSid(), AccountPrefs.getToken(), AccountPrefs.getClientId(), AccountPrefs.getClientPwd(), new LoginCallback(null));
          }
          else if (AccountPrefs.getServerAddresses().size() <= 0)
          {
            HttpApi.requestServerAddresses(AccountPrefs.getAccountSid(), new SidQueryCallback());
          }
          else
          {
            TcpHeartbeat.start();
          }
        }
        else
        {
          CustomLog.v("正常登录 ... ");
          HttpApi.login(this.account.getAccountSid(), this.account.getAccountToken(), this.account.getClientId(), this.account.getClientPwd(), new LoginCallback(null));
        }
      }
    }
  }
}
