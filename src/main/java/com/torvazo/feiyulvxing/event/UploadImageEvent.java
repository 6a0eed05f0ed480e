/*
 * Carries a File to upload with the "Bearer "-prefixed auth and the calling id; the File reference
 * is stored as given.
 */
package com.torvazo.feiyulvxing.event;

import com.zy.lib.event.IEvent;

import java.io.File;

public class UploadImageEvent extends IEvent {

    File file;

    public UploadImageEvent(String authorization, File file, int callingId) {
        this.auth = "Bearer " + authorization;
        this.file = file;
        this.callingId = callingId;
    }

    public File getFile() {
        return file;
    }
}
