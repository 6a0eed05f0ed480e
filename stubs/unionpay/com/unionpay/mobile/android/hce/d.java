/*
 * Stand-in for the UnionPay mobile payment SDK (com.unionpay.mobile.android), which no registry
 * serves:
 * d, the record of one app in the session, by package name. It keeps what it is given and
 * counts the calls of e() and f().
 */
package com.unionpay.mobile.android.hce;

class d {

    final String pkgName;
    String result;
    String reserved;
    int eCalls;
    int fCalls;

    d(String pkgName) {
        this.pkgName = pkgName;
    }

    void a(String result) {
        this.result = result;
    }

    void b(String reserved) {
        this.reserved = reserved;
    }

    void e() {
        eCalls++;
    }

    void f() {
        fCalls++;
    }
}
