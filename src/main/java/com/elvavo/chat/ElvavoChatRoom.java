/*
 * Keeps the chat rooms of the engine and moves messages between the local tables and the live
 * channel, mostly through static state: a room cache, listener registrations for one room or every
 * room, the room the user is viewing, and one incoming-message thread. Loading the class wires it
 * up, registering one record listener on five tables and one packet listener on the connection
 * singleton. The create methods only store an outgoing message as delivering;
 * resendPendingMessages is the path here that writes such rows to the channel. Media goes another
 * way: the row is stored as processing, a file allocation is requested by IQ, the file is
 * uploaded, and only then is the message sent. Incoming stanzas either move an outgoing row
 * forward along PROGRESS through advance or are stored by receive, which also answers receipt
 * requests.
 */
package com.elvavo.chat;

import android.graphics.Bitmap;

import com.m800.sdk.IM800Message.MessageContentType;
import com.m800.sdk.IM800Message.MessageDirection;
import com.m800.sdk.IM800Message.MessageStatus;
import com.m800.sdk.IM800Message.MessageType;
import com.m800.sdk.IM800Room;
import com.elvavo.ElvavoLogger;
import com.elvavo.channel.ElvavoChannel;
import com.elvavo.channel.packet.IqPacket;
import com.elvavo.channel.packet.filter.PacketClassFilter;
import com.elvavo.channel.packet.filetransfer.FileAllocateResult;
import com.elvavo.channel.packet.filetransfer.SharingAllocateRequest;
import com.elvavo.connect.impl.ElvavoConnectImpl;
import com.elvavo.connect.object.ElvavoChatRoomListener;
import com.elvavo.connect.object.IMessageViewListener;
import com.elvavo.connect.object.IncomingPacketListener;
import com.elvavo.connect.object.IqResponseListener;
import com.elvavo.database.ChatMessageRecord;
import com.elvavo.database.ChatParticipantRecord;
import com.elvavo.database.ChatRoomRecord;
import com.elvavo.database.DBSmsMessage;
import com.elvavo.database.DatabaseFactory;
import com.elvavo.database.DbRecord;
import com.elvavo.database.ElvavoDatabase;
import com.elvavo.database.ElvavoTable;
import com.elvavo.database.MediaItemRecord;
import com.elvavo.database.RecordManager;
import com.elvavo.filetransfer.FileTransferUtils;
import com.elvavo.filetransfer.IFileTransferListener;
import com.elvavo.type.ElvavoError;
import com.elvavo.utils.AppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import org.jivesoftware.smack.packet.Packet;

/**
 * A chat room of the chat engine. Messages sent in a room are stored, then written to the live
 * channel; messages, receipts and typing states from the channel come in through
 * {@link #processIncomingMessage(ElvavoMessage)}. Every stored change of a message, media item,
 * room or participant reaches the registered listeners through the record layer. The message
 * stanzas of the connection are taken in the order they come, off its reader thread.
 */
public class ElvavoChatRoom {

    private static final String TAG = "ElvavoChatRoom";
    /**
     * This body and this special-element name together mark a message as a shared location;
     * createForwardMessage keeps both, because it copies the body and the SPECIAL element.
     */
    private static final String LOCATION_BODY = "location share";
    private static final String LOCATION_NAME = "MALocationShare";
    /**
     * How far an outgoing message has got; a status only moves forward in this order.
     */
    private static final List<MessageStatus> PROGRESS = Arrays.asList(MessageStatus.OUTGOING_PROCESSING,
            MessageStatus.OUTGOING_DELIVERING, MessageStatus.OUTGOING_SERVER_RECEIVED,
            MessageStatus.OUTGOING_DELIVERED, MessageStatus.OUTGOING_CLIENT_RECEIVED);

    /**
     * Rooms in use, by room id.
     */
    public static final Map<String, ElvavoChatRoom> roomCache = new ConcurrentHashMap<>();

    /**
     * Registrations are only appended, never checked for duplicates, so adding a listener twice
     * makes it called twice; copy-on-write lets the record and incoming threads iterate over a
     * snapshot while others add.
     */
    private static final List<Registration<IMessageViewListener>> messageViewListeners = new CopyOnWriteArrayList<>();
    private static final List<Registration<ElvavoChatRoomListener>> roomListeners = new CopyOnWriteArrayList<>();
    /**
     * Written by the caller's thread and read on the incoming thread in receive, hence volatile.
     */
    private static volatile String currentRoomId;
    /**
     * One thread, so incoming stanzas are processed one at a time in arrival order and never on
     * the connection's reader thread; as a daemon thread it does not keep the process alive.
     */
    private static final ExecutorService incoming = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, TAG);
            thread.setDaemon(true);
            return thread;
        }
    });

    static {
        // A single listener serves all five tables; it is registered once, when the class is first
        // loaded, so no events reach room listeners before something touches this class.
        RecordManager.RecordListener listener = new RecordManager.RecordListener() {
            @Override
            public void onChanged(DbRecord record) {
                onRecordChanged(record);
            }
        };
        for (ElvavoTable table : new ElvavoTable[]{ElvavoTable.ChatMessage, ElvavoTable.MediaItem,
                ElvavoTable.SmsMessage, ElvavoTable.ChatRoom, ElvavoTable.ChatParticipant}) {
            RecordManager.addListener(table, listener);
        }
        // The PacketClassFilter passes only ElvavoMessage stanzas to this listener.
        ElvavoConnectImpl.getInstance().addPacketListener(new IncomingPacketListener() {
            @Override
            public void processPacket(Packet packet) {
                // The stanza is parsed again from its XML text; a stanza that does not parse
                // (null) is dropped without a trace.
                final ElvavoMessage message = ElvavoMessage.parse(packet.toXML().toString());
                if (message != null) {
                    // Parsing happens on the reader thread, but storing and notifying run on the
                    // incoming executor.
                    incoming.execute(new Runnable() {
                        @Override
                        public void run() {
                            processIncomingMessage(message);
                        }
                    });
                }
            }
        }, new PacketClassFilter(ElvavoMessage.class));
    }

    private final String roomId;
    private final ElvavoChatType chatType;

    /**
     * Not public: rooms are obtained through getChatRoom or getOrCreate, which pick the subclass
     * from the stored type and cache the instance.
     */
    ElvavoChatRoom(String roomId, ElvavoChatType chatType) {
        this.roomId = roomId;
        this.chatType = chatType;
    }

    /**
     * Registers a listener of the stored messages of one room, or of all rooms for a null id.
     */
    public static void addMessageViewListener(IMessageViewListener listener, String roomId) {
        // A null room id makes the listener hear every room, see Registration.forRoom.
        messageViewListeners.add(new Registration<>(roomId, listener));
    }

    /**
     * Registers a listener of one room, or of all rooms for a null id.
     */
    public static void addListener(String roomId, ElvavoChatRoomListener listener) {
        roomListeners.add(new Registration<>(roomId, listener));
    }

    /**
     * The stored room of this id, or null when there is none.
     */
    public static ElvavoChatRoom getChatRoom(String roomId) {
        // The cache comes first; on a miss the row is only looked up (create is false), and a
        // missing row returns null without caching, so the next call reads the database again.
        ElvavoChatRoom room = roomCache.get(roomId);
        if (room == null) {
            ChatRoomRecord record = DatabaseFactory.ChatRoomDao.findOrCreateChatRoom(roomId, false, new RecordManager());
            if (record != null) {
                // A CUSTOM row gets an ElvavoCustomChatRoom; every other type gets a plain room
                // that carries the stored type.
                room = record.getType() == ElvavoChatType.CUSTOM ? new ElvavoCustomChatRoom(roomId)
                        : new ElvavoChatRoom(roomId, record.getType());
                roomCache.put(roomId, room);
            }
        }
        return room;
    }

    /**
     * The room of this id, stored first as a new room of the type when there is none.
     */
    static ElvavoChatRoom getOrCreate(String roomId, ElvavoChatType type) {
        // The type and creation date are set only on a new row, so a room that already exists
        // keeps its stored type even when the caller passes another.
        if (getChatRoom(roomId) == null) {
            RecordManager recordManager = new RecordManager();
            ChatRoomRecord record = DatabaseFactory.ChatRoomDao.findOrCreateChatRoom(roomId, true, recordManager);
            if (record.isNew()) {
                record.setType(type);
                record.setCreationDate(System.currentTimeMillis());
                // The row is saved before the second lookup, so getChatRoom finds it and caches
                // the new instance.
                recordManager.saveAll();
            }
        }
        return getChatRoom(roomId);
    }

    public String getRoomId() {
        return roomId;
    }

    public IM800Room.RoomType getType() {
        // NATIVE, and any type not listed here, maps to USER.
        switch (chatType) {
            case GROUP:
                return IM800Room.RoomType.GROUP;
            case SMS:
                return IM800Room.RoomType.SMS;
            case SYSTEM_TEAM:
                return IM800Room.RoomType.SYSTEM_TEAM;
            case CUSTOM:
                return IM800Room.RoomType.CUSTOM;
            default:
                return IM800Room.RoomType.USER;
        }
    }

    /**
     * The room's row as it is stored now.
     */
    public DbRecord getRecord() {
        // Read fresh on every call instead of being cached; the answer is whatever the DAO finds
        // for the id, as no row is created.
        return DatabaseFactory.ChatRoomDao.findOrCreateChatRoom(roomId, false, new RecordManager());
    }

    /**
     * A typing state for the room; it is not stored.
     */
    public ElvavoMessage createChatStateMessage(ElvavoMessage.MessageState state) {
        // Addressed to the room id with the room's message type; COMPOSING gives the composing
        // element and every other state gives active.
        ElvavoMessage message = ElvavoMessage.create(roomId, messageType());
        message.addElement(new MessageElementFactory.ChatStateElement(state == ElvavoMessage.MessageState.COMPOSING
                ? MessageElementType.CHATSTATES_COMPOSING : MessageElementType.CHATSTATES_ACTIVE));
        return message;
    }

    public ElvavoMessage createTextMessage(String text) {
        // No coordinates are passed, so store records no location.
        return storeOutgoing(newMessage(MessageContentType.normal, text, null, null));
    }

    public ElvavoMessage createLocatedTextMessage(String text, double latitude, double longitude) {
        return storeOutgoing(newMessage(MessageContentType.normal, text, latitude, longitude));
    }

    /**
     * A shared location: the location body with its special name.
     */
    public ElvavoMessage createLocationMessage(double latitude, double longitude) {
        // The content type stays normal; a location share differs from text only by its body, its
        // coordinates and the SPECIAL element.
        ElvavoMessage message = newMessage(MessageContentType.normal, LOCATION_BODY, latitude, longitude);
        message.addElement(new MessageElementFactory.SpecialElement(LOCATION_NAME));
        return storeOutgoing(message);
    }

    public ElvavoMessage createEphemeralMessage(String data, int ttl) {
        return createEphemeral(data, ttl, null, null);
    }

    public ElvavoMessage createLocatedEphemeralMessage(String data, int ttl, double latitude, double longitude) {
        return createEphemeral(data, ttl, latitude, longitude);
    }

    /**
     * The body is null and the data goes in its own element with its time to live; storeMedia
     * copies both onto a media item when the ephemeral content type counts as media.
     */
    private ElvavoMessage createEphemeral(String data, int ttl, Double latitude, Double longitude) {
        ElvavoMessage message = newMessage(MessageContentType.ephemeral, null, latitude, longitude);
        message.addElement(new MessageElementFactory.EphemeralData(data, ttl));
        return storeOutgoing(message);
    }

    /**
     * The content of a stored message, as a new message of this room.
     */
    public ElvavoMessage createForwardMessage(ElvavoMessage source) {
        // The location is taken from the source's content element; with no content element both
        // coordinates are null and no location is stored.
        MessageElementFactory.ContentElement content = (MessageElementFactory.ContentElement) source.getElement(MessageElementType.CONTENT);
        ElvavoMessage message = newMessage(source.getContentType(), source.getBody(),
                content != null ? content.getLatitude() : null, content != null ? content.getLongitude() : null);
        // Copying EMBEDDED_FILE makes a forwarded media message point at the file already on the
        // server, so nothing is uploaded again; the receipt request comes from newMessage.
        for (MessageElementType type : new MessageElementType[]{MessageElementType.SPECIAL, MessageElementType.EMBEDDED_FILE}) {
            if (source.getElement(type) != null) {
                message.addElement(source.getElement(type));
            }
        }
        return storeOutgoing(message);
    }

    /**
     * Stores an image message and uploads the file; the message is sent once the file is on the
     * file server. The transfer id is the message id unless one is given.
     */
    public void sendImage(File file, String thumbnail, IFileTransferListener listener, Double latitude,
                          Double longitude, String transferId) {
        // Images have no length (0) and are never transcoded.
        sendMedia(MessageContentType.image, file, thumbnail, 0, false, listener, latitude, longitude, transferId);
    }

    /**
     * As {@link #sendImage}, for a video of the length in seconds; its thumbnail is the given
     * Base64 image, or else the bitmap's when one is wanted.
     */
    public void sendVideo(File file, Bitmap thumbnail, float length, boolean transcode, boolean withThumbnail,
                          IFileTransferListener listener, Double latitude, Double longitude, String transferId,
                          String thumbnailData) {
        // A given Base64 thumbnail wins; otherwise the bitmap is encoded as JPEG at quality 100,
        // but only when a thumbnail is wanted and the bitmap is not recycled, else no thumbnail is
        // stored.
        if (thumbnailData == null && withThumbnail && thumbnail != null && !thumbnail.isRecycled()) {
            thumbnailData = FileTransferUtils.encodeBitmap(thumbnail, Bitmap.CompressFormat.JPEG, 100);
        }
        sendMedia(MessageContentType.video, file, thumbnailData, length, transcode, listener, latitude, longitude, transferId);
    }

    public void sendAudio(File file, float length, boolean transcode, IFileTransferListener listener, Double latitude,
                          Double longitude, String transferId) {
        // Audio carries no thumbnail.
        sendMedia(MessageContentType.audio, file, null, length, transcode, listener, latitude, longitude, transferId);
    }

    private void sendMedia(MessageContentType type, final File file, String thumbnail, final float length,
                           boolean transcode, final IFileTransferListener listener, Double latitude, Double longitude,
                           String transferId) {
        final ElvavoMessage message = newMessage(type, null, latitude, longitude);
        final RecordManager recordManager = new RecordManager();
        // The row is stored as processing before any network step, so the UI sees the message at
        // once and a later failure has a row to mark.
        final ChatMessageRecord record = store(message, MessageDirection.OUTGOING, MessageStatus.OUTGOING_PROCESSING,
                currentJid(), peerJid(), recordManager);
        final MediaItemRecord media = DatabaseFactory.MediaItemDao.findOrCreateMediaItem(record, true, recordManager);
        media.setFileLocalPath(file.getAbsolutePath());
        media.setThumbnail(thumbnail);
        // One saveAll commits the message row, the room's last update and the media item with its
        // local path and thumbnail together.
        recordManager.saveAll();
        message.setChatMessage(record);
        // The caller learns the message id first; its transfer id falls back to that id, e.g. a
        // null transferId for message "abc" reports ("abc", "abc").
        listener.onFileTransferCreated(message.getPacketID(), transferId != null ? transferId : message.getPacketID());

        // A one-element array, because the anonymous listeners can only capture effectively final
        // locals; the allocation callback writes the URL and onTransferFinished reads it.
        final String[] fileUrl = new String[1];
        // Wraps the caller's listener: progress is passed straight through, while finishing and
        // failing first update the stored row.
        final IFileTransferListener upload = new IFileTransferListener() {
            @Override
            public void onFileTransferCreated(String fileTransferId, String transferId) {
            }

            @Override
            public void onTransferStarted(String localAddress, long size) {
                listener.onTransferStarted(localAddress, size);
            }

            @Override
            public void onTransferred(long sent) {
                listener.onTransferred(sent);
            }

            @Override
            public void onTransferFinished(int code, String text, String response, Map<String, String> headers) {
                // Records the URL granted by the allocation, the file's size at finish time, and
                // the media length, which is 0 for images.
                MessageElementFactory.EmbeddedFile embedded = new MessageElementFactory.EmbeddedFile(fileUrl[0],
                        file.length(), length);
                media.setEmbeddedFile(embedded);
                // Saved as delivering before the write, so if the process stops before the send,
                // resendPendingMessages picks the row up.
                record.setStatus(MessageStatus.OUTGOING_DELIVERING);
                recordManager.saveAll();
                message.addElement(embedded);
                // The embedded file is added to the message only after upload, so the message that
                // goes out carries the file URL.
                int sent = send(message);
                if (sent != ElvavoError.NO_ERROR.code()) {
                    // A failed write is turned into a transfer failure, so the caller sees
                    // onTransferFailed instead of onTransferFinished and the row becomes failed.
                    onTransferFailed(sent, "Message not sent");
                    return;
                }
                listener.onTransferFinished(code, text, response, headers);
            }

            @Override
            public void onTransferFailed(int code, String text) {
                // Every failure path ends here: no channel, an allocation refused or of the wrong
                // kind, a request not written, an upload error or a failed send.
                record.setStatus(MessageStatus.OUTGOING_DELIVERY_FAILED);
                recordManager.saveAll();
                listener.onTransferFailed(code, text);
            }
        };

        ElvavoChannel channel = ElvavoConnectImpl.getInstance().getChannel();
        // Checked before the allocation request; in this case the failure reaches the caller on
        // its own thread before sendMedia returns.
        if (channel == null || !channel.isConnected()) {
            upload.onTransferFailed(ElvavoError.NETWORK_NOT_AVAILABLE.code(), "Connection is not valid");
            return;
        }
        // A group allocation names the group id; any other room names the room id as the recipient
        // address.
        SharingAllocateRequest request = new SharingAllocateRequest(type, transcode);
        if (chatType == ElvavoChatType.GROUP) {
            request.setGroupId(roomId);
        } else {
            request.addAddress(MessageElementFactory.MessageAddresses.Type.to, roomId);
        }
        int code = channel.sendIq(request, new IqResponseListener() {
            @Override
            public void onResponse(String id, final IqPacket packet) {
                // An answer of any other kind fails the transfer, since there would be no URL or
                // token to upload with.
                if (!(packet instanceof FileAllocateResult)) {
                    upload.onTransferFailed(ElvavoError.INVALID_PACKET.code(), "Not a file allocation");
                    return;
                }
                final FileAllocateResult allocation = (FileAllocateResult) packet;
                fileUrl[0] = allocation.getUrl();
                // The upload runs through AppUtils.runInBackground, so onResponse returns without
                // waiting for the transfer.
                AppUtils.runInBackground(new Runnable() {
                    @Override
                    public void run() {
                        FileTransferUtils.upload(file, allocation.getUrl(), allocation.getToken(), upload);
                    }
                });
            }

            @Override
            public void onError(IqPacket packet) {
                upload.onTransferFailed(ElvavoError.BAD_REQUEST.code(), "File allocation refused");
            }
        });
        // The request was not written, so no answer will come and the failure has to be reported
        // here.
        if (code != ElvavoError.NO_ERROR.code()) {
            upload.onTransferFailed(code, "File allocation not sent");
        }
    }

    /**
     * Sends a displayed mark for an incoming message to its sender, and counts the message read.
     */
    public static void sendDisplayedReceipt(String messageId) {
        RecordManager recordManager = new RecordManager();
        ChatMessageRecord record = DatabaseFactory.ChatMessageDao.findOrCreateMessage(messageId, false, recordManager);
        // Unknown ids and outgoing messages are ignored; only the lookup is done, never a create.
        if (record == null || record.getDirection() != MessageDirection.INCOMING) {
            return;
        }
        // Unread becomes read; any other status is left as it is.
        if (record.getStatus() == MessageStatus.INCOMING_UNREAD) {
            record.setStatus(MessageStatus.INCOMING_READ);
        }
        // A sender id of -1 (no sender stored) falls back to the room id as the receipt's address.
        ChatParticipantRecord sender = record.getSenderId() >= 0
                ? (ChatParticipantRecord) recordManager.findById(ElvavoTable.ChatParticipant, record.getSenderId()) : null;
        ElvavoMessage receipt = ElvavoMessage.create(sender != null ? sender.getJid() : record.getRoomId(), MessageType.chat);
        receipt.addElement(new MessageElementFactory.ReceiptElement(MessageElementType.DISPLAYED, messageId));
        // The sent flag is set only on NO_ERROR; the read status is saved either way.
        if (send(receipt) == ElvavoError.NO_ERROR.code()) {
            record.setReceiptSent(true);
        }
        recordManager.saveAll();
    }

    /**
     * Sends the displayed marks of the read messages whose mark has not gone out yet.
     */
    public static void resendDisplayedReceipts() {
        // Selects incoming rows stored as read whose displayed column is 0; each one is handled by
        // sendDisplayedReceipt, which loads its row again.
        List<ChatMessageRecord> pending = new RecordManager().queryWhere(ElvavoTable.ChatMessage,
                "direction=? AND status=? AND displayed=?",
                new String[]{MessageDirection.INCOMING.name(), MessageStatus.INCOMING_READ.name(), "0"});
        for (ChatMessageRecord record : pending) {
            sendDisplayedReceipt(record.getMessageId());
        }
    }

    /**
     * Sends again each outgoing message still delivering: one stored while there was no
     * connection, or sent before the connection was lost and not taken by the service.
     */
    public static void resendPendingMessages() {
        RecordManager recordManager = new RecordManager();
        // Ordered by date and then row id, so messages go out in the order they were stored, even
        // when two share a millisecond.
        List<ChatMessageRecord> pending = recordManager.queryWhereOrdered(ElvavoTable.ChatMessage, "direction=? AND status=?",
                new String[]{MessageDirection.OUTGOING.name(), MessageStatus.OUTGOING_DELIVERING.name()}, "date, _id");
        for (ChatMessageRecord record : pending) {
            ElvavoChatRoom room = getChatRoom(record.getRoomId());
            ElvavoMessage message = ElvavoMessage.getMessage(record.getMessageId(), recordManager);
            // Rows whose room or message cannot be loaded are skipped and stay delivering for the
            // next call.
            if (room != null && message != null) {
                // The type is taken again from the room, so a group message goes out as groupchat
                // whatever was stored.
                message.setType(room.messageType());
                // A receipt request is ensured, so the service answers with a receipt that moves
                // the row forward through advance.
                if (message.getElement(MessageElementType.RECEIPT_REQUEST) == null) {
                    message.addElement(new MessageElementFactory.ReceiptElement(MessageElementType.RECEIPT_REQUEST, null));
                }
                // The result is not checked; a failed write leaves the row delivering, to be tried
                // on the next call.
                send(message);
            }
        }
    }

    /**
     * The room the user is looking at; its incoming messages are stored as read.
     */
    public static void setCurrentRoomId(String roomId) {
        // Compared by equals in receive; null means no room is open, and every incoming message is
        // then stored as unread.
        currentRoomId = roomId;
    }

    public static int removeMessage(String messageId) {
        return DatabaseFactory.ChatMessageDao.markMessageRemoved(messageId);
    }

    /**
     * Deletes the room of this type with its messages and participants; answers the rooms
     * deleted.
     */
    public static int removeChatRoom(String roomId, ElvavoChatType type) {
        // Messages and participants are deleted only when a room row was deleted, so a wrong type
        // deletes nothing.
        int rows = DatabaseFactory.ChatRoomDao.deleteChatRoom(roomId, type);
        if (rows > 0) {
            DatabaseFactory.ChatMessageDao.deleteRoomMessages(roomId);
            DatabaseFactory.ChatParticipantDao.deleteParticipants(roomId);
        }
        return rows;
    }

    /**
     * Called once a room's row is deleted.
     */
    public static void onRoomDeleted(final String roomId, final ElvavoChatType type) {
        ElvavoLogger.info(TAG, "Room deleted: " + roomId + " (" + type + ")");
        // roomListeners includes the listeners registered for every room, so they hear each room's
        // deletion too.
        for (ElvavoChatRoomListener listener : roomListeners(roomId)) {
            listener.onChatRoomRemoved(roomId, type);
        }
    }

    /**
     * Called once messages of a room are deleted: all of them, or all but its control messages.
     */
    public static void onMessagesDeleted(String roomId, boolean all) {
        ElvavoLogger.info(TAG, (all ? "All messages" : "Messages") + " deleted in room " + roomId);
        for (ElvavoChatRoomListener listener : roomListeners(roomId)) {
            // Listeners get the same call whether all messages went or only some; the flag shows
            // only in the log.
            listener.onRoomDataChanged(roomId);
        }
    }

    static void onAttributeChanged(String roomId, String key, String value) {
        // Passes the change to the room's listeners and to those registered for every room.
        for (ElvavoChatRoomListener listener : roomListeners(roomId)) {
            listener.onAttributeChanged(roomId, key, value);
        }
    }

    /**
     * A message stanza from the channel: a message of a peer is stored (its room made when new)
     * and its receipt sent when asked for; a receipt or displayed mark moves the status of the
     * outgoing message it names; an error answer fails it; a typing state is told to the
     * listeners.
     */
    public static void processIncomingMessage(ElvavoMessage message) {
        // The bare JID names the room, e.g. "bob@host/phone" becomes "bob@host"; for a group the
        // bare JID is the group.
        String from = bareJid(message.getFrom());
        if (message.getType() == MessageType.error) {
            // An error answer carries the failed message's id; advance fails the message only
            // while it is still processing or delivering.
            advance(message.getPacketID(), MessageStatus.OUTGOING_DELIVERY_FAILED, false);
            return;
        }
        MessageElementFactory.ReceiptElement received = (MessageElementFactory.ReceiptElement) message.getElement(MessageElementType.RECEIPT_RECEIVED);
        if (received != null) {
            // A receipt from a JID with "@" comes from the peer (DELIVERED), for example
            // "bob@host", whereas one from a bare domain such as "host" comes from the server
            // (SERVER_RECEIVED).
            advance(received.getId(), from.contains("@") ? MessageStatus.OUTGOING_DELIVERED : MessageStatus.OUTGOING_SERVER_RECEIVED, false);
        }
        MessageElementFactory.ReceiptElement displayed = (MessageElementFactory.ReceiptElement) message.getElement(MessageElementType.DISPLAYED);
        if (displayed != null) {
            // A displayed mark also sets the recipient-read flag, even when the status cannot move
            // further.
            advance(displayed.getId(), MessageStatus.OUTGOING_CLIENT_RECEIVED, true);
        }
        // Receipts do not return early, so one stanza can carry a receipt, a typing state and a
        // body, and each is handled.
        boolean group = message.getType() == MessageType.groupchat;
        // In a group the sender is the resource part (the member), e.g. "team@host/alice" gives
        // "alice"; in a one-to-one chat it is the bare JID.
        String sender = group ? resource(message.getFrom()) : from;
        for (MessageElementType state : new MessageElementType[]{MessageElementType.CHATSTATES_COMPOSING, MessageElementType.CHATSTATES_ACTIVE}) {
            if (message.getElement(state) != null) {
                // The typing state goes to the listeners of the room named by the bare JID and to
                // those of every room.
                for (IMessageViewListener listener : messageViewListeners(from)) {
                    listener.onChatStateChanged(from, sender, (MessageElementFactory.ChatStateElement) message.getElement(state));
                }
            }
        }
        // Only a body or a content element makes a stored message, so a stanza that is only a
        // receipt or a typing state creates no room.
        if (message.getBody() != null || message.getElement(MessageElementType.CONTENT) != null) {
            getOrCreate(from, group ? ElvavoChatType.GROUP : ElvavoChatType.NATIVE).receive(message, sender);
        }
    }

    private void receive(ElvavoMessage message, String sender) {
        RecordManager recordManager = new RecordManager();
        // A packet id already stored is not stored twice, but the receipt below is still sent, so
        // a redelivered message is acknowledged again.
        if (DatabaseFactory.ChatMessageDao.findOrCreateMessage(message.getPacketID(), false, recordManager) == null) {
            ChatMessageRecord record = store(message, MessageDirection.INCOMING,
                    roomId.equals(currentRoomId) ? MessageStatus.INCOMING_READ : MessageStatus.INCOMING_UNREAD,
                    sender, currentJid(), recordManager);
            storeMedia(message, record, recordManager);
            recordManager.saveAll();
            message.setChatMessage(record);
        }
        if (message.getElement(MessageElementType.RECEIPT_REQUEST) != null) {
            // The receipt goes to the full sender JID, resource included, and is always of type
            // chat, even for a group message.
            ElvavoMessage receipt = ElvavoMessage.create(message.getFrom(), MessageType.chat);
            receipt.addElement(new MessageElementFactory.ReceiptElement(MessageElementType.RECEIPT_RECEIVED, message.getPacketID()));
            send(receipt);
        }
    }

    /**
     * Moves an outgoing message to the status when that is further on; a displayed mark also sets
     * its displayed flag.
     */
    private static void advance(String messageId, MessageStatus status, boolean displayed) {
        RecordManager recordManager = new RecordManager();
        // A null id (an error or receipt without one) changes nothing.
        ChatMessageRecord record = messageId == null ? null
                : DatabaseFactory.ChatMessageDao.findOrCreateMessage(messageId, false, recordManager);
        // Only outgoing rows move; a receipt naming an incoming message is ignored.
        if (record == null || record.getDirection() != MessageDirection.OUTGOING) {
            return;
        }
        // -1 when the stored status is not in PROGRESS, such as a failed message.
        int current = PROGRESS.indexOf(record.getStatus());
        // Failure applies only at index 0 or 1, so a message the server already took is never
        // failed. A forward move needs a higher index: DELIVERED (3) replaces SERVER_RECEIVED (2),
        // while a late SERVER_RECEIVED after DELIVERED is ignored. A failed row (-1) moves on at
        // any later receipt.
        if (status == MessageStatus.OUTGOING_DELIVERY_FAILED ? current >= 0 && current <= 1 : PROGRESS.indexOf(status) > current) {
            record.setStatus(status);
        }
        if (displayed) {
            // Set whether or not the status moved.
            record.setRecipientRead(true);
        }
        recordManager.saveAll();
    }

    private ElvavoMessage newMessage(MessageContentType type, String body, Double latitude, Double longitude) {
        // Addressed to the room id; for a one-to-one room that is the peer's JID.
        ElvavoMessage message = ElvavoMessage.create(roomId, messageType());
        message.setBody(body);
        message.addElement(new MessageElementFactory.ContentElement(type, latitude, longitude));
        // Every new message asks for a receipt, and that receipt is what drives advance.
        message.addElement(new MessageElementFactory.ReceiptElement(MessageElementType.RECEIPT_REQUEST, null));
        return message;
    }

    private ElvavoMessage storeOutgoing(ElvavoMessage message) {
        RecordManager recordManager = new RecordManager();
        // Stored as delivering but not written to the channel here; the current user is the sender
        // and the peer is the recipient, which is -1 outside one-to-one rooms.
        ChatMessageRecord record = store(message, MessageDirection.OUTGOING, MessageStatus.OUTGOING_DELIVERING,
                currentJid(), peerJid(), recordManager);
        storeMedia(message, record, recordManager);
        // One save commits the message, its media item and the room's last update, which fires the
        // record listeners' CREATED and lastUpdate events.
        recordManager.saveAll();
        message.setChatMessage(record);
        return message;
    }

    /**
     * The media item of a media message, with the file or ephemeral image the message carries.
     */
    private static void storeMedia(ElvavoMessage message, ChatMessageRecord record, RecordManager recordManager) {
        // Only media content types get a media item; the embedded file and ephemeral data are
        // copied when present.
        if (record.getContentType().isMediaType()) {
            MediaItemRecord media = DatabaseFactory.MediaItemDao.findOrCreateMediaItem(record, true, recordManager);
            MessageElementFactory.EmbeddedFile file = (MessageElementFactory.EmbeddedFile) message.getElement(MessageElementType.EMBEDDED_FILE);
            if (file != null) {
                media.setEmbeddedFile(file);
            }
            MessageElementFactory.EphemeralData data = (MessageElementFactory.EphemeralData) message.getElement(MessageElementType.EPHEMERAL_DATA);
            if (data != null) {
                media.setEphemeralData(data);
                media.setEphemeralTtl(data.getTtl());
            }
        }
    }

    /**
     * The message's row, not yet saved, with the room's last update moved to its date.
     */
    private ChatMessageRecord store(ElvavoMessage message, MessageDirection direction, MessageStatus status,
                                    String senderJid, String recipientJid, RecordManager recordManager) {
        // One timestamp serves as both the message date and the room's last update, so the two
        // always match.
        long now = System.currentTimeMillis();
        // Created when missing; an existing row of the same packet id gets its fields overwritten.
        ChatMessageRecord record = DatabaseFactory.ChatMessageDao.findOrCreateMessage(message.getPacketID(), true, recordManager);
        record.setRoomId(roomId);
        record.setContentType(message.getContentType());
        record.setBody(message.getBody());
        record.setDate(now);
        record.setDirection(direction);
        record.setStatus(status);
        // participantId saves any new participant in its own transaction before this row is saved,
        // so the ids stored here are real.
        record.setSenderId(participantId(senderJid));
        record.setRecipientId(participantId(recipientJid));
        MessageElementFactory.ContentElement content = (MessageElementFactory.ContentElement) message.getElement(MessageElementType.CONTENT);
        // A location is stored only when both coordinates are present.
        if (content != null && content.getLatitude() != null && content.getLongitude() != null) {
            record.setLocation(content.getLatitude(), content.getLongitude());
        }
        record.setSpecialElement((MessageElementFactory.SpecialElement) message.getElement(MessageElementType.SPECIAL));
        // The room row is loaded into the same record manager, so its lastUpdate is saved with the
        // message in one saveAll.
        DatabaseFactory.ChatRoomDao.findOrCreateChatRoom(roomId, false, recordManager).setLastUpdate(now);
        return record;
    }

    /**
     * The id of the participant of this room with the JID, stored first when new; -1 for no JID.
     */
    private long participantId(String jid) {
        if (jid == null) {
            // A null JID gives -1, e.g. the recipient of a group message, since peerJid is null
            // there.
            return -1;
        }
        RecordManager recordManager = new RecordManager();
        ChatParticipantRecord participant = DatabaseFactory.ChatParticipantDao
                .findOrCreateParticipantInOwnTransaction(jid, chatType, roomId, true, recordManager);
        if (participant.isNew()) {
            // A new participant starts with status 1; onRecordChanged treats a change to status 0
            // as the member leaving.
            participant.setStatus(1);
            participant.setJoinTime(System.currentTimeMillis());
            recordManager.saveAll();
        }
        return participant.getId();
    }

    private MessageType messageType() {
        // Group rooms send groupchat; every other chat type sends chat.
        return chatType == ElvavoChatType.GROUP ? MessageType.groupchat : MessageType.chat;
    }

    /**
     * The other user of a one-to-one room, whose JID is the room id.
     */
    private String peerJid() {
        // Null for every type but NATIVE, so those messages store no recipient.
        return chatType == ElvavoChatType.NATIVE ? roomId : null;
    }

    private static String currentJid() {
        return ElvavoDatabase.User.CURRENT_JID.getString();
    }

    /**
     * Writes the message to the live channel; answers an ElvavoError code.
     */
    private static int send(ElvavoMessage message) {
        ElvavoChannel channel = ElvavoConnectImpl.getInstance().getChannel();
        // A missing or disconnected channel answers NETWORK_NOT_AVAILABLE without trying to write.
        if (channel == null || !channel.isConnected()) {
            return ElvavoError.NETWORK_NOT_AVAILABLE.code();
        }
        return channel.sendMessage(message);
    }

    private static String bareJid(String jid) {
        // Splits at the first slash only, e.g. "a@h/r/x" gives "a@h".
        return jid == null ? null : jid.split("/", 2)[0];
    }

    private static String resource(String jid) {
        // With no slash the whole JID is returned, so a group stanza without a resource names the
        // group as its sender.
        String[] parts = jid.split("/", 2);
        return parts.length > 1 ? parts[1] : parts[0];
    }

    /**
     * Turns each stored change into the listeners' calls.
     */
    private static void onRecordChanged(DbRecord record) {
        if (record instanceof ChatMessageRecord) {
            ChatMessageRecord message = (ChatMessageRecord) record;
            // A record whose messageId is among its pending values is reported as CREATED, any
            // other as CHANGED.
            IMessageViewListener.MessageEvent event = message.hasPendingValue("messageId")
                    ? IMessageViewListener.MessageEvent.CREATED : IMessageViewListener.MessageEvent.CHANGED;
            for (IMessageViewListener listener : messageViewListeners(message.getRoomId())) {
                // The direction decides between the outgoing and incoming callback; each listener
                // gets exactly one of them.
                if (message.getDirection() == MessageDirection.OUTGOING) {
                    listener.onOutgoingMessage(message, event);
                } else {
                    listener.onIncomingMessage(message, event);
                }
            }
        } else if (record instanceof MediaItemRecord) {
            for (IMessageViewListener listener : messageViewListeners(((MediaItemRecord) record).getRoomId())) {
                // A media item and an SMS share one callback; the kind not involved is passed as
                // null.
                listener.onMediaItemOrSmsChanged((MediaItemRecord) record, null);
            }
        } else if (record instanceof DBSmsMessage) {
            for (IMessageViewListener listener : messageViewListeners(((DBSmsMessage) record).getRoomId())) {
                listener.onMediaItemOrSmsChanged(null, (DBSmsMessage) record);
            }
        } else if (record instanceof ChatRoomRecord) {
            ChatRoomRecord room = (ChatRoomRecord) record;
            for (ElvavoChatRoomListener listener : roomListeners(room.getRoomId())) {
                // One save can fire both calls, for example a new room whose last update was set
                // at the same time.
                if (room.hasPendingValue("roomId")) {
                    listener.onChatRoomCreated(room.getRoomId(), room.getType());
                }
                if (room.hasPendingValue("lastUpdate")) {
                    listener.onLastUpdateChanged(room.getRoomId(), room.getType(), room.getLastUpdateDate());
                }
            }
        } else if (record instanceof ChatParticipantRecord) {
            ChatParticipantRecord participant = (ChatParticipantRecord) record;
            for (ElvavoChatRoomListener listener : roomListeners(participant.getRoomId())) {
                // A pending jid means the participant was just added; otherwise only a status
                // change to 0 counts as leaving, and any other change is not reported.
                if (participant.hasPendingValue("jid")) {
                    listener.onMemberJoined(participant.getRoomId(), participant.getChatType(), participant);
                } else if (participant.hasPendingValue("status") && participant.getStatus() == 0) {
                    listener.onMemberLeft(participant.getRoomId(), participant.getChatType(), participant);
                }
            }
        }
    }

    private static List<IMessageViewListener> messageViewListeners(String roomId) {
        return Registration.forRoom(messageViewListeners, roomId);
    }

    private static List<ElvavoChatRoomListener> roomListeners(String roomId) {
        return Registration.forRoom(roomListeners, roomId);
    }

    /**
     * A listener with the room it listens to; null for every room.
     */
    private static class Registration<T> {

        private final String roomId;
        private final T listener;

        Registration(String roomId, T listener) {
            this.roomId = roomId;
            this.listener = listener;
        }

        /**
         * A registration with a null room id matches every room, any other matches only an equal
         * id; a null room id argument therefore reaches only the global registrations.
         * Registration order is kept.
         */
        static <T> List<T> forRoom(List<Registration<T>> registrations, String roomId) {
            List<T> listeners = new ArrayList<>();
            for (Registration<T> registration : registrations) {
                if (registration.roomId == null || registration.roomId.equals(roomId)) {
                    listeners.add(registration.listener);
                }
            }
            return listeners;
        }
    }
}
