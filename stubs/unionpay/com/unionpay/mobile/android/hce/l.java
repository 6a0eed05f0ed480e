/*
 * Stand-in for the UnionPay mobile payment SDK (com.unionpay.mobile.android), which no registry
 * serves:
 * l, the card state of one app in the session. It counts the calls of f().
 */
package com.unionpay.mobile.android.hce;

class l {

    int fCalls;

    void f() {
        fCalls++;
    }
}
