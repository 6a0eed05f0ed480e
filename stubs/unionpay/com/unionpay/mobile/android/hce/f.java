/*
 * Stand-in for the UnionPay mobile payment SDK (com.unionpay.mobile.android), which no registry
 * serves:
 * f, the card-emulation session whose handler callback is g. It keeps the app records (u) and
 * card states (v) by package name and records what is asked of it; it pays nothing.
 */
package com.unionpay.mobile.android.hce;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

class f {

    final HashMap u = new HashMap();
    final HashMap v = new HashMap();
    /** The calls made on the session, in order. */
    final List<String> calls = new ArrayList<>();

    void b() {
        calls.add("b");
    }

    static void access$5800(f session) {
        session.calls.add("5800");
    }

    static void access$5900(f session, String pkgName) {
        session.calls.add("5900 " + pkgName);
    }
}
