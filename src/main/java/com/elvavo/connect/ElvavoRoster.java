package com.elvavo.connect;

/**
 * The user's contact list on the IM server.
 */
public class ElvavoRoster {

    /**
     * Whether a friend request was received or sent; stored by its code.
     */
    public enum AddFriendRequestDirection {
        INCOMING(0),
        OUTGOING(1);

        private final int code;

        AddFriendRequestDirection(int code) {
            this.code = code;
        }

        public int code() {
            return code;
        }
    }
}
