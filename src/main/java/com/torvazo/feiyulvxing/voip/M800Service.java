package com.torvazo.feiyulvxing.voip;

/**
 * Chat service contract, implemented by AppM800Service, which keeps the unread counts under its
 * lock.
 */
public interface M800Service {

    int getUnreadChatMessagesCount();
    int getUnreadChatRoomsCount();
    void clearChatRoomList();
    void reloadChatRoomList();
    void clearChatMessageNotification();
    void clearAddContactRequestNotification();
    void clearNewContactNotification();
}
