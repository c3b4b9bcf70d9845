/*
 * Runnable that starts a token-based connection while holding the service's connectLock, which
 * LoginTask also takes, so the setup of the two never overlaps. It stores the host and port and
 * installs a login packet built from the token alone. It then picks one step: a token login over
 * HTTP, a server-address query, a token re-login, or starting the TCP heartbeat. An empty or null
 * token instead reports failure to each ConnectionListener.
 */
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
  private final String host;
  private final String port;
  
  ConnectTask(ConnectionControllerService service, String token, String host, String port)
  {
    this.service = service;
    this.token = token;
    this.host = host;
    this.port = port;
  }
  
  public final void run()
  {
    synchronized (this.service.connectLock)
    {
      if ((this.token != null) && (this.token.length() > 0))
      {
        AccountInfo account = new AccountInfo();
        // Host and port are kept only as a pair. If either is null or empty, both stored values
        // are cleared.
        if ((this.host != null) && (this.host.length() > 0) && (this.port != null) && (this.port.length() > 0))
        {
          AccountPrefs.setHost(this.host);
          AccountPrefs.setPort(this.port);
        }
        else
        {
          AccountPrefs.setHost("");
          AccountPrefs.setPort("");
        }
        account.setAccountToken(this.token);
        TcpSocketManager.setLoginPacket(PacketBuilder.getInstance().buildLoginPacket(account));
        // This is integer division, so elapsed reaches 1000 once at least 82,800,000 ms have
        // passed since the stored login time, which triggers the token re-login below.
        long elapsed = (System.currentTimeMillis() - AccountPrefs.getLoginTime()) / 82800L;
        if (!account.getAccountToken().equals(AccountPrefs.getToken())) {
          HttpApi.loginByToken(this.token, new TokenCallback(null));
        } else if (AccountPrefs.getServerAddresses().size() <= 0) {
          HttpApi.requestServerAddresses(AccountPrefs.getAccountSid(), new SidQueryCallback());
        } else if (elapsed >= 1000L) {
          HttpApi.loginByToken(AccountPrefs.getToken(), new TokenCallback(null));
        } else {
          TcpHeartbeat.start();
        }
      }
      else
      {
        Iterator<ConnectionListener> listeners = TcpSocketManager.getConnectionListeners().iterator();
        while (listeners.hasNext()) {
          listeners.next().onConnectionFailed(new UcsReason().setReason(300203).setMsg("token can not be empty"));
        }
      }
    }
  }
}
