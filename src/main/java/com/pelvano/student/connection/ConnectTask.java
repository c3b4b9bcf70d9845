/*
 * Runnable that performs the full library login off the calling thread;
 * ConnectionService.connectInBackground starts it.
 */
package com.pelvano.student.connection;

import com.lanlevio.api.UCSService;

class ConnectTask implements Runnable {

    private final String server, port, token, account, password, alias;
    final ConnectionService service;

    ConnectTask(final ConnectionService svc, final String alias, final String account, final String password, final String token, final String server, final String port) {
        super();
        this.service = svc;
        this.alias = alias;
        this.account = account;
        this.password = password;
        this.token = token;
        this.server = server;
        this.port = port;
    }

    @Override
    public void run() {
        // A non-empty alias sends all six values to connect. A null or empty alias drops alias and
        // account and passes only password, token, server and port.
        if (alias != null && alias.length() > 0)
            UCSService.connect(alias, account, password, token, server, port);
        else
            UCSService.connect(password, token, server, port);
    }
}
