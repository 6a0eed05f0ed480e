package com.m800.sdk.chat.impl;

import com.m800.sdk.chat.suc.IM800SingleUserChatRoomManager;
import com.m800.sdk.chat.suc.IM800SingleUserChatRoomParticipant;
import com.elvavo.database.ChatParticipantRecord;
import com.elvavo.database.DatabaseFactory;
import com.elvavo.database.RecordManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The one-to-one chat rooms, whose id is the other user's JID.
 */
public class SingleUserChatRoomManagerImpl implements IM800SingleUserChatRoomManager {

    private static SingleUserChatRoomManagerImpl instance;

    public static synchronized IM800SingleUserChatRoomManager getInstance() {
        if (instance == null) {
            instance = new SingleUserChatRoomManagerImpl();
        }
        return instance;
    }

    @Override
    public List<IM800SingleUserChatRoomParticipant> getParticipants(String roomID) {
        List<IM800SingleUserChatRoomParticipant> participants = new ArrayList<>();
        for (ChatParticipantRecord record : DatabaseFactory.ChatParticipantDao.listParticipants(roomID, new RecordManager())) {
            participants.add(new Participant(record));
        }
        return participants;
    }

    private static class Participant extends ChatRoomParticipantImpl implements IM800SingleUserChatRoomParticipant {

        private final String jid;

        Participant(ChatParticipantRecord record) {
            super(record);
            jid = record.getJid();
        }

        @Override
        public String getJID() {
            return jid;
        }
    }
}
