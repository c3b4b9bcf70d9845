/* Stand-in for the IM/VoIP SDK's HTTP client (SDK not served): JSON requests to the cloud, file upload with progress. */
package com.lanlevio.http;

import com.lanlevio.listenerInterface.MessageListener;
import com.lanlevio.tcp.packet.MessageListenerRegistry;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class HttpClient2 {
    static final int TIMEOUT = 10000;

    public static JSONObject requestJson(String url, String session) throws IOException, JSONException {
        return request(url, session, null);
    }

    public static JSONObject post(String url, String session, Map<String, String> form) throws IOException, JSONException {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> e : form.entrySet()) {
            if (body.length() > 0) body.append('&');
            body.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), "UTF-8"));
        }
        return request(url, session, body.toString().getBytes("UTF-8"));
    }

    /** Uploads a file, telling the message listeners the progress in percent; returns the cloud's reply. */
    public static JSONObject upload(String url, File file, String session) throws IOException, JSONException {
        HttpURLConnection c = open(url, session);
        c.setDoOutput(true);
        c.setFixedLengthStreamingMode(file.length());
        c.setRequestProperty("Content-Type", "application/octet-stream");
        InputStream in = new FileInputStream(file);
        try {
            OutputStream out = c.getOutputStream();
            byte[] buf = new byte[8192];
            long sent = 0;
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
                sent += n;
                for (MessageListener l : MessageListenerRegistry.getMessageListeners()) {
                    l.onSendFileProgress((int) (sent * 100 / file.length()));
                }
            }
            out.close();
        } finally {
            in.close();
        }
        return reply(c);
    }

    private static HttpURLConnection open(String url, String session) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setConnectTimeout(TIMEOUT);
        c.setReadTimeout(TIMEOUT);
        if (session != null && session.length() > 0) c.setRequestProperty("session", session);
        return c;
    }

    private static JSONObject request(String url, String session, byte[] form) throws IOException, JSONException {
        HttpURLConnection c = open(url, session);
        if (form != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = c.getOutputStream();
            out.write(form);
            out.close();
        }
        return reply(c);
    }

    private static JSONObject reply(HttpURLConnection c) throws IOException, JSONException {
        try {
            if (c.getResponseCode() != 200) throw new IOException("HTTP " + c.getResponseCode());
            InputStream in = c.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
            in.close();
            String text = out.toString("UTF-8");
            return text.length() == 0 ? null : new JSONObject(text);
        } finally {
            c.disconnect();
        }
    }

    private HttpClient2() {
    }
}
