package com.m800.sdk;

/**
 * The message types of the SDK's chat layer, stored by name in its message table.
 */
public interface IM800Message {

    /**
     * What a message carries.
     */
    enum MessageContentType {
        normal,
        groupchat_joined(true, false),
        groupchat_left(true, false),
        groupchat_subject(true, false),
        groupchat_roles_admin(true, false),
        groupchat_roles_member(true, false),
        groupchat_theme(true, false),
        groupchat_image(true, false),
        image(false, true),
        json,
        audio(false, true),
        video(false, true),
        ephemeral(false, true),
        youtube,
        youku,
        itunes,
        sms,
        custom_joined(true, false),
        custom_inquiry_terminated(true, false),
        feature,
        unsupport,
        error;

        private final boolean control;
        private final boolean media;

        MessageContentType() {
            this(false, false);
        }

        MessageContentType(boolean control, boolean media) {
            this.control = control;
            this.media = media;
        }

        /**
         * A message the room writes about itself (members joining or leaving, subject, roles…).
         */
        public boolean isControlMessage() {
            return control;
        }

        /**
         * A message whose content is a file.
         */
        public boolean isMediaType() {
            return media;
        }

        /**
         * The control types as an SQL list, for "type NOT IN" selections.
         */
        public static String getControlMessageSelectionString() {
            StringBuilder builder = new StringBuilder("(");
            for (MessageContentType type : values()) {
                if (type.control) {
                    builder.append(builder.length() > 1 ? ",'" : "'").append(type.name()).append('\'');
                }
            }
            return builder.append(')').toString();
        }
    }

    enum MessageStatus {
        INVALID,
        INCOMING_INVALID,
        INCOMING_READ,
        INCOMING_UNREAD,
        OUTGOING_PROCESSING,
        OUTGOING_DELIVERING,
        OUTGOING_DELIVERED,
        OUTGOING_DELIVERY_FAILED,
        OUTGOING_SERVER_RECEIVED,
        OUTGOING_CLIENT_RECEIVED
    }

    /**
     * The kind of message stanza: one to one, to a group, or an error answer.
     */
    enum MessageType {
        chat,
        groupchat,
        error
    }

    enum MessageDirection {
        INCOMING,
        OUTGOING
    }
}
