/*
 * Static helpers for the chat package. They load chat-room records from the database, build and
 * send outgoing messages, and translate lower-layer enums and packets into the public chat types.
 * queryChatRooms runs raw SQL and turns the cursor into records. createMessage builds a message,
 * and sendMessage hands a message to the connection's channel and returns an int result code. Both
 * error helpers fall back to toChatRoomError. The other converters map direction, status, content
 * type and chat state one value at a time, each with a catch-all result. The only state kept is
 * the log tag.
 */
package com.m800.sdk.chat.impl;

import android.database.Cursor;
import android.text.TextUtils;

import com.m800.sdk.IM800Message;
import com.m800.sdk.chat.IM800ChatMessage;
import com.m800.sdk.chat.IM800ChatMessageManager;
import com.m800.sdk.chat.M800ChatRoomError;
import com.elvavo.ElvavoLogger;
import com.elvavo.channel.ElvavoChannel;
import com.elvavo.channel.packet.ElvavoPacket;
import com.elvavo.chat.ElvavoChatType;
import com.elvavo.chat.ElvavoMessage;
import com.elvavo.chat.MessageElementFactory;
import com.elvavo.chat.MessageElementType;
import com.elvavo.database.ChatMessageRecord;
import com.elvavo.database.ChatRoomRecord;
import com.elvavo.database.DbRecord;
import com.elvavo.database.ElvavoDatabase;
import com.elvavo.database.ElvavoTable;
import com.elvavo.database.QueryHelper;
import com.elvavo.type.ElvavoError;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jivesoftware.smack.packet.PacketExtension;
import org.jivesoftware.smack.packet.XMPPError;

/**
 * Utility class to provide common methods used in this package
 */
class ChatUtils {
    /**
     * Tag passed to the logger when sendMessage finds no usable connection.
     */
    private static final String logTag = ChatUtils.class.getSimpleName();

    static List<ChatRoomRecord> queryChatRooms(ElvavoChatType chatType) {
        // Without a type, every room except invisible broadcasts is returned
        final String sql;
        final String[] selectionArgs;
        if (null != chatType) {
            // Sorting on "lastUpdate IS NULL" puts rooms with no lastUpdate after all dated rooms,
            // newest date first; ties fall back to the higher _id. Example: dates 200 and 100 plus
            // two undated rooms with _id 5 and 7 come back as 200, 100, _id 7, _id 5.
            sql = "SELECT * FROM " + ChatRoomRecord.TABLE.name() + " WHERE type = ? ORDER BY lastUpdate IS NULL, lastUpdate DESC, _id DESC";
            // The type column is matched against the enum ordinal, so reordering ElvavoChatType
            // constants changes which stored rows match.
            selectionArgs = new String[]{String.valueOf(chatType.ordinal())};
        } else {
            sql = "SELECT * FROM " + ChatRoomRecord.TABLE.name() + " WHERE type <> ? ORDER BY lastUpdate IS NULL, lastUpdate DESC, _id DESC";
            selectionArgs = new String[]{String.valueOf(ElvavoChatType.BROADCAST_INVISIBLE.ordinal())};
        }

        Cursor cursor = QueryHelper.rawQuery(sql, selectionArgs);
        List<ChatRoomRecord> list = null;

        // A null or already-closed cursor yields no records, and the method still returns an empty
        // list rather than null. The cursor is closed here once its rows are copied.
        if (null != cursor && !cursor.isClosed()) {
            list = DbRecord.listFromCursor(ElvavoTable.ChatRoom, cursor);
            cursor.close();
        }

        // Covers both a missing cursor and a null from listFromCursor, so callers can iterate the
        // result without a null check.
        if (null == list) {
            return new ArrayList<ChatRoomRecord>();
        }

        return list;
    }

    static ElvavoMessage createMessage(final String recipient,
                                      final IM800Message.MessageType type,
                                      final boolean includeNickname) {
        // When includeNickname is false, or no nickname is stored for the user, the message is
        // returned exactly as create built it.
        ElvavoMessage message = ElvavoMessage.create(recipient, type);

        if (includeNickname) {
            String nick = ElvavoDatabase.User.NICKNAME.value();
            if (null != nick) {
                // If the created message already carries a nick element, that element is updated
                // in place so the message never holds two nick elements.
                MessageElementFactory.XmppNick xmppNickElement = (MessageElementFactory.XmppNick) message.getElement(MessageElementType.XMPP_NICK);
                if (null == xmppNickElement) {
                    xmppNickElement = new MessageElementFactory.XmppNick();
                    xmppNickElement.setNick(nick);
                    message.addElement(xmppNickElement);
                } else {
                    xmppNickElement.setNick(nick);
                }
            }
        }
        return message;
    }

    /**
     * Returns a numeric code instead of throwing. A null message gives the UNKNOWN code, a missing
     * or disconnected channel gives NETWORK_NOT_AVAILABLE, and otherwise the channel's own result
     * is passed through.
     */
    static int sendMessage(ElvavoMessage message) {
        if (null == message) {
            return ElvavoError.UNKNOWN.code();
        }

        ElvavoChannel channel = com.elvavo.connect.impl.ElvavoConnectImpl.getInstance().getChannel();
        if (channel == null || !channel.isConnected()) {
            ElvavoLogger.error(logTag, "Connection is not valid");
            return ElvavoError.NETWORK_NOT_AVAILABLE.code();
        }

        return channel.sendMessage(message);
    }

    /**
     * Any ElvavoError that toChatRoomError does not list, or a null from fromCode, becomes
     * UNDEFINED.
     */
    static M800ChatRoomError toChatRoomErrorFromCode(int errorCode) {
        return toChatRoomError(ElvavoError.fromCode(errorCode));
    }

    /**
     * Maps a response packet to a room error. A null packet gives UNDEFINED. Only UNKNOWN and
     * BAD_REQUEST packets are refined further using the packet's error details.
     */
    static M800ChatRoomError toChatRoomErrorFromPacket(ElvavoPacket packet) {
        M800ChatRoomError error = null;

        if (null != packet) {
            ElvavoError elvavoErrorType = packet.getElvavoError();
            if (elvavoErrorType == ElvavoError.UNKNOWN || elvavoErrorType == ElvavoError.BAD_REQUEST) {
                String packetErrorMsg = packet.getErrorMessage();
                String packetErrorCondition = packet.getErrorCondition();
                XMPPError.Type type = packet.getErrorType();

                // Refinement needs all three of message, condition and type. If any is missing,
                // the plain ElvavoError mapping is used.
                if (!TextUtils.isEmpty(packetErrorMsg)
                        && !TextUtils.isEmpty(packetErrorCondition)
                        && null != type) {
                    // The loop depends on the declaration order of the room-error constants. The
                    // first constant whose condition matches is kept as a fallback. A constant
                    // that also matches the description and the XMPP error type replaces it and
                    // ends the loop. Example: if two constants share the packet's condition and
                    // only the second has the packet's message and type, the result is the second;
                    // if neither does, it is the first.
                    for (M800ChatRoomError roomErrorType : M800ChatRoomError.values()) {
                        if (packetErrorCondition.equals(roomErrorType.getCondition())) {
                            if (null == error) {
                                error = roomErrorType;
                            }

                            if (packetErrorMsg.equals(roomErrorType.getDescription())
                                    && type == roomErrorType.getXmppErrorType()) {
                                error = roomErrorType;
                                break;
                            }
                        }
                    }
                }
            }

            // Reached when refinement was skipped or no constant had the packet's condition; the
            // plain error mapping then decides.
            if (null == error) {
                error = toChatRoomError(elvavoErrorType);
            }
        } else {
            error = M800ChatRoomError.UNDEFINED;
        }

        return error;
    }

    /**
     * Builds a readable error text from a packet. The packet's error message comes first, with
     * null read as empty, and any group-error text is appended to it with no separator. Example:
     * message "Forbidden" and group text "x" give "Forbiddenx".
     */
    static String getErrorDescription(final ElvavoPacket packet) {
        String desc = null;

        if (null != packet) {
            desc = packet.getErrorMessage();

            if (null == desc) {
                desc = "";
            }

            final PacketExtension ext = packet.getExtension(MessageElementType.GROUP_ERROR.getName(), MessageElementType.GROUP_ERROR.getNamespace());

            if (ext != null && ext instanceof MessageElementFactory.GroupErrorElement) {
                MessageElementFactory.GroupErrorElement groupError = (MessageElementFactory.GroupErrorElement) ext;
                if (!TextUtils.isEmpty(groupError.getText())) {
                    desc += groupError.getText();
                }
            }
        }
        // A null packet, or a packet with no message and no group-error text, falls back to the
        // UNDEFINED description, so the result is never null or empty.
        if (TextUtils.isEmpty(desc)) {
            return M800ChatRoomError.UNDEFINED.getDescription();
        }
        return desc;
    }

    /**
     * Null input and any ElvavoError not listed here map to UNDEFINED. The GROUPCHAT_* errors map
     * to the MUC_* room errors.
     */
    static M800ChatRoomError toChatRoomError(ElvavoError error) {
        M800ChatRoomError roomError = M800ChatRoomError.UNDEFINED;
        if (null != error) {
            switch (error) {
                case NO_ERROR:
                    roomError = M800ChatRoomError.NO_ERROR;
                    break;
                case NETWORK_NOT_AVAILABLE:
                    roomError = M800ChatRoomError.NETWORK_NOT_AVAILABLE;
                    break;
                case SDK_TIMEOUT:
                    roomError = M800ChatRoomError.SDK_TIMEOUT;
                    break;
                case BAD_REQUEST:
                    roomError = M800ChatRoomError.BAD_REQUEST;
                    break;
                case NOT_CONNECTED_SERVER:
                    roomError = M800ChatRoomError.NOT_CONNECTED_SERVER;
                    break;
                case GROUPCHAT_STATE_NOT_CURRENT:
                    roomError = M800ChatRoomError.MUC_STATE_NOT_CURRENT;
                    break;
                case GROUPCHAT_NOT_PERMITTED_MODIFY_GROUP:
                    roomError = M800ChatRoomError.MUC_NOT_PERMITTED_MODIFY_GROUP;
                    break;
                case GROUPCHAT_NOT_PERMITTED_CHANGE_ADMIN:
                    roomError = M800ChatRoomError.MUC_NOT_PERMITTED_CHANGE_ADMIN;
                    break;
                case GROUPCHAT_SUBJECT_EMPTY:
                    roomError = M800ChatRoomError.MUC_SUBJECT_EMPTY;
                    break;
                case GROUPCHAT_SUBJECT_LONG:
                    roomError = M800ChatRoomError.MUC_SUBJECT_LONG;
                    break;
                case GROUPCHAT_ITEM_NOT_FOUND:
                    roomError = M800ChatRoomError.MUC_ITEM_NOT_FOUND;
                    break;
                case GROUPCHAT_NO_MEMBER:
                    roomError = M800ChatRoomError.MUC_NO_MEMBER;
                    break;
                default:
                    roomError = M800ChatRoomError.UNDEFINED;
                    break;
            }
        }
        return roomError;
    }

    /**
     * Only OUTGOING maps to Outgoing; every other value, null included, is treated as Incoming.
     */
    static IM800ChatMessage.Direction toDirection(IM800Message.MessageDirection direction) {
        return (IM800Message.MessageDirection.OUTGOING == direction) ? IM800ChatMessage.Direction.Outgoing : IM800ChatMessage.Direction.Incoming;
    }

    /**
     * A null status and any constant not listed below both give Invalid. INCOMING_INVALID and
     * INVALID also collapse into that one value.
     */
    static IM800ChatMessage.Status toChatStatus(IM800Message.MessageStatus status) {
        IM800ChatMessage.Status chatStatus = IM800ChatMessage.Status.Invalid;
        if (null == status) {
            return chatStatus;
        }

        switch (status) {
            case INCOMING_INVALID:
            case INVALID:
                chatStatus = IM800ChatMessage.Status.Invalid;
                break;
            case INCOMING_READ:
                chatStatus = IM800ChatMessage.Status.IncomingRead;
                break;
            case INCOMING_UNREAD:
                chatStatus = IM800ChatMessage.Status.IncomingUnread;
                break;
            case OUTGOING_CLIENT_RECEIVED:
                chatStatus = IM800ChatMessage.Status.OutgoingClientReceived;
                break;
            case OUTGOING_DELIVERED:
                chatStatus = IM800ChatMessage.Status.OutgoingDelivered;
                break;
            case OUTGOING_DELIVERING:
                chatStatus = IM800ChatMessage.Status.OutgoingDelivering;
                break;
            case OUTGOING_DELIVERY_FAILED:
                chatStatus = IM800ChatMessage.Status.OutgoingDeliveryFailed;
                break;
            case OUTGOING_PROCESSING:
                chatStatus = IM800ChatMessage.Status.OutgoingProcessing;
                break;
            case OUTGOING_SERVER_RECEIVED:
                chatStatus = IM800ChatMessage.Status.OutgoingServerReceived;
                break;
            default:
                break;
        }

        return chatStatus;
    }

    /**
     * A null record, or a record whose type toContentType cannot map, yields Unsupported rather
     * than null.
     */
    static IM800ChatMessage.ContentType toContentTypeFromRecord(final ChatMessageRecord record) {
        IM800ChatMessage.ContentType contentType = null;
        if (null != record) {
            final String content = record.getBody();
            final MessageElementFactory.SpecialElement specialElement = record.getSpecialElement();
            final String[] elementNames = (null == specialElement) ? new String[0] : specialElement.getNames();
            // A location message is recognised only when the body is exactly "location share" and
            // the special element lists "MALocationShare". Arrays.binarySearch gives a reliable
            // answer only if getNames returns its names sorted.
            if ("location share".equals(content) && Arrays.binarySearch(elementNames, "MALocationShare") >= 0) {
                contentType = IM800ChatMessage.ContentType.Location;
            } else {
                contentType = toContentType(record.getContentType());
            }
        }
        return (null == contentType) ? IM800ChatMessage.ContentType.Unsupported : contentType;
    }

    /**
     * Each supported message content type has a fixed public counterpart. A null type and any
     * constant not listed below both stay Unsupported.
     */
    static IM800ChatMessage.ContentType toContentType(IM800Message.MessageContentType type) {
        IM800ChatMessage.ContentType contentType = IM800ChatMessage.ContentType.Unsupported;
        if (null == type) {
            return contentType;
        }

        switch (type) {
            case normal:
                contentType = IM800ChatMessage.ContentType.Text;
                break;
            case groupchat_joined:
                contentType = IM800ChatMessage.ContentType.GroupChatJoined;
                break;
            case groupchat_left:
                contentType = IM800ChatMessage.ContentType.GroupChatLeft;
                break;
            case groupchat_subject:
                contentType = IM800ChatMessage.ContentType.GroupChatSubject;
                break;
            case groupchat_roles_admin:
                contentType = IM800ChatMessage.ContentType.GroupChatRoleAdmin;
                break;
            case groupchat_roles_member:
                contentType = IM800ChatMessage.ContentType.GroupChatRoleMember;
                break;
            case groupchat_theme:
                contentType = IM800ChatMessage.ContentType.GroupChatTheme;
                break;
            case groupchat_image:
                contentType = IM800ChatMessage.ContentType.GroupChatImage;
                break;
            case image:
                contentType = IM800ChatMessage.ContentType.Image;
                break;
            case json:
                contentType = IM800ChatMessage.ContentType.Json;
                break;
            case audio:
                contentType = IM800ChatMessage.ContentType.Audio;
                break;
            case video:
                contentType = IM800ChatMessage.ContentType.Video;
                break;
            case ephemeral:
                contentType = IM800ChatMessage.ContentType.Ephemeral;
                break;
            case youtube:
                contentType = IM800ChatMessage.ContentType.Youtube;
                break;
            case youku:
                contentType = IM800ChatMessage.ContentType.Youku;
                break;
            case itunes:
                contentType = IM800ChatMessage.ContentType.Itunes;
                break;
            case sms:
                contentType = IM800ChatMessage.ContentType.SMS;
                break;
            case custom_joined:
                contentType = IM800ChatMessage.ContentType.CustomJoined;
                break;
            case custom_inquiry_terminated:
                contentType = IM800ChatMessage.ContentType.CustomTerminated;
                break;
            default:
                //Unsupported
                break;
        }
        return contentType;
    }

    /**
     * Only an element named like CHATSTATES_COMPOSING yields Composing; every other chat-state
     * name is reported as StopComposing.
     */
    public static IM800ChatMessageManager.ChatState toChatState(MessageElementFactory.ChatStateElement stateElement) {
        if (stateElement.getName().equals(MessageElementType.CHATSTATES_COMPOSING.getName())) {
            return IM800ChatMessageManager.ChatState.Composing;
        } else {
            return IM800ChatMessageManager.ChatState.StopComposing;
        }
    }
}
