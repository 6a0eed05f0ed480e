/*
 * Builds a SET request that sets the user-scoped "smart-notification" property of one group. It
 * has the same properties-and-property shape as the mute request, and the full XML is logged
 * before it is returned.
 */
package com.elvavo.channel.packet.groupchat;

import com.elvavo.ElvavoLogger;
import com.elvavo.channel.packet.ElvavoIq;

import org.jivesoftware.smack.packet.IQ;

public class SmartNotificationRequest extends ElvavoIq {

    private String groupId;
    private String notificationValue;

    public SmartNotificationRequest(String groupId, String value) {
        setType(IQ.Type.SET);
        this.groupId = groupId;
        this.notificationValue = value;
    }

    @Override
    public String getChildElementXML() {
        StringBuilder builder = new StringBuilder();

        builder.append("<").append("properties").append(" id=\"").append(groupId)
                .append("\" xmlns=\"").append("urn:elvavo:group").append("\">");

        builder.append("<").append("property").append(" ");
        builder.append("name").append("=\"")
                .append("smart-notification").append("\" ");
        builder.append("scope").append("=\"")
                .append("user").append("\" ");
        // The value goes into the attribute as given. A null value becomes the text "null".
        builder.append("value").append("=\"")
                .append(this.notificationValue).append("\" ");
        builder.append("/>");

        builder.append("</").append("properties").append(">");

        // The full request is logged each time it is built.
        ElvavoLogger.logMessage("Set Smart Notification Request: "+builder.toString());

        return builder.toString();
    }
}
