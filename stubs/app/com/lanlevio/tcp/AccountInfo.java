/* Stand-in for the IM/VoIP SDK's account of a login (SDK not served). */
package com.lanlevio.tcp;

public class AccountInfo {
    private String accountSid = "", accountToken = "", clientId = "", clientPwd = "", host = "", port = "";

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }

    public String getAccountSid() { return accountSid; }
    public void setAccountSid(String s) { accountSid = orEmpty(s); }
    public String getAccountToken() { return accountToken; }
    public void setAccountToken(String s) { accountToken = orEmpty(s); }
    public String getClientId() { return clientId; }
    public void setClientId(String s) { clientId = orEmpty(s); }
    public String getClientPwd() { return clientPwd; }
    public void setClientPwd(String s) { clientPwd = orEmpty(s); }
    public String getHost() { return host; }
    public void setHost(String s) { host = orEmpty(s); }
    public String getPort() { return port; }
    public void setPort(String s) { port = orEmpty(s); }
}
