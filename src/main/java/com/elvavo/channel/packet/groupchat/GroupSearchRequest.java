/*
 * Builds a jabber:iq:search query to a fixed address, with a result-set-management block. The
 * block gives the page size and, when a cursor is given, where the next page starts.
 */
package com.elvavo.channel.packet.groupchat;

import android.text.TextUtils;

import com.elvavo.channel.packet.ElvavoIq;

import org.jivesoftware.smack.packet.IQ;

public class GroupSearchRequest extends ElvavoIq {

    private int maxResults = 0;
    private String afterCursor = "";

    public GroupSearchRequest(int maxResults, String afterCursor) {
        this.maxResults = maxResults;
        this.afterCursor = afterCursor;

        setType(IQ.Type.SET);
        // Every search goes to this one service address, whatever the caller gives.
        setTo("groups.service.example");
    }

    @Override
    public String getChildElementXML() {
        final StringBuilder builder = new StringBuilder();

        builder.append("<query xmlns=\"jabber:iq:search\" >");
        builder.append("<set xmlns=\"http://jabber.org/protocol/rsm\">");
        // Page size defaults to 10 when none is given
        builder.append("<max>").append(maxResults > 0 ? maxResults : 10).append("</max>");
        // A null or empty cursor asks for the first page. A cursor such as "abc" adds
        // <after>abc</after>, which asks for the page after that item.
        if (!TextUtils.isEmpty(afterCursor)) {
            builder.append("<after>").append(afterCursor).append("</after>");
        }
        builder.append("</set>");
        builder.append("</query>");

        return builder.toString();
    }
}
