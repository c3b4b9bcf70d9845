/*
 * Stand-in for the IM/VoIP SDK's cloud HTTP API (SDK not served): login, token login and the connection server
 * addresses, each on its own thread; a reply's data is stored in AccountPrefs before the callback hears of it.
 */
package com.lanlevio.http;

import com.lanlevio.config.AccountPrefs;
import com.lanlevio.listenerInterface.HttpCallback;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class HttpApi {
    public static final String BASE = "http://www.tutoring.example:8080/ucs";

    private interface Reply {
        void store(JSONObject json) throws Exception;
    }

    private static void call(final String url, final Map<String, String> form, final Reply reply, final HttpCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject json = null;
                try {
                    json = form == null ? HttpClient2.requestJson(url, AccountPrefs.getSession())
                            : HttpClient2.post(url, AccountPrefs.getSession(), form);
                    if (json == null || json.optInt("result", -1) != 0) {
                        callback.onFailure(json, null);
                        return;
                    }
                    reply.store(json);
                } catch (Exception e) {
                    callback.onError(json, e);
                    return;
                }
                callback.onSuccess();
            }
        }).start();
    }

    public static void login(final String sid, final String token, final String clientId, final String clientPwd, HttpCallback callback) {
        Map<String, String> form = new LinkedHashMap<String, String>();
        form.put("sid", sid);
        form.put("token", token);
        form.put("clientId", clientId);
        form.put("clientPwd", clientPwd);
        call(BASE + "/login", form, new Reply() {
            @Override
            public void store(JSONObject json) throws Exception {
                AccountPrefs.setAccountSid(sid);
                AccountPrefs.setToken(token);
                AccountPrefs.setClientId(clientId);
                AccountPrefs.setClientPwd(clientPwd);
                AccountPrefs.setSession(json.getString("session"));
                AccountPrefs.setLoginTime(System.currentTimeMillis());
            }
        }, callback);
    }

    public static void loginByToken(final String token, HttpCallback callback) {
        Map<String, String> form = new LinkedHashMap<String, String>();
        form.put("token", token);
        call(BASE + "/token", form, new Reply() {
            @Override
            public void store(JSONObject json) throws Exception {
                AccountPrefs.setToken(token);
                AccountPrefs.setAccountSid(json.getString("sid"));
                AccountPrefs.setClientId(json.getString("clientId"));
                AccountPrefs.setSession(json.getString("session"));
                AccountPrefs.setLoginTime(System.currentTimeMillis());
            }
        }, callback);
    }

    public static void requestServerAddresses(String sid, HttpCallback callback) {
        call(BASE + "/cs?sid=" + encode(sid), null, new Reply() {
            @Override
            public void store(JSONObject json) throws Exception {
                JSONArray servers = json.getJSONArray("servers");
                List<String> list = new ArrayList<String>();
                for (int i = 0; i < servers.length(); i++) list.add(servers.getString(i));
                AccountPrefs.setServerAddresses(list);
            }
        }, callback);
    }

    public static String callBackUrl(String called) {
        return BASE + "/callback?from=" + encode(AccountPrefs.getClientId()) + "&to=" + encode(called);
    }

    static String encode(String s) {
        try {
            return URLEncoder.encode(s == null ? "" : s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private HttpApi() {
    }
}
