/*
 * Keeps the user's contacts as a lazily created singleton over the SDK's database and the
 * connection's channel. Incoming presences are registered once in the constructor and handed to a
 * single-thread executor, so onPresence handles them one at a time. Subscription presences change
 * the stored add-contact requests and the roster; other presences update the in-memory map that
 * queryLastSeen reads. The outgoing subscription calls send a presence and change stored requests
 * or users only once the send succeeded. The address-book sync and the roster query both write
 * known users through storeUser, and the roster query deletes only users with no address-book
 * link, so a roster refresh keeps users stored by the sync.
 */
package com.m800.sdk.contact.impl;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;

import com.m800.sdk.M800Error;
import com.m800.sdk.common.M800PacketError;
import com.m800.sdk.common.PacketErrorMapper;
import com.m800.sdk.contact.IM800Contact;
import com.m800.sdk.contact.IM800ContactManager;
import com.m800.sdk.contact.IM800NativeContact;
import com.m800.sdk.contact.M800AddContactRequest;
import com.elvavo.ElvavoLogger;
import com.elvavo.account.PinYinUtil;
import com.elvavo.channel.ElvavoChannel;
import com.elvavo.channel.packet.ElvavoIq;
import com.elvavo.channel.packet.ElvavoPresence;
import com.elvavo.channel.packet.IqPacket;
import com.elvavo.channel.packet.filter.PacketClassFilter;
import com.elvavo.channel.packet.sourcing.UserSourcingRequest;
import com.elvavo.connect.ElvavoRoster;
import com.elvavo.connect.impl.ElvavoConnectImpl;
import com.elvavo.connect.object.IncomingPacketListener;
import com.elvavo.connect.object.IqResponseListener;
import com.elvavo.database.AddFriendRequestRecord;
import com.elvavo.database.DatabaseFactory;
import com.elvavo.database.ElvavoTable;
import com.elvavo.database.ElvavoUserRecord;
import com.elvavo.database.ElvavoUserViewRecord;
import com.elvavo.database.NativeContactRecord;
import com.elvavo.database.RecordManager;
import com.elvavo.json.JsonMapperProvider;
import com.elvavo.type.ElvavoError;
import com.elvavo.utils.AppUtils;
import com.fasterxml.jackson.databind.JsonNode;

import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.XmlElement;
import org.jivesoftware.smack.packet.Packet;

import java.io.IOException;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.annotation.Nonnegative;

/**
 * The user's contacts: the users of the service in the roster, the add-contact requests (presence
 * subscriptions), the presence of contacts, and the device's address book synced into the SDK's
 * database with the numbers the service knows as its users'. Presences from the connection are
 * taken in the order they come, off its reader thread.
 */
public class ContactManagerImpl implements IM800ContactManager {

    private static final String TAG = ContactManagerImpl.class.getSimpleName();
    /**
     * Namespaces of the XMPP roster and last-activity queries; they are used both to build the
     * query in query() and to find the answer's child element.
     */
    private static final String ROSTER = "jabber:iq:roster";
    private static final String LAST_ACTIVITY = "jabber:iq:last";
    private static ContactManagerImpl instance;

    /**
     * Volatile because getInstance may replace it while a background sync is reading it.
     */
    private volatile Context context;
    /**
     * Copy-on-write sets let the executor thread and the response callbacks iterate while the app
     * adds or removes listeners. Adding the same listener twice keeps one entry.
     */
    private final Set<Listener> listeners = new CopyOnWriteArraySet<>();
    private final Set<UserPresenceListener> presenceListeners = new CopyOnWriteArraySet<>();
    /**
     * True while a sync runs; the compareAndSet in startSyncNativeAddressBook lets only one sync
     * start at a time.
     */
    private final AtomicBoolean syncingAddressBook = new AtomicBoolean();
    /**
     * Maps a bare JID to the last presence heard. Entries are only ever put, never removed, so a
     * contact once heard keeps its last state.
     */
    private final Map<String, UserPresence> presences = new ConcurrentHashMap<>();
    /**
     * A single thread keeps presences in arrival order and takes their database work off the
     * connection's own thread.
     */
    private final ExecutorService incoming = Executors.newSingleThreadExecutor();
    /**
     * Both start at 0, so until an interval is set every call passes the interval check: now - 0 <
     * 0 is false.
     */
    private volatile long minimumSyncInterval;
    private volatile long lastAddressBookSync;

    private ContactManagerImpl(Context context) {
        this.context = context.getApplicationContext();
        // Registered once for the life of the singleton; the filter lets only ElvavoPresence
        // packets through to the listener.
        ElvavoConnectImpl.getInstance().addPacketListener(new IncomingPacketListener() {
            @Override
            public void processPacket(final Packet packet) {
                incoming.execute(new Runnable() {
                    @Override
                    public void run() {
                        onPresence((Presence) packet);
                    }
                });
            }
        }, new PacketClassFilter(ElvavoPresence.class));
    }

    /**
     * A presence from another user: an add-contact request, its answer, its withdrawal or the end
     * of a contact, or whether the user is online.
     */
    private void onPresence(Presence presence) {
        // Presences with no sender, or whose sender has no '@' (a bare server domain, for
        // example), are ignored.
        if (presence.getFrom() == null || !presence.getFrom().contains("@")) {
            return;
        }
        // The resource is cut off, so "a@b/phone" becomes "a@b", the key used in the database and
        // in the presence map.
        String jid = presence.getFrom().split("/")[0];
        switch (presence.getType()) {
            case subscribe: {
                // The request's message travels as the presence's status element; a request
                // without one gets a null message.
                XmlElement status = (XmlElement) presence.getExtension("status", "jabber:client");
                M800AddContactRequest request = new M800AddContactRequest(jid, M800AddContactRequest.Direction.Incoming,
                        status != null ? status.getText() : null, new Date());
                RecordManager recordManager = new RecordManager();
                // The request is stored once per JID and direction, so a repeated subscribe keeps
                // the first date and message, but the listeners are told on every subscribe.
                if (DatabaseFactory.AddFriendRequestDao.findAddFriendRequest(jid, ElvavoRoster.AddFriendRequestDirection.INCOMING, recordManager) == null) {
                    DatabaseFactory.AddFriendRequestDao.saveAddFriendRequest(jid, ElvavoRoster.AddFriendRequestDirection.INCOMING,
                            request.getCreationDate(), request.getMessage(), recordManager);
                }
                for (Listener listener : listeners) {
                    listener.onNewAddContactRequest(request);
                }
                break;
            }
            case subscribed:
                // The other user accepted the outgoing request. It is deleted, and the roster is
                // fetched again so the new contact is stored.
                complete(jid, ElvavoRoster.AddFriendRequestDirection.OUTGOING, true);
                queryM800ContactRoster();
                break;
            case unsubscribed:
                // A refusal deletes the outgoing request but leaves the roster as it is.
                complete(jid, ElvavoRoster.AddFriendRequestDirection.OUTGOING, false);
                break;
            case unsubscribe:
                // The other user withdrew their request or ended the contact. The incoming request
                // is deleted without a listener event, and the roster refresh removes them if they
                // were a contact.
                DatabaseFactory.AddFriendRequestDao.deleteAddFriendRequest(jid, ElvavoRoster.AddFriendRequestDirection.INCOMING);
                queryM800ContactRoster();
                break;
            default:
                // Every other type counts as a status presence: only available means Online, and
                // any other type means Offline.
                UserPresence state = presence.getType() == Presence.Type.available ? UserPresence.Online : UserPresence.Offline;
                presences.put(jid, state);
                for (UserPresenceListener listener : presenceListeners) {
                    listener.onPresenceChanged(jid, state);
                }
                break;
        }
    }

    /**
     * The request of this direction is answered: it is deleted and the listeners told.
     */
    private void complete(String jid, ElvavoRoster.AddFriendRequestDirection direction, boolean accepted) {
        // Listeners are told only when a stored request was actually deleted, so answering a
        // request that was never stored, or answering twice, raises no event.
        if (DatabaseFactory.AddFriendRequestDao.deleteAddFriendRequest(jid, direction) > 0) {
            for (Listener listener : listeners) {
                listener.onAddContactRequestComplete(jid, direction == ElvavoRoster.AddFriendRequestDirection.INCOMING
                        ? M800AddContactRequest.Direction.Incoming : M800AddContactRequest.Direction.Outgoing, accepted);
            }
        }
    }

    /**
     * Synchronized so that two first callers cannot both create an instance.
     */
    public static synchronized IM800ContactManager getInstance(Context context) {
        if (instance == null) {
            instance = new ContactManagerImpl(context);
        }
        // the address book is read through the context of the SDK built last
        instance.context = context.getApplicationContext();
        return instance;
    }

    @Override
    public int getAddContactRequestsCount(M800AddContactRequest.Direction direction) {
        // The public direction is mapped to the roster's enum; a null direction reaches the DAO as
        // null.
        return DatabaseFactory.AddFriendRequestDao.countAddFriendRequests(toRosterDirection(direction));
    }

    @Override
    public M800AddContactRequest getAddContactRequest(String jid, M800AddContactRequest.Direction direction) {
        AddFriendRequestRecord record = DatabaseFactory.AddFriendRequestDao.findAddFriendRequest(jid,
                toRosterDirection(direction), new RecordManager());
        return record == null ? null : toRequest(record);
    }

    @NonNull
    @Override
    public List<M800AddContactRequest> getM800AddContactRequests(M800AddContactRequest.Direction direction) {
        List<M800AddContactRequest> requests = new ArrayList<>();
        for (AddFriendRequestRecord record : DatabaseFactory.AddFriendRequestDao.listAddFriendRequests(
                toRosterDirection(direction), new RecordManager())) {
            requests.add(toRequest(record));
        }
        return requests;
    }

    @Override
    public M800PacketError acceptM800AddContactRequest(String jid) {
        // The stored request and the roster change only after the subscribed presence was sent; on
        // an error both stay as they were.
        M800PacketError error = subscription(jid, Presence.Type.subscribed, null);
        if (error == null) {
            complete(jid, ElvavoRoster.AddFriendRequestDirection.INCOMING, true);
            queryM800ContactRoster();
        }
        return error;
    }

    @Override
    public M800PacketError declineM800AddContactRequest(String jid) {
        M800PacketError error = subscription(jid, Presence.Type.unsubscribed, null);
        if (error == null) {
            complete(jid, ElvavoRoster.AddFriendRequestDirection.INCOMING, false);
        }
        return error;
    }

    @Override
    public M800PacketError cancelM800AddContactRequest(String jid) {
        // Sends unsubscribe, the same type removeM800Contact uses, and deletes the outgoing
        // request directly, with no listener event, unlike complete().
        M800PacketError error = subscription(jid, Presence.Type.unsubscribe, null);
        if (error == null) {
            DatabaseFactory.AddFriendRequestDao.deleteAddFriendRequest(jid, ElvavoRoster.AddFriendRequestDirection.OUTGOING);
        }
        return error;
    }

    @Override
    public M800PacketError requestAddM800Contact(M800AddContactRequest request) {
        // The message goes out as the presence status. A request is stored only when none is
        // stored for this JID yet, so a resend keeps the original date and message.
        M800PacketError error = subscription(request.getJID(), Presence.Type.subscribe, request.getMessage());
        RecordManager recordManager = new RecordManager();
        if (error == null && DatabaseFactory.AddFriendRequestDao.findAddFriendRequest(request.getJID(),
                ElvavoRoster.AddFriendRequestDirection.OUTGOING, recordManager) == null) {
            DatabaseFactory.AddFriendRequestDao.saveAddFriendRequest(request.getJID(), ElvavoRoster.AddFriendRequestDirection.OUTGOING,
                    request.getCreationDate(), request.getMessage(), recordManager);
        }
        return error;
    }

    @Override
    public M800PacketError removeM800Contact(String jid) {
        // When the send succeeds, the stored user row is deleted at once instead of waiting for a
        // roster refresh.
        M800PacketError error = subscription(jid, Presence.Type.unsubscribe, null);
        RecordManager recordManager = new RecordManager();
        ElvavoUserRecord user = DatabaseFactory.ElvavoUserDao.findElvavoUserByJid(jid, recordManager);
        if (error == null && user != null) {
            recordManager.deleteById(ElvavoTable.ElvavoUser, user.getId());
        }
        return error;
    }

    /**
     * Sends the user a presence of this subscription type; null once it is sent.
     */
    private static M800PacketError subscription(String jid, Presence.Type type, String message) {
        // Returns NETWORK_NOT_AVAILABLE with no channel and NOT_CONNECTED_SERVER when the send
        // returns any code other than NO_ERROR. Null means the presence went out, and callers test
        // for null, not for NO_ERROR.
        ElvavoChannel channel = ElvavoConnectImpl.getInstance().getChannel();
        if (channel == null) {
            return M800PacketError.NETWORK_NOT_AVAILABLE;
        }
        ElvavoPresence presence = new ElvavoPresence();
        presence.setTo(jid);
        presence.setType(type);
        presence.setStatus(message);
        return channel.send(presence) == ElvavoError.NO_ERROR.code() ? null : M800PacketError.NOT_CONNECTED_SERVER;
    }

    @NonNull
    @Override
    public List<IM800Contact> getM800Contacts() {
        return queryContacts(null, null);
    }

    @Override
    public IM800Contact findM800ContactByPhoneNumber(String phoneNumber) {
        // The number must equal the stored string exactly; if several rows match, the first one is
        // returned.
        List<IM800Contact> contacts = queryContacts("phoneNumber=?", new String[]{phoneNumber});
        return contacts.isEmpty() ? null : contacts.get(0);
    }

    @Override
    public IM800Contact findM800ContactByJID(String jid) {
        List<IM800Contact> contacts = queryContacts("jid=?", new String[]{jid});
        return contacts.isEmpty() ? null : contacts.get(0);
    }

    private List<IM800Contact> queryContacts(String where, String[] whereArgs) {
        // Read once per query and handed to every contact built from it.
        URI fileServer = DatabaseFactory.UserProfileDao.getMumsFileServerUri();
        List<IM800Contact> contacts = new ArrayList<>();
        for (ElvavoUserViewRecord record : new RecordManager().<ElvavoUserViewRecord>queryWhere(ElvavoTable.ElvavoUserView, where, whereArgs)) {
            contacts.add(new M800ContactImpl(record, fileServer));
        }
        return contacts;
    }

    @NonNull
    @Override
    public List<IM800NativeContact> getM800NativeContacts() {
        List<IM800NativeContact> contacts = new ArrayList<>();
        // Ordered by the pinyin column that the sync fills from each contact's name.
        for (NativeContactRecord record : new RecordManager().<NativeContactRecord>queryWhereOrdered(ElvavoTable.NativeContact,
                null, null, "pinYinName")) {
            contacts.add(new M800NativeContactImpl(record));
        }
        return contacts;
    }

    @Override
    public boolean isNativeAddressBookSyncInProgress() {
        return syncingAddressBook.get();
    }

    /**
     * Syncs in the background, unless a sync runs or, without force, the last one is more recent
     * than the minimum interval.
     */
    @Override
    public void startSyncNativeAddressBook(boolean force) {
        // With an interval of 60000 ms and the last sync at t=100000, a call at t=130000 returns
        // here because 30000 < 60000, while one at t=170000 goes on. A forced call skips this
        // check but still cannot start a second sync.
        if (!force && System.currentTimeMillis() - lastAddressBookSync < minimumSyncInterval) {
            return;
        }
        // compareAndSet does the check and the claim in one step, so only one caller starts a
        // sync; the others return without queuing one.
        if (syncingAddressBook.compareAndSet(false, true)) {
            AppUtils.runInBackground(new Runnable() {
                @Override
                public void run() {
                    try {
                        syncNativeAddressBook();
                        // Recorded whenever the sync returns normally, including its early
                        // returns; after an exception the interval does not hold back the next
                        // call.
                        lastAddressBookSync = System.currentTimeMillis();
                    } finally {
                        // In finally so the flag is cleared even after an exception; otherwise no
                        // sync could ever start again.
                        syncingAddressBook.set(false);
                    }
                }
            });
        }
    }

    /**
     * Stores each address-book contact with its name, pinyin, e-mail addresses and phone numbers,
     * a number counting as a user's when a known user has it or the service finds its user, who is
     * then stored as a known user with the number; contacts gone from the address book are
     * deleted.
     */
    private void syncNativeAddressBook() {
        // Without the permission nothing is read or deleted, and the stored contacts stay as they
        // were.
        if (context.checkCallingOrSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            ElvavoLogger.warn(TAG, "No permission to read the address book");
            return;
        }
        Map<Long, NativeContactRecord> contacts = new LinkedHashMap<>();
        Map<Long, List<String>> emails = new LinkedHashMap<>();
        Map<Long, List<String>> phones = new LinkedHashMap<>();
        RecordManager recordManager = new RecordManager();
        // Digits-only forms of the numbers known users already have, so "+1 (555) 010-0000" and
        // "15550100000" match.
        Set<String> userNumbers = new HashSet<>();
        for (String number : recordManager.queryColumn(ElvavoTable.ElvavoUser, "phoneNumber", "phoneNumber IS NOT NULL", null)) {
            userNumbers.add(digits(number));
        }
        // Returns one row per phone or e-mail item, sorted by contact id; each row carries the
        // contact's display name and the item's kind.
        Cursor cursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI,
                new String[]{ContactsContract.Data.CONTACT_ID, ContactsContract.Data.DISPLAY_NAME,
                        ContactsContract.Data.MIMETYPE, ContactsContract.Data.DATA1},
                ContactsContract.Data.MIMETYPE + " IN (?,?)",
                new String[]{ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
                        ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE},
                ContactsContract.Data.CONTACT_ID);
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            long id = cursor.getLong(0);
            String value = cursor.getString(3);
            // The first row of a contact loads or creates its record and its empty lists; later
            // rows of the same contact only add values.
            NativeContactRecord contact = contacts.get(id);
            if (contact == null) {
                contact = DatabaseFactory.NativeContactDao.findOrCreateNativeContact(id, true, recordManager);
                contact.setName(cursor.getString(1));
                contact.setPinYinName(PinYinUtil.getPinYin(cursor.getString(1)));
                contacts.put(id, contact);
                emails.put(id, new ArrayList<String>());
                phones.put(id, new ArrayList<String>());
            }
            // A row with a null value still registers its contact, which is then kept with
            // whatever lists it gets.
            if (value == null) {
                continue;
            }
            // Only the two selected kinds are returned, so anything that is not e-mail is a phone
            // number.
            if (ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE.equals(cursor.getString(2))) {
                emails.get(id).add(value);
            } else {
                phones.get(id).add(value);
            }
        }
        cursor.close();
        List<String> numbers = new ArrayList<>();
        for (List<String> contactNumbers : phones.values()) {
            numbers.addAll(contactNumbers);
        }
        // All numbers go to the service in one request. Answers are looked up by the number
        // exactly as the address book wrote it, so the answer's number field must equal that
        // string.
        Map<String, JsonNode> users = findUsers(numbers);
        for (Map.Entry<Long, NativeContactRecord> entry : contacts.entrySet()) {
            NativeContactRecord contact = entry.getValue();
            boolean user = false;
            List<NativeContactRecord.PhoneNumberEntry> entries = new ArrayList<>();
            for (String number : phones.get(entry.getKey())) {
                JsonNode found = users.get(number);
                if (found != null) {
                    // A found number is stored as a known user linked to this contact, which keeps
                    // the roster query from deleting that user.
                    storeUser(found.path("jid").asText(), found.path("name").asText(null), number, entry.getKey(), recordManager);
                }
                // A number counts as a user's when the service found it now or a known user has
                // the same digits. For example, a stored "+852 1234 5678" marks "85212345678" even
                // when the service gave no answer.
                entries.add(new NativeContactRecord.PhoneNumberEntry(number, found != null || userNumbers.contains(digits(number))));
                // The contact counts as a user if any one of its numbers does.
                user |= entries.get(entries.size() - 1).isM800User;
            }
            contact.setEmailAddresses(emails.get(entry.getKey()));
            contact.setPhoneNumbers(entries);
            contact.setM800User(user);
        }
        // Records whose contact id did not come back from the query are deleted, including
        // contacts that now have no phone or e-mail row.
        for (NativeContactRecord stored : recordManager.<NativeContactRecord>queryWhere(ElvavoTable.NativeContact, null, null)) {
            if (!contacts.containsKey(stored.getContactId())) {
                recordManager.deleteById(ElvavoTable.NativeContact, stored.getId());
            }
        }
        recordManager.saveAll();
    }

    /**
     * Which of the numbers belong to users of the service, as it answers the user.sourcing
     * request: each number found with its user's jid and name; none without a connection or an
     * answer.
     */
    private static Map<String, JsonNode> findUsers(List<String> numbers) {
        final Map<String, JsonNode> users = new HashMap<>();
        ElvavoChannel channel = ElvavoConnectImpl.getInstance().getChannel();
        // With no channel, or no numbers to look up, no request is sent, and every number counts
        // as not found.
        if (channel == null || numbers.isEmpty()) {
            return users;
        }
        UserSourcingRequest<Map<String, List<String>>> request = new UserSourcingRequest<>();
        request.setBody(Collections.singletonMap("numbers", numbers));
        // The latch turns the asynchronous answer into a blocking call; the background sync thread
        // waits here for it.
        final CountDownLatch answered = new CountDownLatch(1);
        int code = channel.sendIq(request, new IqResponseListener() {
            @Override
            public void onResponse(String id, IqPacket packet) {
                try {
                    XmlElement query = (XmlElement) packet.getExtension("query", "urn:elvavo:rpc");
                    // Each entry of the answer's users array is keyed by its number field. An
                    // unreadable body is logged, and the map keeps what it held so far.
                    for (JsonNode user : JsonMapperProvider.getObjectMapper().readTree(query.getText()).path("users")) {
                        users.put(user.path("number").asText(), user);
                    }
                } catch (IOException | RuntimeException e) {
                    ElvavoLogger.warn(TAG, "Unreadable user sourcing answer", e);
                }
                // Counted down after the catch as well, so a bad answer cannot leave the sync
                // thread waiting.
                answered.countDown();
            }

            @Override
            public void onError(IqPacket packet) {
                answered.countDown();
            }
        });
        try {
            // Waits only when the request went out; otherwise the map is returned without waiting.
            if (code == ElvavoError.NO_ERROR.code()) {
                answered.await();
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the calling thread still sees it, and returns the
            // users found so far.
            Thread.currentThread().interrupt();
        }
        return users;
    }

    private static String digits(String number) {
        // Keeps only ASCII digits, dropping '+', spaces, dashes and brackets.
        return number.replaceAll("[^0-9]", "");
    }

    @Override
    public void setMinimumContactSyncTimeInterval(@Nonnegative long delayInMillis) {
        // The annotation only documents the rule; this check enforces it at run time.
        if (delayInMillis < 0) {
            throw new IllegalArgumentException("The interval cannot be negative!");
        }
        minimumSyncInterval = delayInMillis;
    }

    @Override
    public void startContactRoster() {
        queryM800ContactRoster();
    }

    /**
     * Asks the service for the roster; its contacts are stored as the known users with their
     * names, and users no longer in it (and not found in the address book) are removed.
     */
    @Override
    public void queryM800ContactRoster() {
        // Listeners hear onQueryRosterStart even when the query then fails to send and they get
        // NoConnection.
        for (Listener listener : listeners) {
            listener.onQueryRosterStart();
        }
        int code = query(null, ROSTER, new IqResponseListener() {
            @Override
            public void onResponse(String id, IqPacket packet) {
                XmlElement roster = (XmlElement) packet.getExtension("query", ROSTER);
                boolean updated = false;
                Set<String> contacts = new HashSet<>();
                RecordManager recordManager = new RecordManager();
                // An answer with no roster element is treated as an empty roster, so every user
                // without an address-book link is then deleted.
                for (XmlElement item : roster != null ? roster.getChildren() : Collections.<XmlElement>emptyList()) {
                    contacts.add(item.getAttribute("jid"));
                    // updated becomes true when any roster contact is new; the deletions below
                    // also set it.
                    updated |= storeUser(item.getAttribute("jid"), item.getAttribute("name"), null, -1, recordManager);
                }
                recordManager.saveAll();
                // Only users without an address-book link are candidates, so users found through
                // the address book survive a roster that lacks them.
                for (ElvavoUserRecord user : recordManager.<ElvavoUserRecord>queryWhere(ElvavoTable.ElvavoUser, "nativeContactId IS NULL", null)) {
                    if (!contacts.contains(user.getJid())) {
                        updated |= recordManager.deleteById(ElvavoTable.ElvavoUser, user.getId()) > 0;
                    }
                }
                for (Listener listener : listeners) {
                    listener.onContactSyncCompleted(updated);
                }
            }

            @Override
            public void onError(IqPacket packet) {
                for (Listener listener : listeners) {
                    // A timeout maps to NoResponse, and every other failure maps to
                    // QueryRosterFailed.
                    listener.onContactSyncError(packet.getPacketError() != null && packet.getPacketError().getCode()
                            == ElvavoError.SDK_TIMEOUT.code() ? Error.NoResponse : Error.QueryRosterFailed);
                }
            }
        });
        // The query never left, so listeners get NoConnection at once, on the caller's thread.
        if (code != ElvavoError.NO_ERROR.code()) {
            for (Listener listener : listeners) {
                listener.onContactSyncError(Error.NoConnection);
            }
        }
    }

    /**
     * Stores the user of this JID, with its name, number and address-book contact when given;
     * true when the user is new.
     */
    private static boolean storeUser(String jid, String name, String phoneNumber, long nativeContactId, RecordManager recordManager) {
        ElvavoUserRecord user = DatabaseFactory.ElvavoUserDao.findElvavoUserByJid(jid, recordManager);
        boolean created = user == null;
        if (created) {
            user = recordManager.create(ElvavoTable.ElvavoUser);
            user.setJid(jid);
        }
        // The number and contact link are written only when a number is given, so a roster pass
        // never clears a link made by the address-book sync.
        if (phoneNumber != null) {
            user.setPhoneNumber(phoneNumber);
            user.setNativeContactId(nativeContactId);
        }
        if (name != null) {
            // The name goes to the user's profile, which is created when missing; a null name
            // leaves an existing one as it is.
            DatabaseFactory.UserProfileDao.findUserProfile(recordManager, jid, true).setName(name);
        }
        return created;
    }

    /**
     * Sends a query of this namespace (to the service when no JID is given); answers an
     * ElvavoError code.
     */
    private static int query(String to, final String namespace, IqResponseListener listener) {
        ElvavoChannel channel = ElvavoConnectImpl.getInstance().getChannel();
        if (channel == null) {
            return ElvavoError.NETWORK_NOT_AVAILABLE.code();
        }
        ElvavoIq query = new ElvavoIq() {
            @Override
            public String getChildElementXML() {
                // The query element is empty; its namespace alone selects what the service
                // answers.
                return "<query xmlns=\"" + namespace + "\"/>";
            }
        };
        query.setTo(to);
        return channel.sendIq(query, listener);
    }

    @Override
    public void addContactChangeListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeContactChangeListener(Listener listener) {
        listeners.remove(listener);
    }

    @Override
    public void clearContactChangeListeners() {
        listeners.clear();
    }

    @Override
    public void addUserPresenceListener(UserPresenceListener listener) {
        presenceListeners.add(listener);
    }

    @Override
    public void removeUserPresenceListener(UserPresenceListener listener) {
        presenceListeners.remove(listener);
    }

    @Override
    public void clearUserPresenceListener() {
        presenceListeners.clear();
    }

    /**
     * The presence last heard of (offline when none was); with the last-seen query, also when the
     * contact was last active, as the service answers.
     */
    @Override
    public void queryLastSeen(final String jid, boolean useLastSeenQuery, final QueryLastSeenCallback listener) {
        // Read from the map that onPresence fills; a JID never heard from counts as Offline.
        final UserPresence presence = presences.containsKey(jid) ? presences.get(jid) : UserPresence.Offline;
        if (!useLastSeenQuery) {
            // Without the query, the callback runs at once on the caller's thread with a null
            // date.
            listener.onComplete(jid, presence, null);
            return;
        }
        int code = query(jid, LAST_ACTIVITY, new IqResponseListener() {
            @Override
            public void onResponse(String id, IqPacket packet) {
                XmlElement last = (XmlElement) packet.getExtension("query", LAST_ACTIVITY);
                // The answer gives the seconds since the contact was last active, so 120 seconds
                // yields a date two minutes before now. A missing query element gives 0, which
                // means now.
                long seconds = last != null ? Long.parseLong(last.getAttribute("seconds")) : 0;
                listener.onComplete(jid, presence, new Date(System.currentTimeMillis() - seconds * 1000));
            }

            @Override
            public void onError(IqPacket packet) {
                M800PacketError error = PacketErrorMapper.getPacketError(packet);
                listener.onError(jid, new M800Error(error.code(), M800PacketError.class.getSimpleName(),
                        PacketErrorMapper.getPacketErrorDescription(packet)));
            }
        });
        if (code != ElvavoError.NO_ERROR.code()) {
            // A send failure is mapped from its ElvavoError code to the public error and reported
            // on the caller's thread.
            M800PacketError error = PacketErrorMapper.fromErrorCode(code);
            listener.onError(jid, new M800Error(error.code(), M800PacketError.class.getSimpleName(), error.getDescription()));
        }
    }

    @Override
    public void addM800Contact(String jid, AddOrRemoveContactCallback listener) {
        // Sent without a message; this method and the removing one below only turn the synchronous
        // error result into a callback.
        report(jid, requestAddM800Contact(new M800AddContactRequest(jid, null)), listener);
    }

    @Override
    public void removeM800Contact(String jid, AddOrRemoveContactCallback listener) {
        report(jid, removeM800Contact(jid), listener);
    }

    private static void report(String jid, M800PacketError error, AddOrRemoveContactCallback listener) {
        // Both null, which subscription() returns on success, and NO_ERROR count as success.
        if (error == null || error == M800PacketError.NO_ERROR) {
            listener.onComplete(jid);
        } else {
            listener.onError(jid, new M800Error(error.code(), M800PacketError.class.getSimpleName(), error.getDescription()));
        }
    }

    private static ElvavoRoster.AddFriendRequestDirection toRosterDirection(M800AddContactRequest.Direction direction) {
        // A null direction maps to null, which callers pass on as no direction filter.
        if (direction == null) {
            return null;
        }
        return direction == M800AddContactRequest.Direction.Incoming
                ? ElvavoRoster.AddFriendRequestDirection.INCOMING : ElvavoRoster.AddFriendRequestDirection.OUTGOING;
    }

    private static M800AddContactRequest toRequest(AddFriendRequestRecord record) {
        return new M800AddContactRequest(record.getJid(),
                record.getDirection() == ElvavoRoster.AddFriendRequestDirection.INCOMING
                        ? M800AddContactRequest.Direction.Incoming : M800AddContactRequest.Direction.Outgoing,
                record.getMessage(), record.getCreationDate());
    }
}
