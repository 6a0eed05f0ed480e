/*
 * Stand-in for the renamed build of the Smack XMPP library (org.jivesoftware.smack.packet) that
 * the SDK is built on and that no registry serves in this shape:
 * the IQ packet under its plain name. It is the packet c, and its Type is c.a.
 */
package org.jivesoftware.smack.packet;

public abstract class IQ extends c {

    public static final class Type {

        /**
         * The IQ type written as this word ("get", "set", "result", "error"), case ignored;
         * null for any other word.
         */
        public static c.a fromString(String word) {
            for (c.a type : c.a.values()) {
                if (type.toString().equalsIgnoreCase(word)) {
                    return type;
                }
            }
            return null;
        }
    }
}
