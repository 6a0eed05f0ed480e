package com.m800.sdk.chat.impl;

/**
 * The keys of the bundle a message's changed data comes in.
 */
public enum ChatMessageValue {
    Date,
    Status,
    SenderJID,
    RecipientJID,
    IsDisplayed,
    MediaThumbnailPath,
    MediaFileLocalPath,
    MediaFileURL,
    MediaFileDuration,
    MediaFileSize,
    EphemeralTTL,
    SMSCost,
    SMSCount,
    SMSSentCount,
    SMSErrorCode
}
