package com.elvavo.database;

import com.m800.sdk.IM800Message;
import com.elvavo.chat.MessageElementFactory;

import org.json.JSONException;
import org.json.JSONObject;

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

    public void setThumbnail(String thumbnail) {
        setValue("thumbnail", thumbnail);
    }

    public String getFileLocalPath() {
        return getValue("fileLocalPath");
    }

    public void setFileLocalPath(String path) {
        setValue("fileLocalPath", path);
    }

    /**
     * The file on the file server, or null before it is uploaded.
     */
    public MessageElementFactory.EmbeddedFile getEmbeddedFile() {
        String json = getValue("embeddedFile");
        if (json == null) {
            return null;
        }
        try {
            JSONObject file = new JSONObject(json);
            return new MessageElementFactory.EmbeddedFile(file.getString("url"), file.getLong("size"),
                    (float) file.getDouble("duration"));
        } catch (JSONException e) {
            return null;
        }
    }

    public void setEmbeddedFile(MessageElementFactory.EmbeddedFile file) {
        try {
            setValue("embeddedFile", new JSONObject().put("url", file.getUrl()).put("size", file.getSize())
                    .put("duration", (double) file.getDuration()).toString());
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * The image of an ephemeral message, or null once it is wiped.
     */
    public MessageElementFactory.EphemeralData getEphemeralData() {
        String data = getValue("ephemeralData");
        return data == null ? null : new MessageElementFactory.EphemeralData(data, (int) getEphemeralTtl());
    }

    public void setEphemeralData(MessageElementFactory.EphemeralData data) {
        setValue("ephemeralData", data == null ? null : data.getData());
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
