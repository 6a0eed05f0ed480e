package com.m800.sdk;

import com.m800.msme.api.M800Client;
import com.m800.sdk.chat.IM800ChatMessageManager;
import com.m800.sdk.chat.custom.IM800CustomChatRoomManager;
import com.m800.sdk.chat.muc.IM800MultiUserChatRoomManager;
import com.m800.sdk.chat.sc.IM800SystemChatRoomManager;
import com.m800.sdk.chat.sms.IM800SMSChatRoomManager;
import com.m800.sdk.chat.suc.IM800SingleUserChatRoomManager;
import com.m800.sdk.common.SDKCore;
import com.m800.sdk.contact.IM800ContactManager;
import com.m800.sdk.contact.IM800FindUserManager;
import com.m800.sdk.credit.IM800CreditManager;
import com.m800.sdk.custom.IM800CustomRequestManager;
import com.m800.sdk.rate.IM800RateManager;
import com.m800.sdk.setting.IM800UserPreference;
import com.m800.sdk.user.IM800AccountManager;

/**
 * Entry point of the call SDK. The app sets its configuration first; the first getInstance()
 * after that builds the SDK core, and later calls answer the same one.
 */
public abstract class M800SDK {

    private static M800SDK sInstance;
    private static M800SDKConfiguration sConfiguration;

    /**
     * The SDK being built is the instance at once, so what it builds can already reach it.
     */
    protected M800SDK() {
        synchronized (M800SDK.class) {
            sInstance = this;
        }
    }

    /**
     * The SDK, built on the first call once a configuration is set; null before that.
     */
    public static synchronized M800SDK getInstance() {
        if (sInstance == null && sConfiguration != null) {
            try {
                new SDKCore();
            } catch (RuntimeException e) {
                sInstance = null;
                throw e;
            }
        }
        return sInstance;
    }

    /**
     * Sets what the SDK is built with. An SDK built for another application context, or with
     * values that need a restart, is disconnected and dropped; the next getInstance() builds a
     * new one.
     */
    public static synchronized void setConfiguration(M800SDKConfiguration configuration) {
        if (sInstance != null && (sConfiguration.getApplicationContext() != configuration.getApplicationContext()
                || sConfiguration.needToRestartWithNewConfiguration(configuration))) {
            sInstance.getManagement().disconnect();
            sInstance = null;
        }
        sConfiguration = configuration;
    }

    public static synchronized M800SDKConfiguration getConfiguration() {
        return sConfiguration;
    }

    /**
     * The realtime (call) client, started on demand; null when it cannot run.
     */
    public abstract M800Client getRealtimeClient();

    public abstract boolean stopRealtimeClient();

    public abstract IM800Management getManagement();

    public abstract IM800CreditManager getCreditManager();

    public abstract IM800ContactManager getContactManager();

    public abstract IM800ChatMessageManager getChatMessageManager();

    public abstract IM800SingleUserChatRoomManager getSingleUserChatRoomManager();

    public abstract IM800MultiUserChatRoomManager getMultiUserChatRoomManager();

    public abstract IM800SystemChatRoomManager getSystemChatRoomManager();

    public abstract IM800SMSChatRoomManager getSMSChatRoomManager();

    public abstract IM800FindUserManager getFindUserManager();

    public abstract IM800UserPreference getUserPreference();

    public abstract IM800AccountManager getAccountManager();

    public abstract IM800RateManager getRateManager();

    public abstract IM800CustomRequestManager getCustomRequestManager();

    public abstract IM800CustomChatRoomManager getCustomChatRoomManager();

    public abstract IM800LifeCycle getLifeCycleManager();

    public abstract String getUsername();

    public abstract String getUserJID();

    public abstract String getUserPhoneNumberCountryCode();

    public abstract String getDisplayName();

    public abstract String getPassword();

    public abstract boolean hasUserSignedUp();

    public abstract String getCarrier();

    public abstract String getApplicationIdentifier();

    public abstract String getApplicationKey();

    public abstract String getPrefixOfJid();
}
