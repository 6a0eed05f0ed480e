package com.elvavo.database;

import com.m800.sdk.IM800Message;

/**
 * The file that a media message carries.
 */
public class MediaItemRecord extends RoomMessageRecord {

    @Override
    public ElvavoTable getTable() {
        return ElvavoTable.MediaItem;
    }

    public void setContentType(IM800Message.MessageContentType type) {
        setValue("type", type.name());
    }

    public String getThumbnail() {
        return getValue("thumbnail");
    }

    public String getFileLocalPath() {
        return getValue("fileLocalPath");
    }

    /**
     * Seconds an ephemeral message stays shown; the column name is the one the chat layer reads.
     */
    public long getEphemeralTtl() {
        Long ttl = getLongOrNull("ephemearlTtl");
        return ttl != null ? ttl : 0;
    }

    public void setEphemeralTtl(int ttl) {
        setValue("ephemearlTtl", ttl);
    }
}
