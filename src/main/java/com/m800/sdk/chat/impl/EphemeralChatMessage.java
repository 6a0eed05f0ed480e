/*
 * Chat message that also carries a time-to-live, first taken from the record's ephemeral TTL.
 * updateData applies changed fields from a Bundle whose keys are ChatMessageValue constant names.
 * Each value is parsed from a string and passed to the matching setter.
 */
package com.m800.sdk.chat.impl;

import android.os.Bundle;
import android.text.TextUtils;

import com.m800.sdk.IM800Message;
import com.m800.sdk.chat.IM800EphemeralChatMessage;
import com.elvavo.ElvavoLogger;
import com.elvavo.database.MessageViewRecord;
import com.google.common.base.Enums;

import java.util.Date;

class EphemeralChatMessage extends ChatMessageImpl implements IM800EphemeralChatMessage {
    private final static String logTag = EphemeralChatMessage.class.getSimpleName();

    private long ttl;

    EphemeralChatMessage(final MessageViewRecord record) {
        super(record);
        setTTL(record.getEphemeralTtl());
    }

    void setTTL(final long ttl) {
        this.ttl = ttl;
    }

    @Override
    public long getTTL() {
        return ttl;
    }

    @Override
    public void updateData(Bundle data) {
        for (String key : data.keySet()) {
            // Enums.getIfPresent matches the exact constant name, so unknown or differently cased
            // keys are skipped without error.
            ChatMessageValue recordValue = Enums.getIfPresent(ChatMessageValue.class, key).orNull();

            if (recordValue == null) {
                continue;
            }

            // Each key is parsed in its own try block. A bad value, such as a non-numeric Date
            // string throwing NumberFormatException, is logged and skipped while the remaining
            // keys are still applied.
            try {
                String value = data.getString(key);

                switch (recordValue) {
                    case Date:
                        // The Date value must be epoch milliseconds as a decimal string.
                        setDate(new Date(Long.parseLong(value)));
                        break;
                    case SenderJID:
                        setSenderJID(value);
                        break;
                    case RecipientJID:
                        setRecipientJID(value);
                        break;
                    case Status:
                        // Status arrives as a message-status constant name and is converted to the
                        // public chat status through ChatUtils.
                        setStatus(ChatUtils.toChatStatus(IM800Message.MessageStatus.valueOf(value)));
                        break;
                    case IsDisplayed:
                        // Only the exact string "1" marks the message as displayed; any other
                        // value, null included, clears it.
                        setDisplayed(TextUtils.equals(value, "1"));
                        break;
                    case EphemeralTTL:
                        setTTL(Long.valueOf(value));
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                ElvavoLogger.debug(logTag, "Failed to update data", e);
            }
        }
    }
}
