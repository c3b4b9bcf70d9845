/*
 * Sets up the IM side of the connection tests. It starts the server, takes the two service starts
 * the application queued (ConnectionService, then ConnectionControllerService), and creates each
 * through a ServiceController. It then records every broadcast whose action is tcp_login_response
 * or one of the extra actions passed in. login, await and find all read that record, and stop
 * destroys both services, so each test class builds a fresh Im and calls stop after every test.
 */
package com.pelvano.student.connection;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.preference.PreferenceManager;

import com.lanlevio.service.ConnectionControllerService;
import com.pelvano.student.MainApplication;
import com.pelvano.student.TestSupport;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** The IM tests' start: the stand-in server, ConnectionService as MainApplication starts it, the SDK service it starts, a log of broadcasts. */
public final class Im {
    /**
     * The student's and teacher's IM accounts with their passwords; they must match accounts the
     * server accepts.
     */
    public static final String STUDENT = "60000001", STUDENT_PWD = "im1001", TEACHER = "70000001", TEACHER_PWD = "im2001";
    public final Application app = RuntimeEnvironment.getApplication();
    /**
     * A copy-on-write list, so find can iterate it while the receiver keeps adding broadcasts.
     */
    public final List<Intent> heard = new CopyOnWriteArrayList<Intent>();
    final ServiceController<ConnectionService> service;
    final ServiceController<ConnectionControllerService> controller;

    public Im(String... actions) {
        TestSupport.server();
        // The started services are read in queue order, and the class-name asserts fail if the
        // application starts anything else first.
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(ConnectionService.class.getName(), started.getComponent().getClassName());
        service = Robolectric.buildService(ConnectionService.class, started).create();
        started = shadowOf(app).getNextStartedService();
        assertEquals(ConnectionControllerService.class.getName(), started.getComponent().getClassName());
        controller = Robolectric.buildService(ConnectionControllerService.class, started).create();
        IntentFilter filter = new IntentFilter("com.lanlevio.tcp_login_response");
        for (String a : actions) filter.addAction(a);
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                heard.add(intent);
            }
        }, filter, Context.RECEIVER_EXPORTED);
    }

    /** What the app's login does with the IM account of its reply; returns the tcp_login_response it leads to. */
    public Intent login(String account, String password, String... serverAndPort) {
        // Clearing the record first means the await below returns this login's response, not one
        // left over from an earlier login.
        heard.clear();
        ((MainApplication) app).setUcClientNumber(account);
        ((MainApplication) app).setUcClientPwd(password);
        Intent login = new Intent("com.lanlevio.login");
        // Server and port are added together and only when given. A single argument would throw
        // ArrayIndexOutOfBoundsException on serverAndPort[1].
        if (serverAndPort.length > 0) login.putExtra("server", serverAndPort[0]).putExtra("port", serverAndPort[1]);
        app.sendBroadcast(login);
        Intent response = await("com.lanlevio.tcp_login_response");
        // the app keeps the client id just after it broadcasts a successful login
        if (response.getIntExtra("result", -1) == 0) {
            // A result of 0 is treated as success.
            TestSupport.waitFor(() -> account.equals(PreferenceManager.getDefaultSharedPreferences(app).getString("sel_clientName", null)), 5000);
        }
        return response;
    }

    /**
     * Waits up to 10 s, then returns the earliest matching broadcast in the record, so callers
     * clear heard before they expect a new one of the same action.
     */
    public Intent await(String action) {
        TestSupport.waitFor(() -> find(action) != null, 10000);
        return find(action);
    }

    Intent find(String action) {
        for (Intent i : heard) {
            if (action.equals(i.getAction())) return i;
        }
        return null;
    }

    public void stop() {
        // The controller service is destroyed before ConnectionService, the reverse of the order
        // they were created in.
        controller.destroy();
        service.destroy();
    }
}
