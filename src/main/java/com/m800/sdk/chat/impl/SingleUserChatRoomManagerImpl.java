/*
 * Gives one lazily built manager of one-to-one rooms. At construction it registers a RoomEvents
 * listener with ElvavoChatRoom, so events reach this class only after the first getInstance call.
 * App listeners live in a copy-on-write set. Room creation, removal and last-update events of
 * NATIVE type are each handed to AppUtils.post, and the posted task walks the set. Participant
 * lists are read from the database on each call and wrapped as Participant objects.
 */
package com.m800.sdk.chat.impl;

import com.m800.sdk.chat.suc.IM800SingleUserChatRoomListener;
import com.m800.sdk.chat.suc.IM800SingleUserChatRoomManager;
import com.m800.sdk.chat.suc.IM800SingleUserChatRoomParticipant;
import com.elvavo.chat.ElvavoChatRoom;
import com.elvavo.chat.ElvavoChatType;
import com.elvavo.connect.object.ElvavoChatRoomListener;
import com.elvavo.database.ChatParticipantRecord;
import com.elvavo.database.DatabaseFactory;
import com.elvavo.database.RecordManager;
import com.elvavo.utils.AppUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The one-to-one chat rooms, whose id is the other user's JID.
 */
public class SingleUserChatRoomManagerImpl implements IM800SingleUserChatRoomManager {

    private static SingleUserChatRoomManagerImpl instance;

    /**
     * A listener added twice is kept once. Each dispatch loop walks a snapshot, so adding or
     * removing a listener during a callback cannot break that loop.
     */
    private final Set<IM800SingleUserChatRoomListener> listeners = new CopyOnWriteArraySet<>();

    private SingleUserChatRoomManagerImpl() {
        // Because getInstance builds the manager only once, this class registers exactly one
        // RoomEvents with the engine.
        ElvavoChatRoom.addListener(null, new RoomEvents());
    }

    public static synchronized IM800SingleUserChatRoomManager getInstance() {
        if (instance == null) {
            instance = new SingleUserChatRoomManagerImpl();
        }
        return instance;
    }

    @Override
    public List<IM800SingleUserChatRoomParticipant> getParticipants(String roomID) {
        List<IM800SingleUserChatRoomParticipant> participants = new ArrayList<>();
        // Each call queries with a fresh RecordManager and wraps every returned record, so the
        // list holds one participant per record.
        for (ChatParticipantRecord record : DatabaseFactory.ChatParticipantDao.listParticipants(roomID, new RecordManager())) {
            participants.add(new Participant(record));
        }
        return participants;
    }

    @Override
    public void addChatRoomListener(IM800SingleUserChatRoomListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeChatRoomListener(IM800SingleUserChatRoomListener listener) {
        listeners.remove(listener);
    }

    /**
     * The engine's events of one-to-one rooms, posted to the listeners; the others are ignored.
     */
    private class RoomEvents implements ElvavoChatRoomListener {

        @Override
        public void onChatRoomCreated(final String roomId, ElvavoChatType type) {
            // Only NATIVE rooms are relayed; events for every other chat type are dropped here.
            if (type == ElvavoChatType.NATIVE) {
                AppUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        // The set is read when the posted task runs, not when the event arrives,
                        // so a listener added in between still hears this event.
                        for (IM800SingleUserChatRoomListener listener : listeners) {
                            listener.onChatRoomCreated(roomId);
                        }
                    }
                });
            }
        }

        @Override
        public void onChatRoomRemoved(final String roomId, ElvavoChatType type) {
            if (type == ElvavoChatType.NATIVE) {
                AppUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        for (IM800SingleUserChatRoomListener listener : listeners) {
                            listener.onChatRoomRemoved(roomId);
                        }
                    }
                });
            }
        }

        /**
         * The engine's last-update event is relayed as onLastUpdateTimeChanged, with the same Date
         * object the engine passed.
         */
        @Override
        public void onLastUpdateChanged(final String roomId, ElvavoChatType type, final Date lastUpdate) {
            if (type == ElvavoChatType.NATIVE) {
                AppUtils.post(new Runnable() {
                    @Override
                    public void run() {
                        for (IM800SingleUserChatRoomListener listener : listeners) {
                            listener.onLastUpdateTimeChanged(roomId, lastUpdate);
                        }
                    }
                });
            }
        }

        /**
         * This and the handlers below do nothing, so one-to-one listeners hear only of creation,
         * removal and update-time changes.
         */
        @Override
        public void onRoomNameChanged(String roomId, String roomName) {
        }

        @Override
        public void onMemberJoined(String roomId, ElvavoChatType type, ChatParticipantRecord record) {
        }

        @Override
        public void onMemberLeft(String roomId, ElvavoChatType type, ChatParticipantRecord record) {
        }

        @Override
        public void onRoomUpdated(String roomId) {
        }

        @Override
        public void onEmailChanged(String roomId, String email) {
        }

        @Override
        public void onParticipantUpdated(String roomId, ChatParticipantRecord record) {
        }

        @Override
        public void onRoomDataChanged(String roomId) {
        }

        @Override
        public void onAttributeChanged(String roomId, String key, String value) {
        }
    }

    private static class Participant extends ChatRoomParticipantImpl implements IM800SingleUserChatRoomParticipant {

        private final String jid;

        Participant(ChatParticipantRecord record) {
            super(record);
            // The JID is read once here; getJID answers that value even if the record changes
            // later.
            jid = record.getJid();
        }

        @Override
        public String getJID() {
            return jid;
        }
    }
}
