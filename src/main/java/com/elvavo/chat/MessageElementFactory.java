package com.elvavo.chat;

import android.text.TextUtils;

/**
 * Elements a message or request carries besides its body.
 */
public class MessageElementFactory {

    /**
     * The addresses a stanza is meant for (XEP-0033), each with its kind.
     */
    public static class MessageAddresses {

        public enum Type {
            to, cc, bcc
        }

        private final StringBuilder addresses = new StringBuilder();

        public void addAddress(Type type, String address) {
            addresses.append("<address type=\"").append(type.name()).append("\" jid=\"")
                    .append(TextUtils.htmlEncode(address)).append("\"/>");
        }

        public String toXml() {
            return "<addresses xmlns=\"http://jabber.org/protocol/address\">" + addresses + "</addresses>";
        }
    }

    /**
     * Numbers sent as one features element, a feature child each.
     */
    public static class IntArrayElement {

        private final int[] values;

        public IntArrayElement(int[] values) {
            this.values = values;
        }

        public String toXml() {
            StringBuilder xml = new StringBuilder("<features xmlns=\"urn:elvavo:feature\">");
            for (int value : values) {
                xml.append("<feature>").append(value).append("</feature>");
            }
            return xml.append("</features>").toString();
        }
    }
}
