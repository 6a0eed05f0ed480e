/*
 * Sends numbered messages to a handler callback and checks the records it changes and the calls it
 * logs. Each message's obj is either a package name or a result bundle.
 */
package com.unionpay.mobile.android.hce;

import android.os.Bundle;
import android.os.Message;

import com.torvazo.feiyulvxing.TestApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/**
 * The session's handler callback updates the app record and card state a message names and
 * tells the session, and leaves every message to the handler as well.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class HceSessionCallbackTest {

    /**
     * Message.obtain takes a message from the platform pool and does not construct a new one.
     */
    private static Message message(int what, Object obj) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = obj;
        return msg;
    }

    /**
     * The value of reserved is fixed to "r" so the test can check that it is copied onto the
     * record.
     */
    private static Bundle result(String pkgName, boolean success, String result) {
        Bundle data = new Bundle();
        data.putString("pkgName", pkgName);
        data.putBoolean("success", success);
        data.putString("result", result);
        data.putString("reserved", "r");
        return data;
    }

    @Test
    public void eachCodeUpdatesTheSessionItNames() {
        f session = new f();
        g callback = new g(session);

        // Under Handler.Callback, a false return lets the handler's own handleMessage run too, so
        // every code, known or not, is expected to return false.
        assertFalse(callback.handleMessage(message(2002, "pay.app")));
        assertFalse(callback.handleMessage(message(2003, result("pay.app", true, "ok"))));
        d app = (d) session.u.get("pay.app");
        assertEquals("ok", app.result);
        assertEquals("r", app.reserved);

        // A failed result for a package that has no record yet is expected to leave result null
        // and count exactly one eCalls call.
        assertFalse(callback.handleMessage(message(2003, result("other.app", false, "no"))));
        d other = (d) session.u.get("other.app");
        assertNull(other.result);
        assertEquals(1, other.eCalls);

        // A null obj with code 2003, and code 2001, must be handled without throwing.
        assertFalse(callback.handleMessage(message(2003, null)));
        assertFalse(callback.handleMessage(message(2001, null)));

        l card = new l();
        session.v.put("pay.app", card);
        assertFalse(callback.handleMessage(message(2005, "pay.app")));
        assertFalse(callback.handleMessage(message(2006, "pay.app")));
        assertEquals(2, app.fCalls);
        assertEquals(2, card.fCalls);
        assertFalse(callback.handleMessage(message(9999, "pay.app")));

        // The eight messages yield seven entries, one per message except the unknown code 9999,
        // which logs nothing.
        assertEquals(Arrays.asList("5900 pay.app", "5900 pay.app", "5900 other.app", "5800", "b",
                "5900 pay.app", "5900 pay.app"), session.calls);
    }
}
