package com.m800.sdk.contact;

import android.support.annotation.NonNull;

import com.m800.sdk.M800Error;
import com.m800.sdk.common.M800PacketError;

import java.util.Date;
import java.util.List;

import javax.annotation.Nonnegative;

/**
 * <code>IM800ContactManager</code> provides interface for managing M800 contacts,
 * such as retrieving M800 users, querying presence, adding/removing M800 users from contacts,
 * and managing and responding M800 add contact request.
 */
public interface IM800ContactManager {

    /**
     * Listener that is called whenever M800 contact roster is updated, such as
     * a new M800 add contact request is received or an add contact request is completed.
     */
    interface Listener {

        /**
         * This method is called when starting to query M800 contact roster.
         */
        void onQueryRosterStart();

        /**
         * This method is called when M800 contact roster sync
         * is aborted as an error occurred.
         *
         * @param error {@link com.m800.sdk.contact.IM800ContactManager.Error}
         */
        void onContactSyncError(Error error);

        /**
         * This method is called when M800 contact roster sync has completed.
         *
         * @param updated <code>true</code> for updated, <code>false</code> for no update made.
         */
        void onContactSyncCompleted(boolean updated);

        /**
         * This method is called when a new M800 add contact request is received.
         * Once received, the request can be retrieved through {@link #getAddContactRequest(String, M800AddContactRequest.Direction)},
         * and can be answered with {@link #acceptM800AddContactRequest(String)} or {@link #declineM800AddContactRequest(String)}.
         *
         * @param request M800 add contact request.
         */
        void onNewAddContactRequest(M800AddContactRequest request);

        /**
         * This method is called when an M800 add contact request is either accepted or declined.
         * @param jid The target IM800 contact.
         * @param direction The direction of request (Incoming request or Outgoing request)
         * @param accepted Indicates whether the request has been accepted.
         */
        void onAddContactRequestComplete(String jid, M800AddContactRequest.Direction direction, boolean accepted);
    }

    /**
     * Reported to Listener.onContactSyncError when a roster sync aborts. RosterFailed is kept only
     * so existing references still compile; new handling should test QueryRosterFailed. Constant
     * order fixes each ordinal, so removing RosterFailed would shift Unknown's ordinal for any
     * code that relies on ordinals.
     */
    enum Error {
        /**
         * Contact sync is requested too frequently.
         */
        RequestTooFrequent,

        /**
         * Another task is running.
         */
        OtherTaskRunning,

        /**
         * Not connected to the server.
         */
        NoConnection,

        /**
         * No response was received.
         */
        NoResponse,

        /**
         * Querying roster failed.
         */
        QueryRosterFailed,

        /**
         * @deprecated Use {@link #QueryRosterFailed} instead.
         */
        @Deprecated
        RosterFailed,

        /**
         * An unexpected error.
         */
        Unknown,
    }

    /**
     * Gets count of M800 add contact requests.
     *
     * @param direction {@link com.m800.sdk.contact.M800AddContactRequest.Direction}
     * @return number of add contact requests.
     */
    int getAddContactRequestsCount(M800AddContactRequest.Direction direction);

    /**
     * Gets a M800 add contact request with the JID specified.
     *
     * @param jid JID of the user who sent or received the request.
     * @param direction {@link com.m800.sdk.contact.M800AddContactRequest.Direction}
     * @return the contact request corresponded to the user.
     */
    M800AddContactRequest getAddContactRequest(String jid, M800AddContactRequest.Direction direction);

    /**
     * Gets list of M800 contact requests.
     *
     * @return List of M800 add contact requests.
     */
    @NonNull
    List<M800AddContactRequest> getM800AddContactRequests(M800AddContactRequest.Direction direction);

    /**
     * Accepts an M800 add contact request.
     *
     * @param jid JID of the user who made request to you.
     * @return Returns <code>error</code> if request fails. Otherwise <code>null</code>.
     */
    M800PacketError acceptM800AddContactRequest(String jid);

    /**
     * Declines an M800 add contact request.
     *
     * @param jid JID of the user who made request to you.
     * @return Returns <code>error</code> if request fails. Otherwise <code>null</code>.
     */
    M800PacketError declineM800AddContactRequest(String jid);

    /**
     * Cancel a request that was sent previously to remote user.
     *
     * @param jid JID of the remote user to whom you sent the request previously.
     * @return Returns <code>error</code> if request fail. Otherwise <code>null</code>.
     */
    M800PacketError cancelM800AddContactRequest(String jid);

    /**
     * Sends a request to add a remote user as a contact.
     *
     * @param request {@link com.m800.sdk.contact.M800AddContactRequest}
     * @return Returns <code>error</code> if adding remote user fails. Otherwise <code>null</code>.
     */
    M800PacketError requestAddM800Contact(M800AddContactRequest request);

    /**
     * Removes a contact.
     *
     * @param jid The JID of the contact that is going to be removed.
     * @return Returns <code>error</code> if removing the contact fails. Otherwise <code>null</code>.
     */
    M800PacketError removeM800Contact(String jid);

    /**
     * Gets a list of M800 contacts.
     *
     * @return The list of M800 contacts. Never <code>null</code>.
     * @see #startContactRoster()
     */
    @NonNull
    List<IM800Contact> getM800Contacts();

    /**
     * Gets a contact which supports M800 chat by phone number.
     *
     * @param phoneNumber The phone number registered on a contact.
     * @return The contact with specified phone number.
     */
    IM800Contact findM800ContactByPhoneNumber(String phoneNumber);

    /**
     * Retrieves a contact with specified JID.
     *
     * @param jid The key for querying contact.
     * @return The contact with specified JID.
     */
    IM800Contact findM800ContactByJID(String jid);

    /**
     * Gets a list of phone contacts.
     *
     * @return The list of phone contacts. Never <code>null</code>.
     */
    @NonNull
    List<IM800NativeContact> getM800NativeContacts();

    /**
     * Indicates whether a sync with native contact database is being performed.
     *
     * @return <code>true</code> if a sync is being performed. <code>false</code> otherwise.
     *
     * @see #startSyncNativeAddressBook(boolean)
     */
    boolean isNativeAddressBookSyncInProgress();

    /**
     * Starts a sync with native contact database.
     *
     * @param force <code>true</code> forces to sync with native contact database.
     */
    void startSyncNativeAddressBook(boolean force);


    /**
     * Sets a minimum time interval between two contact syncs.
     * @param delayInMillis The minimum time interval in milliseconds. Valid value is non-negative.
     */
    void setMinimumContactSyncTimeInterval(@Nonnegative long delayInMillis);

    /**
     * Requests a query of the M800 contact roster.
     *
     * @deprecated Use {@link #queryM800ContactRoster()} instead.
     */
    @Deprecated
    void startContactRoster();

    /**
     * Requests a query of the M800 contact roster.
     */
    void queryM800ContactRoster();

    /**
     * An interface for an event listener to receive user presence notification.
     */
    interface UserPresenceListener {

        /**
         * This method is called when user presence has been changed.
         *
         * @param jid The targeted contact JID.
         * @param presence New presence, such as Online, Offline, Hidden
         *                 {@link com.m800.sdk.contact.IM800ContactManager.UserPresence}.
         */
        void onPresenceChanged(String jid, UserPresence presence);
    }

    /**
     * Receives the result of queryLastSeen. The JID is passed back on both paths so that one
     * callback instance can serve queries for several contacts. The last-seen date comes from the
     * last-seen query, which is only sent when queryLastSeen is called with useLastSeenQuery set
     * to true.
     */
    interface QueryLastSeenCallback {

        /**
         * This method is called when a user presence query completes.
         *
         * @param jid The targeted contact JID.
         * @param presence User presence.
         * @param lastSeen Last seen date.
         *
         * @see #queryLastSeen(String, boolean, QueryLastSeenCallback)
         */
        void onComplete(String jid, UserPresence presence, Date lastSeen);

        /**
         * This method is called when a presence query fails.
         *
         * @param jid The targeted contact JID.
         * @param error See {@link com.m800.sdk.M800Error} for a description of the error.
         *
         * @see #queryLastSeen(String, boolean, QueryLastSeenCallback)
         */
        void onError(String jid, M800Error error);
    }

    /**
     * Callback for adding or removing a contact.
     */
    @Deprecated
    interface AddOrRemoveContactCallback {

        /**
         * This method is called when a contact is updated successfully.
         *
         * @param jid The modified contact.
         */
        void onComplete(String jid);

        /**
         * This method is called when a contact request encounters an error.
         *
         * @param jid The modified contact.
         * @param error See {@link com.m800.sdk.M800Error} for a description of the error.
         */
        void onError(String jid, M800Error error);
    }

    /**
     * Adds a callback to broadcast updated contact roster.
     *
     * @param listener Contact event listener of type {@link com.m800.sdk.contact.IM800ContactManager.Listener}.
     * @see #startContactRoster()
     */
    void addContactChangeListener(Listener listener);

    /**
     * Removes a listener from broadcasting updated contact roster.
     *
     * @param listener The listener of type {@link com.m800.sdk.contact.IM800ContactManager.Listener} to be removed.
     */
    void removeContactChangeListener(Listener listener);

    /**
     * Removes all listeners of contact roster change.
     */
    void clearContactChangeListeners();

    /**
     * Adds a listener of user presence.
     *
     * @param listener The listener, to be removed by calling {@link #removeUserPresenceListener(UserPresenceListener)}
     * @see com.m800.sdk.contact.IM800ContactManager.UserPresenceListener
     */
    void addUserPresenceListener(UserPresenceListener listener);

    /**
     * Removes the user presence listener that was added before.
     *
     * @param listener The targeted listener.
     */
    void removeUserPresenceListener(UserPresenceListener listener);

    /**
     * Removes all listeners of user presence.
     */
    void clearUserPresenceListener();

    /**
     * Queries user's presence and last seen.
     *
     * @param jid The targeted contact JID.
     * @param useLastSeenQuery <code>true</code> for sending a presence query along with a last seen date query.
     *                         Otherwise <code>false</code>.
     * @param listener The callback receiving the result.
     */
    void queryLastSeen(String jid, boolean useLastSeenQuery, final QueryLastSeenCallback listener);

    /**
     * Adds a contact.
     *
     * @param jid The JID of the contact that is going to be added.
     * @param listener The callback receiving the result.
     * @deprecated See {@link #requestAddM800Contact(M800AddContactRequest)} and
     * {@link #acceptM800AddContactRequest(String)}.
     *
     * @see #requestAddM800Contact(com.m800.sdk.contact.M800AddContactRequest)
     * @see #acceptM800AddContactRequest(String)
     */
    @Deprecated
    void addM800Contact(String jid, AddOrRemoveContactCallback listener);

    /**
     * Removes a contact.
     *
     * @param jid The JID of the contact that is going to be removed.
     * @param listener The callback receiving the result.
     * @deprecated Use {@link #removeM800Contact(String)} instead.
     *
     * @see #removeM800Contact(String)
     */
    @Deprecated
    void removeM800Contact(String jid, AddOrRemoveContactCallback listener);

    /**
     * Enumeration that defines all of possible user presences.
     */
    enum UserPresence{
        /**
         * Values delivered to UserPresenceListener and QueryLastSeenCallback. Hidden is a separate
         * state from Offline, so code that treats "not Online" as offline merges the two. Adding a
         * value here reaches every switch in listener code, and those switches get no compile
         * error when a case is missing.
         */
        Online,
        Offline,
        Hidden
    }

}
