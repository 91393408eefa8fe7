/*
 * Runs on the main looper and turns each message code into calls on the shared d_2 instance,
 * logging "tcp already close" and "reconnect" steps. Codes 0–5 each pick one action; code 2
 * carries a Socket and code 5 a Boolean in obj.
 */
package com.igexin.b.a.b.a.a;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.net.Socket;

class i extends Handler {

    final d_2 a;

    public i(d_2 manager) {
        // Binding to the main looper makes every case run on the main thread, whichever thread
        // sent the message.
        super(Looper.getMainLooper());
        a = manager;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 0: // '\0'
                if (!a.j()) {
                    a.e();
                    break;
                }
                break;
            case 1: // '\001'
                a.k = false;
                break;
            case 4: // '\004'
                a.k();
                // With j, i and h all null, control goes to f_2 with false instead of g or f.
                if (a.j == null && a.i == null && a.h == null) {
                    com.igexin.push.core.a.f_2.a().e(false);
                    break;
                }
                if (a.i())
                    a.g();
                else
                    a.f();
                break;
            case 2: // '\002'
                // obj must be a Socket or the cast throws.
                a.a((Socket) message.obj);
                break;
            case 3: // '\003'
                if (a.i())
                    a.g();
                break;
            case 5: // '\005'
                if (a.i()) {
                    com.igexin.b.a.c.a_2.b("S-SM|tcp already close reconnect immediately");
                    // A null obj here throws on unboxing.
                    com.igexin.push.core.a.f_2.a().e(((Boolean) message.obj).booleanValue());
                } else {
                    com.igexin.b.a.c.a_2.b("S-SM|reconnect will run after close");
                    a.f();
                }
                break;
        }
    }
}
