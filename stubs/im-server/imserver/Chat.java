/*
 * Stand-in for the call SDK's IM service: its chat part. It routes messages between users,
 * holding them for a user who is not available until the next sign-in, and tells the sender
 * that it took a message that asks for a receipt. It keeps each user's contacts and the
 * add-contact requests between users (presence subscriptions), sends a user's presence to the
 * contacts, answers the roster (jabber:iq:roster), the last activity of a contact
 * (jabber:iq:last), which numbers of an address book belong to users (the user.sourcing RPC of
 * urn:elvavo:rpc), and keeps group rooms (urn:elvavo:group) whose messages go to every member.
 */
package imserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.jivesoftware.smack.PacketReader;
import org.jivesoftware.smack.packet.XmlElement;
import org.jivesoftware.smack.packet.Packet;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

final class Chat implements IMServer.PacketHandler, IMServer.IqHandler {

    static final String ROSTER = "jabber:iq:roster";
    static final String LAST = "jabber:iq:last";
    static final String RPC = "urn:elvavo:rpc";
    static final String GROUP = "urn:elvavo:group";
    private static final String RECEIPTS = "urn:xmpp:receipts";
    /** A contact of both users; a request sent (out) or received (in). */
    private static final String BOTH = "both", OUT = "out", IN = "in";

    private final IMServer server;
    /** User to (other user to BOTH, OUT or IN). */
    private final Map<String, Map<String, String>> rosters = new ConcurrentHashMap<>();
    /** User to the stanzas held until the user is available. */
    private final Map<String, List<CharSequence>> held = new ConcurrentHashMap<>();
    /** User to when the user was last available. */
    private final Map<String, Long> lastSeen = new ConcurrentHashMap<>();
    /** Group JID to (member JID to role). */
    private final Map<String, Map<String, String>> groups = new ConcurrentHashMap<>();

    Chat(IMServer server) {
        this.server = server;
    }

    private Map<String, String> roster(String jid) {
        Map<String, String> roster = rosters.get(jid);
        if (roster == null) {
            rosters.putIfAbsent(jid, new ConcurrentHashMap<String, String>());
            roster = rosters.get(jid);
        }
        return roster;
    }

    @Override
    public boolean handle(Session from, Packet packet) {
        if (from.getJid() == null) {
            return false;
        }
        if (packet instanceof PacketReader.ReceivedPresence) {
            return presence(from, (PacketReader.ReceivedPresence) packet);
        }
        if (packet instanceof PacketReader.ReceivedMessage) {
            return message(from, (PacketReader.ReceivedMessage) packet);
        }
        XmlElement query = ((PacketReader.ReceivedIQ) packet).getElement().getChild("query");
        if (packet.getTo() == null || !packet.getTo().contains("@") || query == null || !LAST.equals(query.getNamespace())) {
            return false;
        }
        String peer = IMServer.bare(packet.getTo());
        if (!BOTH.equals(roster(from.getJid()).get(peer))) {
            from.send(server.error(packet, new IMServer.StanzaError("forbidden", 403, peer + " is not a contact")));
            return true;
        }
        Long seen = lastSeen.get(peer);
        if (seen == null && !server.isOnline(peer)) {
            from.send(server.error(packet, new IMServer.StanzaError("item-not-found", 404, peer + " was never seen")));
            return true;
        }
        long seconds = server.isOnline(peer) ? 0 : (System.currentTimeMillis() - seen) / 1000;
        from.send(IMServer.stanza("iq", from.getJid()).setAttribute("id", packet.getPacketID()).setAttribute("type", "result")
                .setAttribute("from", peer).addChild(new XmlElement("query", LAST).setAttribute("xmlns", LAST)
                        .setAttribute("seconds", String.valueOf(seconds))).toXML());
        return true;
    }

    /**
     * The user's own presence is told to the contacts (the server keeps it on the session); a
     * presence to another user asks for, grants, refuses or ends a contact.
     */
    private boolean presence(Session from, PacketReader.ReceivedPresence presence) {
        String me = from.getJid();
        String type = presence.getElement().getAttribute("type");
        String to = presence.getTo();
        if (to == null || !to.contains("@")) {
            boolean available = !"unavailable".equals(type);
            if (available != from.isAvailable()) {
                announce(me, available);
                if (available) {
                    for (String contact : contacts(me)) {
                        if (server.isOnline(contact)) {
                            from.send(IMServer.stanza("presence", me).setAttribute("from", contact).toXML());
                        }
                    }
                    List<CharSequence> stanzas = held.remove(me);
                    for (CharSequence stanza : stanzas != null ? stanzas : new ArrayList<CharSequence>()) {
                        from.send(stanza);
                    }
                }
            }
            return false;
        }
        String peer = IMServer.bare(to);
        if (server.account(peer) == null || type == null) {
            return true;
        }
        String state = roster(me).get(peer);
        switch (type) {
            case "subscribe":
                if (state == null) {
                    roster(me).put(peer, OUT);
                    roster(peer).put(me, IN);
                } else if (!IN.equals(state)) {
                    return true;
                } else {
                    // both asked: they are contacts
                    roster(me).put(peer, BOTH);
                    roster(peer).put(me, BOTH);
                }
                break;
            case "subscribed":
                if (!IN.equals(state)) {
                    return true;
                }
                roster(me).put(peer, BOTH);
                roster(peer).put(me, BOTH);
                break;
            case "unsubscribed":
            case "unsubscribe":
                // unsubscribed refuses a request received; unsubscribe cancels one sent or ends a contact
                if (state == null || IN.equals(state) != "unsubscribed".equals(type)) {
                    return true;
                }
                roster(me).remove(peer);
                roster(peer).remove(me);
                break;
            default:
                return true;
        }
        presence.setFrom(me);
        deliver(peer, presence.toXML(), true);
        return true;
    }

    private void announce(String jid, boolean available) {
        if (!available) {
            lastSeen.put(jid, System.currentTimeMillis());
        }
        XmlElement presence = new XmlElement("presence", "jabber:client").setAttribute("from", jid)
                .setAttribute("type", available ? null : "unavailable");
        for (String contact : contacts(jid)) {
            deliver(contact, presence.setAttribute("to", contact).toXML(), false);
        }
    }

    /**
     * A session ended: when it was available, its contacts hear that the user is not.
     */
    void closed(Session session) {
        if (session.getJid() != null && session.isAvailable()) {
            announce(IMServer.bare(session.getJid()), false);
        }
    }

    private List<String> contacts(String jid) {
        List<String> contacts = new ArrayList<>();
        for (Map.Entry<String, String> entry : roster(jid).entrySet()) {
            if (BOTH.equals(entry.getValue())) {
                contacts.add(entry.getKey());
            }
        }
        return contacts;
    }

    /**
     * Sends the stanza to the user when available; else holds it for the next sign-in when asked.
     */
    private void deliver(String jid, CharSequence stanza, boolean hold) {
        Session session = server.session(jid);
        if (session != null && session.isAvailable()) {
            session.send(stanza);
        } else if (hold) {
            held.putIfAbsent(jid, new CopyOnWriteArrayList<CharSequence>());
            held.get(jid).add(stanza);
        }
    }

    /**
     * A message to a user or to a group room (or to one member through it). One that asks for a
     * receipt gets the service's receipt; a typing state is not held for a user who is away; a
     * message to nobody comes back as an error.
     */
    private boolean message(Session from, PacketReader.ReceivedMessage message) {
        String to = message.getTo();
        if (to == null || !to.contains("@")) {
            return false;
        }
        String me = from.getJid();
        XmlElement element = message.getElement();
        Map<String, String> group = groups.get(IMServer.bare(to));
        if (group == null ? server.account(to) == null : !group.containsKey(me)) {
            XmlElement error = new XmlElement("error", "jabber:client").setAttribute("type", "cancel").setAttribute("code", "404")
                    .addChild(new XmlElement("item-not-found", IMServer.STANZAS).setAttribute("xmlns", IMServer.STANZAS));
            from.send(IMServer.stanza("message", me).setAttribute("id", message.getPacketID()).setAttribute("from", to)
                    .setAttribute("type", "error").addChild(error).toXML());
            return true;
        }
        if (element.getChild("request") != null) {
            from.send(IMServer.stanza("message", me).setAttribute("from", server.getDomain()).addChild(new XmlElement("received", RECEIPTS)
                    .setAttribute("xmlns", RECEIPTS).setAttribute("id", message.getPacketID())).toXML());
        }
        boolean hold = element.getChild("composing") == null && element.getChild("active") == null;
        if (group == null) {
            message.setFrom(me);
            deliver(IMServer.bare(to), message.toXML(), hold);
        } else {
            // to the group's address of one member (a receipt), or to all the others
            String only = to.contains("/") ? IMServer.bare(to.substring(to.indexOf('/') + 1)) : null;
            message.setFrom(IMServer.bare(to) + "/" + me);
            for (String member : group.keySet()) {
                if (!member.equals(me) && (only == null || member.equals(only))) {
                    message.setTo(member);
                    deliver(member, message.toXML(), hold);
                }
            }
        }
        return true;
    }

    @Override
    public XmlElement handle(Session session, PacketReader.ReceivedIQ iq, XmlElement child) throws IMServer.StanzaError {
        String me = session.getJid();
        if (me == null) {
            throw new IMServer.StanzaError("not-authorized", 401, "sign in first");
        }
        if (ROSTER.equals(child.getNamespace())) {
            XmlElement query = new XmlElement("query", ROSTER).setAttribute("xmlns", ROSTER);
            for (String contact : contacts(me)) {
                IMServer.Account account = server.account(contact);
                query.addChild(new XmlElement("item", ROSTER).setAttribute("jid", contact).setAttribute("subscription", BOTH)
                        .setAttribute("name", account != null ? account.displayName : null));
            }
            return query;
        }
        if (RPC.equals(child.getNamespace())) {
            return sourcing(child);
        }
        return group(me, child);
    }

    /**
     * Which of the numbers given ({"numbers": [...]}) belong to users, with their JIDs and names: a
     * number whose digits end with the digits a user signed up with, or that is one of a user's
     * identities.
     */
    private XmlElement sourcing(XmlElement query) throws IMServer.StanzaError {
        if (!"user.sourcing".equals(query.getAttribute("node"))) {
            throw new IMServer.StanzaError("item-not-found", 404, "no such node");
        }
        JsonArray users = new JsonArray();
        try {
            for (com.google.gson.JsonElement number : JsonParser.parseString(query.getText()).getAsJsonObject().getAsJsonArray("numbers")) {
                String digits = number.getAsString().replaceAll("[^0-9]", "");
                for (IMServer.Account account : server.accounts()) {
                    String source = account.sourceNetworkId.replaceAll("[^0-9]", "");
                    if (source.length() >= 5 && digits.endsWith(source) || account.identities.contains("+" + digits)) {
                        JsonObject user = new JsonObject();
                        user.addProperty("number", number.getAsString());
                        user.addProperty("jid", server.jid(account));
                        user.addProperty("name", account.displayName);
                        users.add(user);
                    }
                }
            }
        } catch (RuntimeException e) {
            throw new IMServer.StanzaError("bad-request", 400, "unreadable request");
        }
        JsonObject answer = new JsonObject();
        answer.add("users", users);
        return new XmlElement("query", RPC).setAttribute("xmlns", RPC).setAttribute("node", "user.sourcing").setText(answer.toString());
    }

    /**
     * The group request create: a room of the creator and the members listed, answered with its
     * members. No client here sends another group request.
     */
    private XmlElement group(String me, XmlElement request) throws IMServer.StanzaError {
        if (!request.getElementName().equals("create")) {
            throw new IMServer.StanzaError("feature-not-implemented", 501, "unknown group request " + request.getElementName());
        }
        String id = "g" + (groups.size() + 1) + "-" + Long.toString(System.nanoTime(), 36) + "@groups." + server.getDomain();
        Map<String, String> members = new ConcurrentHashMap<>();
        members.put(me, "creator");
        for (XmlElement member : members(request)) {
            members.put(IMServer.bare(member.getAttribute("jid")), "member");
        }
        groups.put(id, members);
        return answer(id, members);
    }

    private static List<XmlElement> members(XmlElement request) {
        XmlElement list = request.getChild("members");
        return list != null ? list.getChildren() : new ArrayList<XmlElement>();
    }

    private static XmlElement answer(String id, Map<String, String> group) {
        XmlElement members = new XmlElement("members", GROUP);
        for (Map.Entry<String, String> member : group.entrySet()) {
            members.addChild(new XmlElement("member", GROUP).setAttribute("jid", member.getKey()).setAttribute("role", member.getValue()));
        }
        return new XmlElement("query", GROUP).setAttribute("xmlns", GROUP).setAttribute("id", id).addChild(members);
    }
}
