package com.elvavo.database;

import android.content.ContentUris;
import android.net.Uri;

import java.util.Collection;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The SDK's tables and views. The SQL name of each is its enum name; its rows are addressed by
 * content URIs under one authority, and records of a table are announced to its listeners.
 */
public enum ElvavoTable {
    ElvavoUser,
    Attribute,
    ChatMessage,
    ChatParticipant,
    ChatRoom,
    NativeContact,
    SocialContact,
    SocialNetwork,
    Setting,
    Relationship,
    UserProfile,
    BlockedUser,
    YouTubeHistory,
    SuggestedProfile,
    ElvavoUserView,
    MediaItem,
    YouKuHistory,
    iTunesHistory,
    SocialContactView,
    StorePackageAssetView,
    StoreItemAsset,
    StoreItemPackage,
    StorePackageAssetRelationship,
    StoreTransactionCategory,
    StoreTransaction,
    StoreTransactionView,
    BroadcastMessage,
    BroadcastOwningMessageRelationship,
    BroadcastRecipientRelationship,
    Country,
    ElvavoRateTable,
    SmsMessage,
    AdditionalIdentity,
    SocialAlert,
    ShatelRateTable,
    ShatelChargingRate,
    ShatelChargingRateInfo,
    ShatelExchangeRate,
    ShatelExchangeRateInfo,
    ProcessingPurchaseTask,
    AddFriendRequest,
    UserMembership,
    ChatMessageView;

    private static final Uri BASE_URI = Uri.parse("content://com.elvavo.database");

    /**
     * Told of every committed change to a record of this table.
     */
    final Collection<RecordManager.RecordListener> mListeners = new CopyOnWriteArraySet<>();

    public String getTableName() {
        return name();
    }

    public Uri getContentUri() {
        return Uri.withAppendedPath(BASE_URI, name());
    }

    public Uri getContentUriForID(long id) {
        return ContentUris.withAppendedId(getContentUri(), id);
    }
}
