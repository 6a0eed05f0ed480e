/*
 * Singleton that manages custom chat rooms and relays room events to app listeners. Building the
 * instance registers it as a room listener with a null room argument. The query methods build
 * CustomChatRoom and CustomChatRoomParticipant wrappers from database records plus attribute maps
 * looked up by room id or member record id. Per-room and global listener sets are guarded by one
 * lock. Each event callback filters for CUSTOM rooms where it gets a type, copies the matching
 * listeners, and posts a Runnable through AppUtils that calls them with that copy.
 */
package com.m800.sdk.chat.impl;

import android.text.TextUtils;

import com.m800.sdk.chat.custom.IM800CustomChatRoom;
import com.m800.sdk.chat.custom.IM800CustomChatRoomListener;
import com.m800.sdk.chat.custom.IM800CustomChatRoomManager;
import com.m800.sdk.chat.custom.IM800CustomChatRoomParticipant;
import com.elvavo.chat.ElvavoChatMember;
import com.elvavo.chat.ElvavoChatRoom;
import com.elvavo.chat.ElvavoChatType;
import com.elvavo.chat.ElvavoCustomChatRoom;
import com.elvavo.connect.object.ElvavoChatRoomListener;
import com.elvavo.database.ChatParticipantRecord;
import com.elvavo.database.ChatRoomRecord;
import com.elvavo.database.DatabaseFactory;
import com.elvavo.database.RecordManager;
import com.elvavo.utils.AppUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nonnull;

/**
 * Class for managing M800 custom chat rooms
 */
public class CustomChatRoomManager implements IM800CustomChatRoomManager, ElvavoChatRoomListener {

    /**
     * Created lazily by getInstance. Because the constructor registers a listener, each new
     * instance adds one more registration.
     */
    private static CustomChatRoomManager instance;

    /**
     * Maps a room id to the listeners for that room only. Sets ignore repeated adds of the same
     * listener. Read and written only while holding lock.
     */
    private Map<String, Set<IM800CustomChatRoomListener>> roomListeners
            = new HashMap<>();
    /**
     * Listeners that receive events for every custom room; also guarded by lock.
     */
    private Set<IM800CustomChatRoomListener> globalListeners
            = new HashSet<>();
    private final Object lock = new Object();

    public static IM800CustomChatRoomManager getInstance() {
        if (instance == null) {
            instance = new CustomChatRoomManager();
        }
        return instance;
    }

    private CustomChatRoomManager() {
        // Register listener
        ElvavoChatRoom.addListener(null, this);
    }

    @Override
    public IM800CustomChatRoom createChatRoom(final String roomID) {
        if (TextUtils.isEmpty(roomID)) {
            throw new IllegalArgumentException("RoomId is null or empty!");
        }

        // getOrCreate makes sure the room exists first, so the attribute lookup and the record
        // cast below refer to that room.
        ElvavoCustomChatRoom chatRoom = ElvavoCustomChatRoom.getOrCreate(roomID);
        Map<String, String> customAttributes = ElvavoCustomChatRoom.getCustomAttributes(roomID);

        return new CustomChatRoom((ChatRoomRecord) chatRoom.getRecord(), customAttributes);
    }

    @Override
    public IM800CustomChatRoom getChatRoomById(final String roomId) {

        CustomChatRoom customRoom = null;

        if (!TextUtils.isEmpty(roomId)) {

            ChatRoomRecord record = DatabaseFactory.ChatRoomDao
                    .findOrCreateChatRoom(roomId, false, new RecordManager());

            // An empty id, a missing record, or a room of any other chat type all return null
            // instead of a wrapper.
            if (record != null && record.getType() == ElvavoChatType.CUSTOM) {
                Map<String, String> customAttributes = ElvavoCustomChatRoom.getCustomAttributes(roomId);
                customRoom = new CustomChatRoom(record, customAttributes);
            }
        }

        return customRoom;
    }

    @Nonnull
    @Override
    public List<IM800CustomChatRoom> getChatRooms() {
        // Records come ordered by queryChatRooms, and the attribute map is fetched separately for
        // each room.
        List<ChatRoomRecord> records = ChatUtils.queryChatRooms(ElvavoChatType.CUSTOM);
        List<IM800CustomChatRoom> chatRooms = new ArrayList<>();

        for (ChatRoomRecord record : records) {
            Map<String, String> customAttributes = ElvavoCustomChatRoom.getCustomAttributes(record.getRoomId());
            chatRooms.add(new CustomChatRoom(record, customAttributes));
        }

        return chatRooms;
    }

    @Override
    public boolean deleteChatRoom(final String roomId) {
        // Short-circuits on an empty id without calling removeChatRoom. Returns true only when
        // removal reports more than zero rooms removed.
        return !TextUtils.isEmpty(roomId) && ElvavoChatRoom.removeChatRoom(roomId, ElvavoChatType.CUSTOM) > 0;
    }

    @Nonnull
    @Override
    public List<IM800CustomChatRoomParticipant> getParticipants(final String roomId) {
        List<ChatParticipantRecord> participants =
                DatabaseFactory.ChatParticipantDao.listParticipants(roomId, new RecordManager());

        List<IM800CustomChatRoomParticipant> customParticipants = new ArrayList<>();

        for (ChatParticipantRecord record : participants) {
            // Member attributes are looked up by the record's own id, not by the participant id.
            Map<String, String> memberAttributes = ElvavoChatMember.getCustomAttributes(record.getId());
            customParticipants.add(new CustomChatRoomParticipant(record, memberAttributes));
        }

        return customParticipants;
    }

    @Override
    public void addChatRoomListener(IM800CustomChatRoomListener listener) {
        if (listener == null) {
            throw new NullPointerException("Listener is null!");
        }

        synchronized (lock) {
            globalListeners.add(listener);
        }
    }

    @Override
    public void addChatRoomListener(final String roomId, IM800CustomChatRoomListener listener) {
        if (listener == null) {
            throw new NullPointerException("Listener is null!");
        }

        if (TextUtils.isEmpty(roomId)) {
            throw new IllegalArgumentException("Room ID is empty!");
        }

        synchronized (lock) {
            // The set for a room is created on the first add for that room.
            Set<IM800CustomChatRoomListener> listeners = roomListeners.get(roomId);
            if (listeners == null) {
                listeners = new HashSet<>();
                roomListeners.put(roomId, listeners);
            }

            listeners.add(listener);
        }
    }

    @Override
    public void removeChatRoomListener(IM800CustomChatRoomListener listener) {
        if (listener == null) {
            throw new NullPointerException("Listener is null!");
        }

        synchronized (lock) {
            // The caller passes only the listener, so it is removed from every room's set as well
            // as from the global set.
            for (Set<IM800CustomChatRoomListener> listeners : roomListeners.values()) {
                listeners.remove(listener);
            }

            globalListeners.remove(listener);
        }
    }

    @Override
    public void onChatRoomCreated(final String roomID, final ElvavoChatType chatRoomType) {
        if (chatRoomType == ElvavoChatType.CUSTOM) {
            // The listener list is copied under the lock before posting. The Runnable works on
            // that copy, so listeners added or removed after the event do not change who is
            // called, and no callback runs while the lock is held.
            final List<IM800CustomChatRoomListener> listeners = getListenersForRoom(roomID);
            AppUtils.post(new Runnable() {
                @Override
                public void run() {
                    for (IM800CustomChatRoomListener listener : listeners) {
                        listener.onChatRoomCreated(roomID);
                    }
                }
            });
        }
    }

    @Override
    public void onChatRoomRemoved(final String roomID, final ElvavoChatType chatRoomType) {
        if (chatRoomType == ElvavoChatType.CUSTOM) {
            final List<IM800CustomChatRoomListener> listeners = getListenersForRoom(roomID);
            AppUtils.post(new Runnable() {
                @Override
                public void run() {
                    for (IM800CustomChatRoomListener listener : listeners) {
                        listener.onChatRoomRemoved(roomID);
                    }
                }
            });
        }
    }

    @Override
    public void onLastUpdateChanged(final String roomID, final ElvavoChatType chatRoomType, final Date lastUpdate) {
        if (chatRoomType == ElvavoChatType.CUSTOM) {
            final List<IM800CustomChatRoomListener> listeners = getListenersForRoom(roomID);
            AppUtils.post(new Runnable() {
                @Override
                public void run() {
                    for (IM800CustomChatRoomListener listener : listeners) {
                        listener.onLastUpdateTimeChanged(roomID, lastUpdate);
                    }
                }
            });
        }
    }

    @Override
    public void onRoomNameChanged(final String roomId, final String roomName) {
        //no-op
    }

    @Override
    public void onMemberJoined(final String roomID, final ElvavoChatType chatRoomType, final ChatParticipantRecord record) {
        if (chatRoomType == ElvavoChatType.CUSTOM) {
            final List<IM800CustomChatRoomListener> listeners = getListenersForRoom(roomID);
            // The participant and its attributes are built before posting, so listeners see the
            // attributes as they were when the member joined.
            final IM800CustomChatRoomParticipant participant =
                    new CustomChatRoomParticipant(record, ElvavoChatMember.getCustomAttributes(record.getId()));
            AppUtils.post(new Runnable() {
                @Override
                public void run() {
                    for (IM800CustomChatRoomListener listener : listeners) {
                        listener.onMemberJoined(roomID, participant, record.getJoinTime());
                    }
                }
            });
        }
    }

    @Override
    public void onMemberLeft(final String roomID, final ElvavoChatType chatRoomType, final ChatParticipantRecord record) {
        if (chatRoomType == ElvavoChatType.CUSTOM) {
            final List<IM800CustomChatRoomListener> listeners = getListenersForRoom(roomID);
            final IM800CustomChatRoomParticipant participant =
                    new CustomChatRoomParticipant(record, ElvavoChatMember.getCustomAttributes(record.getId()));
            AppUtils.post(new Runnable() {
                @Override
                public void run() {
                    for (IM800CustomChatRoomListener listener : listeners) {
                        listener.onMemberLeft(roomID, participant);
                    }
                }
            });
        }
    }

    @Override
    public void onRoomUpdated(final String roomId){
        //no-op
    }

    @Override
    public void onEmailChanged(final String roomId, final String email){
        //no-op
    }

    @Override
    public void onParticipantUpdated(final String roomId, ChatParticipantRecord record){
        //no-op
    }

    @Override
    public void onRoomDataChanged(final String roomId){
        //no-op
    }

    @Override
    public void onAttributeChanged(final String roomId, final String key, final String value) {
        // This callback carries no chat type, so no CUSTOM filter is applied and listeners of the
        // given room id are called for any room.
        final List<IM800CustomChatRoomListener> listeners = getListenersForRoom(roomId);
        AppUtils.post(new Runnable() {
            @Override
            public void run() {
                for (IM800CustomChatRoomListener listener : listeners) {
                    listener.onAttributeChanged(roomId, key, value);
                }
            }
        });
    }

    /**
     * Room-specific listeners come first, then global ones. A listener registered both for the
     * room and globally appears twice and is called twice.
     */
    private List<IM800CustomChatRoomListener> getListenersForRoom(final String roomId) {
        List<IM800CustomChatRoomListener> listeners = new ArrayList<>();
        synchronized (lock) {
            Set<IM800CustomChatRoomListener> localListeners = roomListeners.get(roomId);
            if (localListeners != null) {
                listeners.addAll(localListeners);
            }

            listeners.addAll(globalListeners);
        }

        return listeners;
    }
}
