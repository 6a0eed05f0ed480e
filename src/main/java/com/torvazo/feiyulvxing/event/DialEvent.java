/*
 * Describes a call to place: a display number, the dialed number normalized against the stored
 * phone header, the Bearer auth and the calling id.
 */
package com.torvazo.feiyulvxing.event;

import com.torvazo.feiyulvxing.App;
import com.torvazo.feiyulvxing.utils.DBManager;
import com.torvazo.feiyulvxing.utils.TSLog;
import com.torvazo.feiyulvxing.utils.Utils;
import com.zy.lib.event.IEvent;

import javax.inject.Inject;

public class DialEvent extends IEvent {

    @Inject DBManager dbManager;
    private String phone;
    private String showNumber;

    public DialEvent(String showNumber, String phone, String auth, int callingId) {
        // Injection must run before the next line, because dbManager stays null until the app
        // graph fills it.
        App.getInstance().getGraph().inject(this);
        this.phone = Utils.formatNumber(dbManager.queryPhoneHeader(), phone);
        this.callingId = callingId;
        this.auth = "Bearer " + auth;
        this.showNumber = showNumber;
    }

    public String getShowNumber() {
        return showNumber;
    }

    public void setShowNumber(String showNumber) {
        this.showNumber = showNumber;
    }

    public String getPhone() {
        // Each read writes the number to the debug log.
        TSLog.d("zhy", "phone " + phone);
        return phone;
    }

    public void setPhone(String phone) {
        // Stores the value as given, without the header formatting the constructor applies.
        this.phone = phone;
    }
}
