/*
 * Compares each group-chat IQ's full XML with an expected string after xml() removes the
 * per-packet id. Several builders are fed duplicate members or groups to show that each is written
 * once. The membership test changes a stored setting before and after it builds a request.
 */
package com.elvavo.channel.packet.groupchat;

import com.elvavo.chat.ChatGroupInfo;
import com.elvavo.chat.ChatMemberList;
import com.elvavo.chat.ElvavoChatMember;
import com.elvavo.database.ElvavoDatabase;
import com.torvazo.feiyulvxing.TestApp;

import org.jivesoftware.smack.packet.IQ;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * Each group-chat request goes out as an IQ of its type that carries what its builder was given.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class GroupRequestsTest {

    /**
     * Namespace attribute with its leading space, spliced in after the element name or the id
     * attribute.
     */
    private static final String NS = " xmlns=\"urn:elvavo:group\"";

    /**
     * Packet ids differ per instance, so this packet's id attribute is cut out: <iq id="x1"
     * type="set"> becomes <iq type="set">.
     */
    private static String xml(IQ iq) {
        return iq.toXML().toString().replace(" id=\"" + iq.getPacketID() + "\"", "");
    }

    /**
     * One member per jid, in argument order and with duplicates kept, returned as a fixed-size
     * list.
     */
    private static List<ElvavoChatMember> members(String... jids) {
        ElvavoChatMember[] members = new ElvavoChatMember[jids.length];
        for (int i = 0; i < jids.length; i++) {
            members[i] = new ElvavoChatMember(jids[i]);
        }
        return Arrays.asList(members);
    }

    @Test
    public void createInviteAndKickCarryTheirMembersOnce() {
        CreateGroupRequest create = new CreateGroupRequest();
        create.addMember(members("ann@im").get(0));
        // The & in the name is expected to be written as &amp; inside the name attribute.
        create.setGroupName("Trip & Co");
        assertEquals("<iq type=\"set\"><create" + NS + "><members name=\"Trip &amp; Co\">"
                + "<member jid=\"ann@im\"/></members></create></iq>", xml(create));

        GroupInviteRequest invite = new GroupInviteRequest();
        invite.setGroupId("g1");
        invite.setChatInfo(new ChatGroupInfo(Collections.singletonMap("subject", "Tokyo")));
        // Two separate sets each hold an equal member; the invite must list bob@im once, after the
        // info block.
        invite.addMembers(new HashSet<>(members("bob@im")));
        invite.addMembers(new HashSet<>(members("bob@im")));
        assertEquals("<iq type=\"set\"><invite id=\"g1\"" + NS + "><info><property name=\"subject\" "
                + "value=\"Tokyo\"/></info><member jid=\"bob@im\"/></invite></iq>", xml(invite));

        GroupKickRequest kick = new GroupKickRequest("g1");
        // A list holding the same jid twice still yields a single member element.
        kick.addMembers(members("bob@im", "bob@im"));
        assertEquals("<iq type=\"set\"><kick id=\"g1\"" + NS + "><member jid=\"bob@im\"/></kick></iq>", xml(kick));
    }

    @Test
    public void leaveAndRoleChangesCarryTheGroupAndNewRoles() {
        // A request with no content is written self-closed, with a space before />.
        assertEquals("<iq type=\"set\"><leave id=\"g1\"" + NS + " /></iq>", xml(new GroupLeaveRequest("g1")));

        PromoteToAdminRequest promote = new PromoteToAdminRequest("g1");
        promote.addMembers(members("ann@im"));
        // Promote and demote share the changeroles element and differ only in the role each member
        // carries.
        assertEquals("<iq type=\"set\"><changeroles id=\"g1\"" + NS + "><member jid=\"ann@im\" role=\"admin\"/>"
                + "</changeroles></iq>", xml(promote));

        DemoteToMemberRequest demote = new DemoteToMemberRequest("g1");
        demote.addMembers(members("ann@im"));
        assertEquals("<iq type=\"set\"><changeroles id=\"g1\"" + NS + "><member jid=\"ann@im\" role=\"member\"/>"
                + "</changeroles></iq>", xml(demote));
    }

    @Test
    public void queriesAndMembershipCarryTheirGroups() {
        GroupIdQueryRequest idQuery = new GroupIdQueryRequest();
        idQuery.setGroupId("g1");
        assertEquals("<iq type=\"get\"><query id=\"g1\"" + NS + " /></iq>", xml(idQuery));

        GroupVersionRequest version = new GroupVersionRequest();
        version.setGroupId("g1");
        version.setVersion(7);
        // The version attribute sits between the id and the namespace.
        assertEquals("<iq type=\"get\"><query id=\"g1\" version=\"7\"" + NS + " /></iq>", xml(version));

        ChatMemberList group = new ChatMemberList();
        group.setName("Trip");
        group.addMember(members("ann@im").get(0));
        GroupInfoRequest info = new GroupInfoRequest();
        info.setGroupId("g1");
        info.setMembers(group);
        assertEquals("<iq type=\"get\"><query id=\"g1\"" + NS + "><members name=\"Trip\"><member jid=\"ann@im\"/>"
                + "</members></query></iq>", xml(info));
        ChatMemberList sameGroup = new ChatMemberList();
        sameGroup.setName("Trip");
        sameGroup.addMember(members("ann@im").get(0));
        GroupMembershipListRequest membership = new GroupMembershipListRequest();
        // group and sameGroup have the same name and member, so a single members element is
        // expected; this IQ's type is result, not get.
        membership.addGroup(group);
        membership.addGroup(sameGroup);
        assertEquals("<iq type=\"result\"><membership" + NS + "><members name=\"Trip\"><member jid=\"ann@im\"/>"
                + "</members></membership></iq>", xml(membership));

        // The schema is read once from the stored group setting; v1 is left implied.
        assertEquals("<iq type=\"get\"><membership" + NS + " /></iq>", xml(new MembershipRequest()));
        ElvavoDatabase.Settings.groupSchemaVersion.set("v2");
        MembershipRequest v2 = new MembershipRequest();
        assertEquals("<iq type=\"get\"><membership schema=\"v2\"" + NS + " /></iq>", xml(v2));
        // Restoring v1 leaves the request that is already built at v2; a new request would again
        // carry no schema.
        ElvavoDatabase.Settings.groupSchemaVersion.set("v1");
        assertEquals("<iq type=\"get\"><membership schema=\"v2\"" + NS + " /></iq>", xml(v2));
    }

    @Test
    public void notificationSettingsAreSetsAndSearchPages() {
        // Mute and smart notification each write one user-scoped property named after the setting,
        // carrying the given value.
        assertEquals("<iq type=\"set\"><properties id=\"g1\"" + NS + "><property name=\"notification\" "
                + "scope=\"user\" value=\"off\" /></properties></iq>", xml(new MuteGroupRequest("g1", "off")));
        assertEquals("<iq type=\"set\"><properties id=\"g1\"" + NS + "><property name=\"smart-notification\" "
                + "scope=\"user\" value=\"on\" /></properties></iq>", xml(new SmartNotificationRequest("g1", "on")));

        String rsm = "<query xmlns=\"jabber:iq:search\" ><set xmlns=\"http://jabber.org/protocol/rsm\">";
        // A max of 0 is written as <max>10</max> and a null cursor writes no after element; the
        // search IQ goes to the group service with type set.
        assertEquals("<iq to=\"groups.service.example\" type=\"set\">" + rsm + "<max>10</max></set></query></iq>",
                xml(new GroupSearchRequest(0, null)));
        // A given max and cursor are written as they are, asking for the page after g9.
        assertEquals("<iq to=\"groups.service.example\" type=\"set\">" + rsm + "<max>5</max><after>g9</after>"
                + "</set></query></iq>", xml(new GroupSearchRequest(5, "g9")));
    }
}
