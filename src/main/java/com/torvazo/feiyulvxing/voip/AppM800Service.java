package com.torvazo.feiyulvxing.voip;

import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.m800.msme.api.M800CallNotification;
import com.m800.msme.api.M800Client;
import com.m800.msme.api.M800ClientDelegate;
import com.m800.msme.api.M800IncomingCall;
import com.m800.msme.jni.StringMap;
import com.m800.sdk.M800SDK;
import com.m800.sdk.chat.IM800ChatMessage;
import com.m800.sdk.chat.IM800ChatMessageManager;
import com.m800.sdk.chat.muc.IM800MultiUserChatRoomManager;
import com.m800.sdk.chat.sc.IM800SystemChatRoomManager;
import com.m800.sdk.chat.sms.IM800SMSChatRoomManager;
import com.m800.sdk.chat.suc.IM800SingleUserChatRoomListener;
import com.m800.sdk.chat.suc.IM800SingleUserChatRoomManager;
import com.m800.sdk.chat.suc.IM800SingleUserChatRoomParticipant;
import com.m800.sdk.contact.IM800ContactManager;
import com.m800.sdk.contact.IM800FindUserManager;
import com.m800.sdk.contact.IM800UserProfile;
import com.torvazo.feiyulvxing.App;

import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Bound, sticky service that connects the M800 SDK to the app. It holds the chat managers, listens
 * to the realtime client, reacts to connectivity changes and passes call pushes to CallHelper.
 */
public class AppM800Service extends Service implements M800ClientDelegate, IM800ChatMessageManager.Listener, M800Service {
    private static final String DEBUG_TAG = AppM800Service.class.getSimpleName();

    private M800SDK mM800SDK;

    @Override
    public void onCreate() {
        Log.d(DEBUG_TAG, "onCreate");
        super.onCreate();

        // The binder is created first so onBind never returns null once the service exists.
        mBinder = new AppM800Binder();

        mM800SDK = M800SDK.getInstance();
        mChatMessageManager = mM800SDK.getChatMessageManager();
        mSingleChatManager = mM800SDK.getSingleUserChatRoomManager();
        mGroupChatManager = mM800SDK.getMultiUserChatRoomManager();
        mSystemChatManager = mM800SDK.getSystemChatRoomManager();
        mSMSChatRoomManager = mM800SDK.getSMSChatRoomManager();
        mFindUserManager = mM800SDK.getFindUserManager();
        mContactManager = mM800SDK.getContactManager();

        // The realtime client may be null. The delegate is only added when it exists, and
        // onDestroy removes it under the same check.
        M800Client client = mM800SDK.getRealtimeClient();
        if (client != null) {
            client.addClientDelegate(this);
        }

        // Airplane mode changes are received too, but the receiver only acts on
        // CONNECTIVITY_ACTION.
        IntentFilter networkChangedFilter = new IntentFilter(Intent.ACTION_AIRPLANE_MODE_CHANGED);
        networkChangedFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        registerReceiver(mNetworkChangedReceiver, networkChangedFilter);
        // Call pushes arrive as local broadcasts, so this receiver is registered and unregistered
        // through LocalBroadcastManager.
        LocalBroadcastManager.getInstance(this).registerReceiver(mCallNotificationReceiver, M800CallNotification.getIntentFilterForM800CallNotifications(this));

        mChatMessageManager.addChatMessageListener(this);
        mSingleChatManager.addChatRoomListener(mSingleRoomListener);
        mChatRoomExecutor = Executors.newSingleThreadExecutor();
    }

    @Override
    public void onDestroy() {
        Log.d(DEBUG_TAG, "onDestroy");

        M800Client client = mM800SDK.getRealtimeClient();
        if (client != null) {
            client.removeClientDelegate(this);
        }

        // unregisterReceiver throws for a receiver that was never registered, so it must stay
        // paired with registerReceiver in onCreate.
        unregisterReceiver(mNetworkChangedReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mCallNotificationReceiver);
        mChatMessageManager.removeChatMessageListener(this);
        mSingleChatManager.removeChatRoomListener(mSingleRoomListener);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        Log.i(DEBUG_TAG, "onStartCommand");

        // START_STICKY asks the system to recreate the service after it is killed. The intent may
        // then be null, which is fine because it is never read.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * Distinct notification IDs. Each clear method cancels exactly one of them.
     */
    public static final int NEW_MESSAGE_NOTIFICATION_ID = 112233;
    public static final int NEW_ADD_CONTACT_REQUEST_NOTIFICATION_ID = 112234;
    public static final int NEW_CONTACT_NOTIFICATION_ID = 112235;
    public static final String EXTRA_ROOM_TYPE = "roomType";
    public static final String EXTRA_ROOM_ID = "roomID";
    public static final String ACTION_CHAT_ROOM_READ = "com.m800.demo.chat_room_read";

    public static final String ACTION_CHAT_LIST_UPDATED = "com.m800.demo.chat_list_updated";

    private int mUnreadChatMessagesCount;
    private int mUnreadChatRoomsCount;

    private AppM800Binder mBinder;

    private IM800ChatMessageManager mChatMessageManager;
    private IM800SMSChatRoomManager mSMSChatRoomManager;
    private IM800SystemChatRoomManager mSystemChatManager;
    private IM800SingleUserChatRoomManager mSingleChatManager;
    private IM800MultiUserChatRoomManager mGroupChatManager;
    private IM800FindUserManager mFindUserManager;
    private IM800ContactManager mContactManager;

    private BroadcastReceiver mNetworkChangedReceiver =  new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {

                ConnectivityManager cm = (ConnectivityManager) context.getSystemService(CONNECTIVITY_SERVICE);
                NetworkInfo networkInfo = cm.getActiveNetworkInfo();

                if (networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
                    Log.d(DEBUG_TAG, "Network connected, reconnect if now is disconnected in foreground.");

                    // If app is in foreground and M800 Service is disconnected, we reconnect to M800 Service here.
                    if (App.getInstance().isAppInForeground() && !mM800SDK.getManagement().isConnected() && mM800SDK.hasUserSignedUp()) {
                        mM800SDK.getManagement().connect();
                    }
                }

                // The realtime client is told about every connectivity change, including losing
                // the network, not only reconnects.
                M800Client client = mM800SDK.getRealtimeClient();
                if (client != null) {
                    client.notifyNetworkChange();
                }
            }
        }

    };

    private BroadcastReceiver mCallNotificationReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Extras are passed unchanged to CallHelper, which decides whether the bundle is a
            // call push at all.
            Bundle bundle = intent.getExtras();
            Log.i(DEBUG_TAG, "<CallNotificationReceiver> Received push with bundle:" + bundle.toString());
            CallHelper.handleCallNotification(context, bundle);
        }

    };

    private IM800SingleUserChatRoomListener mSingleRoomListener = new IM800SingleUserChatRoomListener() {
        @Override
        public void onChatRoomCreated(String roomId) {

        }

        @Override
        public void onChatRoomRemoved(String roomId) {

        }

        @Override
        public void onLastUpdateTimeChanged(String roomId, Date dateTime) {
            Log.d(DEBUG_TAG, "<IM800SingleUserChatRoomListener> onLastUpdateTimeChanged roomID=" + roomId);
        }
    };
    private ExecutorService mChatRoomExecutor;

    public class AppM800Binder extends Binder {

        public AppM800Service getService() {
            return AppM800Service.this;
        }
    }

    /**
     * Returns the local profile of the first participant whose JID differs from userJid. Returns
     * null when every participant is userJid or the list is empty.
     */
    private IM800UserProfile getSingleChatRoomUserProfile(String roomId, String userJid) {

        String otherUserJid = null;
        List<IM800SingleUserChatRoomParticipant> participants = mSingleChatManager.getParticipants(roomId);

        for (IM800SingleUserChatRoomParticipant participant : participants) {
            if (!participant.getJID().equals(userJid)) {
                otherUserJid = participant.getJID();
                break;
            }
        }

        if (otherUserJid != null) {
            return mFindUserManager.findM800UserByJIDFromLocal(otherUserJid);
        } else {
            return null;
        }

    }

    private enum UpdateChatListEvent {
        ChatRoomNameChanged,
        ChatRoomIconChanged,
        ChatRoomCreated,
        ChatRoomRemoved,
        ChatRoomLastUpdateChanged,
        ChatRoomMarkedAsRead,
        ChatRoomLeave,
        ChatRoomJoin
    }

    @Override
    public synchronized int getUnreadChatMessagesCount() {
        return mUnreadChatMessagesCount;
    }

    @Override
    public synchronized int getUnreadChatRoomsCount() {
        return mUnreadChatRoomsCount;
    }

    @Override
    public synchronized void clearChatRoomList() {
        Log.d(DEBUG_TAG, "clearChatRoomList");
        // Clearing and reloading both only reset the unread counters to zero. No room list is kept
        // in this class.
        setUnreadCounts(0,0);
    }

    @Override
    public void reloadChatRoomList() {
        Log.d(DEBUG_TAG, "reloadChatRoomList");
        setUnreadCounts(0,0);
    }

    @Override
    public void clearChatMessageNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Cancels only the notification under NEW_MESSAGE_NOTIFICATION_ID; the other two stay
        // shown.
        notificationManager.cancel(NEW_MESSAGE_NOTIFICATION_ID);
    }

    @Override
    public void clearAddContactRequestNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancel(NEW_ADD_CONTACT_REQUEST_NOTIFICATION_ID);
    }

    @Override
    public void clearNewContactNotification() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancel(NEW_CONTACT_NOTIFICATION_ID);
    }

    /**
     * Private methods
     */

    private synchronized void setUnreadCounts(int unreadMessagesCount, int unreadRoomsCount) {
        mUnreadChatMessagesCount = unreadMessagesCount;
        mUnreadChatRoomsCount = unreadRoomsCount;
    }

    /**
     * M800ClientDelegate
     */

    @Override
    public void onClientInitialized(M800Client m800Client, Bundle bundle) {

    }

    @Override
    public void onClientReady(M800Client m800Client, Bundle bundle) {

    }

    @Override
    public void onClientNotReady(M800Client m800Client, int reason, Bundle bundle) {

    }

    @Override
    public void onClientRegistered(M800Client m800Client, Bundle bundle) {
    }

    @Override
    public void onIncomingCall(M800Client m800Client, M800IncomingCall m800IncomingCall, StringMap stringMap) {

    }

    @Override
    public void onOodResponse(M800Client m800Client, long opaque, long responseTime, short responseCode, boolean isTimeout) {

        Log.i(DEBUG_TAG, "opaque:" + opaque +
                        " responseTime:" + responseTime +
                        " responseCode:" + responseCode +
                        " isTimeout:" + isTimeout);
    }

    /**
     * IM800ChatMessageListener
     */

    @Override
    public void onNewIncomingChatMessage(IM800ChatMessage chatMessage) {
    }

    @Override
    public void onNewOutgoingChatMessage(IM800ChatMessage chatMessage) {

    }

    @Override
    public void onChatMessageDataChanged(String chatMessageID, Bundle bundle) {

    }


}
