package com.m800.sdk.contact.impl;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;

import com.m800.sdk.M800Error;
import com.m800.sdk.common.M800PacketError;
import com.m800.sdk.contact.IM800Contact;
import com.m800.sdk.contact.IM800ContactManager;
import com.m800.sdk.contact.IM800NativeContact;
import com.m800.sdk.contact.M800AddContactRequest;
import com.elvavo.ElvavoLogger;
import com.elvavo.account.PinYinUtil;
import com.elvavo.channel.ElvavoChannel;
import com.elvavo.connect.ElvavoRoster;
import com.elvavo.connect.impl.ElvavoConnectImpl;
import com.elvavo.database.AddFriendRequestRecord;
import com.elvavo.database.DatabaseFactory;
import com.elvavo.database.ElvavoTable;
import com.elvavo.database.ElvavoUserViewRecord;
import com.elvavo.database.NativeContactRecord;
import com.elvavo.database.RecordManager;
import com.elvavo.utils.AppUtils;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.annotation.Nonnegative;

/**
 * The user's contacts: the users of the service in the roster, the add-contact requests, and the
 * device's address book synced into the SDK's database.
 */
public class ContactManagerImpl implements IM800ContactManager {

    private static final String TAG = ContactManagerImpl.class.getSimpleName();
    private static ContactManagerImpl instance;

    private final Context context;
    private final Set<Listener> listeners = new CopyOnWriteArraySet<>();
    private final Set<UserPresenceListener> presenceListeners = new CopyOnWriteArraySet<>();
    private final AtomicBoolean syncingAddressBook = new AtomicBoolean();
    private volatile long minimumSyncInterval;
    private volatile long lastAddressBookSync;

    private ContactManagerImpl(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized IM800ContactManager getInstance(Context context) {
        if (instance == null) {
            instance = new ContactManagerImpl(context);
        }
        return instance;
    }

    @Override
    public int getAddContactRequestsCount(M800AddContactRequest.Direction direction) {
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
        return subscription(jid);
    }

    @Override
    public M800PacketError declineM800AddContactRequest(String jid) {
        return subscription(jid);
    }

    @Override
    public M800PacketError cancelM800AddContactRequest(String jid) {
        return subscription(jid);
    }

    @Override
    public M800PacketError requestAddM800Contact(M800AddContactRequest request) {
        return subscription(request.getJID());
    }

    @Override
    public M800PacketError removeM800Contact(String jid) {
        return subscription(jid);
    }

    /**
     * Subscriptions are presence stanzas, which the channel does not send yet: without a
     * connection the answer is that the network is not available.
     */
    private M800PacketError subscription(String jid) {
        if (!isConnected()) {
            return M800PacketError.NETWORK_NOT_AVAILABLE;
        }
        ElvavoLogger.warn(TAG, "No presence stanza can be sent for " + jid);
        return M800PacketError.UNDEFINED;
    }

    @NonNull
    @Override
    public List<IM800Contact> getM800Contacts() {
        return queryContacts(null, null);
    }

    @Override
    public IM800Contact findM800ContactByPhoneNumber(String phoneNumber) {
        List<IM800Contact> contacts = queryContacts("phoneNumber=?", new String[]{phoneNumber});
        return contacts.isEmpty() ? null : contacts.get(0);
    }

    @Override
    public IM800Contact findM800ContactByJID(String jid) {
        List<IM800Contact> contacts = queryContacts("jid=?", new String[]{jid});
        return contacts.isEmpty() ? null : contacts.get(0);
    }

    private List<IM800Contact> queryContacts(String where, String[] whereArgs) {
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
        if (!force && System.currentTimeMillis() - lastAddressBookSync < minimumSyncInterval) {
            return;
        }
        if (syncingAddressBook.compareAndSet(false, true)) {
            AppUtils.runInBackground(new Runnable() {
                @Override
                public void run() {
                    try {
                        syncNativeAddressBook();
                        lastAddressBookSync = System.currentTimeMillis();
                    } finally {
                        syncingAddressBook.set(false);
                    }
                }
            });
        }
    }

    /**
     * Stores each address-book contact with its name, pinyin, e-mail addresses and phone numbers,
     * a number counting as a user's when a known user has it; contacts gone from the address book
     * are deleted.
     */
    private void syncNativeAddressBook() {
        if (context.checkCallingOrSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            ElvavoLogger.warn(TAG, "No permission to read the address book");
            return;
        }
        Map<Long, NativeContactRecord> contacts = new LinkedHashMap<>();
        Map<Long, List<String>> emails = new LinkedHashMap<>();
        Map<Long, List<NativeContactRecord.PhoneNumberEntry>> phones = new LinkedHashMap<>();
        RecordManager recordManager = new RecordManager();
        Set<String> userNumbers = new HashSet<>();
        for (String number : recordManager.queryColumn(ElvavoTable.ElvavoUser, "phoneNumber", "phoneNumber IS NOT NULL", null)) {
            userNumbers.add(digits(number));
        }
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
            NativeContactRecord contact = contacts.get(id);
            if (contact == null) {
                contact = DatabaseFactory.NativeContactDao.findOrCreateNativeContact(id, true, recordManager);
                contact.setName(cursor.getString(1));
                contact.setPinYinName(PinYinUtil.getPinYin(cursor.getString(1)));
                contacts.put(id, contact);
                emails.put(id, new ArrayList<String>());
                phones.put(id, new ArrayList<NativeContactRecord.PhoneNumberEntry>());
            }
            if (value == null) {
                continue;
            }
            if (ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE.equals(cursor.getString(2))) {
                emails.get(id).add(value);
            } else {
                phones.get(id).add(new NativeContactRecord.PhoneNumberEntry(value, userNumbers.contains(digits(value))));
            }
        }
        cursor.close();
        for (Map.Entry<Long, NativeContactRecord> entry : contacts.entrySet()) {
            NativeContactRecord contact = entry.getValue();
            boolean user = false;
            for (NativeContactRecord.PhoneNumberEntry phone : phones.get(entry.getKey())) {
                user |= phone.isM800User;
            }
            contact.setEmailAddresses(emails.get(entry.getKey()));
            contact.setPhoneNumbers(phones.get(entry.getKey()));
            contact.setM800User(user);
        }
        for (NativeContactRecord stored : recordManager.<NativeContactRecord>queryWhere(ElvavoTable.NativeContact, null, null)) {
            if (!contacts.containsKey(stored.getContactId())) {
                recordManager.deleteById(ElvavoTable.NativeContact, stored.getId2());
            }
        }
        recordManager.saveAll();
    }

    private static String digits(String number) {
        return number.replaceAll("[^0-9]", "");
    }

    @Override
    public void setMinimumContactSyncTimeInterval(@Nonnegative long delayInMillis) {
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
     * The roster answer is not read from the channel yet: without a connection the listeners are
     * told there is none.
     */
    @Override
    public void queryM800ContactRoster() {
        for (Listener listener : listeners) {
            listener.onContactSyncError(isConnected() ? Error.QueryRosterFailed : Error.NoConnection);
        }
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
     * The last-activity answer is not read from the channel yet: without a connection the
     * callback gets the network error.
     */
    @Override
    public void queryLastSeen(String jid, boolean useLastSeenQuery, QueryLastSeenCallback listener) {
        M800PacketError error = isConnected() ? M800PacketError.UNDEFINED : M800PacketError.NETWORK_NOT_AVAILABLE;
        listener.onError(jid, new M800Error(error.code(), M800PacketError.class.getSimpleName(), error.getDescription()));
    }

    @Override
    public void addM800Contact(String jid, AddOrRemoveContactCallback listener) {
        report(jid, requestAddM800Contact(new M800AddContactRequest(jid, null)), listener);
    }

    @Override
    public void removeM800Contact(String jid, AddOrRemoveContactCallback listener) {
        report(jid, removeM800Contact(jid), listener);
    }

    private static void report(String jid, M800PacketError error, AddOrRemoveContactCallback listener) {
        if (error == null || error == M800PacketError.NO_ERROR) {
            listener.onComplete(jid);
        } else {
            listener.onError(jid, new M800Error(error.code(), M800PacketError.class.getSimpleName(), error.getDescription()));
        }
    }

    private static boolean isConnected() {
        ElvavoChannel channel = ElvavoConnectImpl.getInstance().getChannel();
        return channel != null && channel.isConnected();
    }

    private static ElvavoRoster.AddFriendRequestDirection toRosterDirection(M800AddContactRequest.Direction direction) {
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
