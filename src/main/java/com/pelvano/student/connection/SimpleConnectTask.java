/*
 * Runnable behind connectSimpleInBackground that logs in with credentials only, with no token,
 * server or port.
 */
package com.pelvano.student.connection;

import com.lanlevio.api.UCSService;

class SimpleConnectTask implements Runnable {

    private final String account, password, alias;
    final ConnectionService service;

    SimpleConnectTask(final ConnectionService svc, final String alias, final String account, final String password) {
        super();
        this.service = svc;
        this.alias = alias;
        this.account = account;
        this.password = password;
    }

    @Override
    public void run() {
        // A non-empty alias passes alias, account and password; otherwise only the password is
        // passed.
        if (alias != null && alias.length() > 0)
            UCSService.connect(alias, account, password);
        else
            UCSService.connect(password);
    }
}
