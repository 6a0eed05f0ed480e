/*
 * Stand-in for the build of the Smack XMPP library (org.jivesoftware.smack.packet) that
 * the SDK is built on and that no registry serves in this shape:
 * the XMPP error, here only its types (RFC 6120 8.3.2).
 */
package org.jivesoftware.smack.packet;

public class XMPPError {

    public enum Type {
        AUTH, CANCEL, CONTINUE, MODIFY, WAIT
    }
}
