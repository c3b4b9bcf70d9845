/*
 * Runs once a second during a call. Each run advances the hour, minute and second counters held on
 * ConnectionService and broadcasts the total seconds together with a zero-padded clock string.
 * ConnectionService.startTimer schedules it and resets the counters.
 */
package com.pelvano.student.connection;

import android.content.Intent;

import java.util.TimerTask;

/**
 * 计时器
 */
class CallTimerTask extends TimerTask {

    final ConnectionService service;

    CallTimerTask(final ConnectionService svc) {
        super();
        this.service = svc;
    }

    @Override
    public void run() {
        StringBuffer buffer = new StringBuffer();
        // Counters carry over: the tick after 59 seconds sets seconds to 0 and adds a minute, and
        // minutes roll into hours the same way.
        service.seconds++;

        if (service.seconds >= 60) {
            service.minutes++;
            service.seconds = 0;
        }

        if (service.minutes >= 60) {
            service.hours++;
            service.minutes = 0;
        }

        // Hours appear only once nonzero, e.g. 0h 5m 7s gives "05:07" and 1h 2m 3s gives
        // "01:02:03".
        if (service.hours != 0) {
            if (service.hours < 10) {
                buffer.append(0);
            }

            buffer.append(service.hours);
            buffer.append(":");
        }

        if (service.minutes < 10) {
            buffer.append(0);
        }

        buffer.append(service.minutes);
        buffer.append(":");

        if (service.seconds < 10) {
            buffer.append(0);
        }

        buffer.append(service.seconds);

        // For 1h 2m 3s this is 3600 + 120 + 3 = 3723.
        int callduration = service.hours * 60 * 60 + service.minutes * 60 + service.seconds;
        service.sendBroadcast(new Intent("com.lanlevio.call_time").putExtra("callduration", callduration).putExtra("timer", buffer.toString()));
    }
}
