/*
 * Stand-in for the renamed build of the Smack XMPP library (org.jivesoftware.smack.packet) that
 * the SDK is built on and that no registry serves in this shape:
 * c, the IQ (info/query) packet, with its type c.a. A new IQ is a get.
 */
package org.jivesoftware.smack.packet;

public class c extends d {

    /**
     * The IQ types: a get, b set, c result, d error.
     */
    public enum a {
        a("get"), b("set"), c("result"), d("error");

        private final String word;

        a(String word) {
            this.word = word;
        }

        @Override
        public String toString() {
            return word;
        }
    }

    private a type = a.a;

    public a getType() {
        return type;
    }

    public void setType(a type) {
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
