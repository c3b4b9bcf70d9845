/*
 * Stand-in for xUtils 2 (com.lidroid.xutils, not served by any registry): only the members the app calls,
 * written from its callers.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Downloads a URL into a file on a worker thread, reporting progress and the result on the main thread. */
public class HttpUtils {
    private final Handler main = new Handler(Looper.getMainLooper());

    /**
     * autoResume and autoRename are ignored here, so the download always writes target from the
     * start, whereas xUtils resumes an existing partial file and, with autoRename, names it from
     * the response headers.
     */
    public HttpHandler download(final String url, final String target, boolean autoResume, boolean autoRename,
            final RequestCallBack<File> callBack) {
        final HttpHandler handler = new HttpHandler();
        post(handler, new Runnable() {
            @Override
            public void run() {
                callBack.onStart();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    int status = connection.getResponseCode();
                    if (status / 100 != 2) {
                        throw new IOException("HTTP " + status);
                    }
                    final long total = connection.getContentLength();
                    long current = 0;
                    try (InputStream in = connection.getInputStream();
                         OutputStream out = new FileOutputStream(target)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while (!handler.isCancelled() && (n = in.read(buffer)) > 0) {
                            out.write(buffer, 0, n);
                            current += n;
                            final long done = current;
                            // Progress is posted after every chunk read, whereas xUtils limits
                            // onLoading calls to the callback's rate, one second by default.
                            post(handler, new Runnable() {
                                @Override
                                public void run() {
                                    callBack.onLoading(total < 0 ? done : total, done, false);
                                }
                            });
                        }
                    }
                    final int code = status;
                    post(handler, new Runnable() {
                        @Override
                        public void run() {
                            callBack.onSuccess(new ResponseInfo<File>(new File(target), code));
                        }
                    });
                } catch (final IOException e) {
                    post(handler, new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(new HttpException(e.getMessage(), e), String.valueOf(e.getMessage()));
                        }
                    });
                }
            }
        }, "xutils-download").start();
        return handler;
    }

    private void post(final HttpHandler handler, final Runnable runnable) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!handler.isCancelled()) {
                    runnable.run();
                }
            }
        });
    }
}
