/*
 * Stand-in for the build of the Smack XMPP library (org.jivesoftware.smack.packet) that
 * the SDK is built on and that no registry serves in this shape:
 * the IQ (info/query) packet, with its type IQ.Type. A new IQ is a get.
 */
package org.jivesoftware.smack.packet;

public class IQ extends Packet {

    /**
     * The IQ types, written as "get", "set", "result" and "error".
     */
    public enum Type {
        GET("get"), SET("set"), RESULT("result"), ERROR("error");

        private final String word;

        Type(String word) {
            this.word = word;
        }

        /**
         * The IQ type written as this word, case ignored; null for any other word.
         */
        public static Type fromString(String word) {
            for (Type type : values()) {
                if (type.word.equalsIgnoreCase(word)) {
                    return type;
                }
            }
            return null;
        }

        @Override
        public String toString() {
            return word;
        }
    }

    private Type type = Type.GET;

    public Type getType() {
        return type;
    }

    public void setType(Type type) {
        this.type = type;
    }

    /**
     * The query element inside the IQ; null for an IQ without one.
     */
    public CharSequence getChildElementXML() {
        return null;
    }

    @Override
    public CharSequence toXML() {
        StringBuilder xml = new StringBuilder("<iq");
        writeAddressing(xml);
        writeAttribute(xml, "type", type.toString());
        CharSequence child = getChildElementXML();
        if (child == null) {
            return xml.append("/>");
        }
        return xml.append('>').append(child).append("</iq>");
    }
}
