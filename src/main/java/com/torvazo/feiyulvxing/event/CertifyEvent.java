/*
 * Carries a certification request: a name, a certificate type and a number, plus the inherited
 * auth and calling id, all set once in the constructor and read through getters.
 */
package com.torvazo.feiyulvxing.event;

import com.zy.lib.event.IEvent;

public class CertifyEvent extends IEvent {

    String name;
    String typeOfCertificate;
    String number;

    public CertifyEvent(String authorization, String name,
                        String typeOfCertificate, String number, int callingId) {
        // A token "abc" becomes "Bearer abc"; a null token becomes "Bearer null".
        this.auth = "Bearer " + authorization;
        this.name = name;
        this.typeOfCertificate = typeOfCertificate;
        this.number = number;
        this.callingId=callingId;
    }

    public String getName() {
        return name;
    }

    public String getTypeOfCertificate() {
        return typeOfCertificate;
    }

    public String getNumber() {
        return number;
    }
}
