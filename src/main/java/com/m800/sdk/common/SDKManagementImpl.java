/*
 * Implements the management API on top of a ConnectClient. initClient writes server settings into
 * the shared ElvavoDatabase config, then builds the client. Signup, deactivation, push token,
 * number validation and identity requests are forwarded to that client, and their outcomes are
 * adapted to M800ManagementCallback. Each connection change from the client goes out twice: as a
 * local broadcast carrying the current user and a state ordinal, and as calls on registered
 * connection listeners posted to the main looper. Remote pushes are split by type, with call
 * pushes sent to the life-cycle handler and all others to notification listeners. Deactivation and
 * clearAllUserData wipe user data and call initClient again, which replaces the client field.
 */
package com.m800.sdk.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.google.common.collect.Sets;
import com.m800.sdk.IM800Management;
import com.m800.sdk.M800Error;
import com.m800.sdk.client.ConnectClient;
import com.elvavo.Logger;
import com.elvavo.channel.PacketChannel;
import com.elvavo.channel.packet.IqPacket;
import com.elvavo.channel.packet.ElvavoPresence;
import com.elvavo.channel.packet.MumsIq;
import com.elvavo.channel.packet.PacketError;
import com.elvavo.connect.impl.ConnectConfiguration;
import com.elvavo.connect.object.ConnectionListener;
import com.elvavo.connect.object.PacketListener;
import com.elvavo.database.ElvavoDatabase;
import com.elvavo.database.UserDataCleaner;
import com.elvavo.json.JsonMapperProvider;
import com.elvavo.management.messages.MUMSNumberValidationResponse;
import com.elvavo.management.messages.enums.ValidationType;
import com.elvavo.notification.ElvavoPushNotificationType;
import com.elvavo.notification.NotificationHandler;
import com.elvavo.notification.PushNotification;
import com.elvavo.type.ElvavoError;
import com.elvavo.utils.ElvavoStringUtils;

import java.util.Map;
import java.util.Set;

public class SDKManagementImpl implements IM800Management, ConnectionEventHandler {

    private static final String TAG = "SDKManagement";

    /**
     * Not final because initClient assigns a new ConnectClient after deactivation and after
     * clearAllUserData; code that kept an older reference would hold a retired client.
     */
    private ConnectClient client;

    private final SDKCore sdkContext;

    private final SDKManagementServer server;

    /**
     * Copy-on-write sets, so a loop running in a posted runnable iterates a snapshot while
     * listeners are added or removed from other threads.
     */
    private final Set<M800NotificationListener> notificationListeners;

    private final Set<M800ManagementConnectionListener> connectionListeners;

    /**
     * Built from the context's main looper and used for connection and notification listeners;
     * management callbacks are posted through sdkContext.getMainHandler() instead.
     */
    private final Handler mainHandler;

    /**
     * The listener sets and mainHandler are created before initClient registers the callbacks that
     * use them.
     */
    SDKManagementImpl(SDKCore sdkContext, SDKManagementServer server) {
        this.sdkContext = sdkContext;
        notificationListeners = Sets.newCopyOnWriteArraySet();
        connectionListeners = Sets.newCopyOnWriteArraySet();
        mainHandler = new Handler(sdkContext.getContext().getMainLooper());
        this.server = server;
        initClient();
        ElvavoDatabase.Settings.sdkMode.set(true);
    }

    /**
     * Writes the server endpoints and log level into the shared ElvavoDatabase config before the
     * ConnectClient is built. It runs again after deactivation and clearAllUserData, so each
     * rebuild rewrites these values and replaces the client field.
     */
    private void initClient() {
        //Set configurations
        ConnectConfiguration configuration = new ConnectConfiguration(sdkContext.getContext());

        // Overwrites any stored level with VERBOSE on every init. The logger then reads it back
        // from the stored value, so the two always agree.
        ElvavoDatabase.Config.logLevel.set(Log.VERBOSE);
        Logger.setLogLevel(ElvavoDatabase.Config.logLevel.getInt());

        // Application and developer identity come straight from SDKCore fields and are fixed into
        // this configuration object for the client's lifetime.
        configuration.setApplicationInfo(sdkContext.applicationVersion, sdkContext.applicationIdentifier, sdkContext.applicationKey);
        configuration.setDeveloperInfo(sdkContext.developerKey, sdkContext.capabilities, sdkContext.expiration, sdkContext.carrier, sdkContext.capabilitiesSignature);
        // Auto-connect and reconnect are enabled; debug, keep-alive and push are disabled in the
        // configuration.
        configuration.setDebugEnabled(false);
        configuration.setAutoConnect(true);
        configuration.setKeepAliveEnabled(false);
        configuration.setPushEnabled(false);
        configuration.setReconnectEnabled(true);

        //Sign up server
        ElvavoDatabase.Config.xmppHost.set(server.getXmppHost());
        ElvavoDatabase.Config.xmppBackupHost.set(server.getXmppBackupHost());
        ElvavoDatabase.Config.xmppPort.set(server.getXmppPort());
        ElvavoDatabase.Config.xmppBackupPort.set(server.getXmppPort());
        ElvavoDatabase.Config.xmppTls.set(server.isEnableTLS());

        Logger.info(TAG, "XMPP sign up Server " + server.getXmppHost() + ":" + server.getXmppPort());

        ElvavoDatabase.Config.httpHost.set(server.getHttpHost());
        ElvavoDatabase.Config.httpPort.set(server.getHttpPort());
        ElvavoDatabase.Config.httpBackupHost.set(server.getHttpBackupHost());
        ElvavoDatabase.Config.httpBackupPort.set(server.getHttpPort());

        Logger.info(TAG, "HTTP sign up server " + server.getHttpHost() + ":" + server.getHttpPort());

        //Initial Client
        client = new ConnectClient(configuration);
        // Each rebuild registers fresh callback objects on the new client; nothing is carried over
        // from the previous client.
        client.setConnectionListener(new ConnectionStateCallback());
        client.setNotificationHandler(new RemoteNotificationHandler());
    }

    String getUsername() {
        return ElvavoDatabase.User.getUsername();
    }

    /**
     * Both parts are read from stored values, so a username "user1" and a domain "domainA" give
     * "user1@domainA"; a missing username yields the text "null" before the "@" by Java string
     * concatenation.
     */
    String getJid() {
        return getUsername() + "@" + getDomain();
    }

    String getDisplayName() {
        return PreferenceKeys.Keys.networkDisplayNameKey.get();
    }

    String getAuthToken() {
        return ElvavoDatabase.User.getAuthToken();
    }

    /**
     * All three stored values must be non-empty; TextUtils.isEmpty treats null and "" the same, so
     * any one missing makes this false.
     */
    boolean hasStoredCredentials() {
        String password = ElvavoDatabase.User.getPassword();
        String username = ElvavoDatabase.User.getUsername();
        String authToken = ElvavoDatabase.User.getAuthToken();

        return !TextUtils.isEmpty(username) && !TextUtils.isEmpty(password) && !TextUtils.isEmpty(authToken);
    }

    String getDomain() {
        return ElvavoDatabase.Config.domain.get();
    }

    /**
     * A null callback means nothing is posted. On the main thread, any exception the callback
     * throws is logged and dropped so it does not escape the handler's run loop.
     */
    private void postSuccess(final Map<String, Object> result, final ManagementCallback callback) {
        if (callback != null) {
            sdkContext.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        callback.onSuccess(result);
                    } catch (Exception e) {
                        Logger.warn(TAG, "Throw exception from callback.", e);
                    }
                }
            });
        }
    }

    /**
     * Same contract as postSuccess. The M800Error is built inside the runnable from the captured
     * code, domain and message.
     */
    private void postError(final int code, final String domain, final String message, final ManagementCallback callback) {
        if (callback != null) {
            sdkContext.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    try {
                        callback.onError(new M800Error(code, domain, message));
                    } catch (Exception e) {
                        Logger.warn(TAG, "Throw exception from callback.", e);
                    }
                }
            });
        }
    }

    /**
     * Argument checks throw IllegalArgumentException on the caller's thread before any request is
     * sent, so bad input never reaches the callback. displayName is not checked and may be null.
     */
    private void startSignup(final String sourceNetworkId, final String displayName, final String language, final ManagementCallback callback) {
        Logger.debug(TAG, "Sign up enter");
        Logger.info(TAG, "Sign up params: sourceNetworkId=" + sourceNetworkId + " displayName=" + displayName + " language=" + language);

        if (TextUtils.isEmpty(sourceNetworkId)) {
            throw new IllegalArgumentException("Empty source network ID!");
        }

        if (language == null) {
            throw new IllegalArgumentException("No language provided!");
        }

        // The host app's package name is sent as the application id, next to a fixed version
        // string.
        String appId = sdkContext.getContext().getPackageName();

        client.signup(sourceNetworkId, displayName, language, "2.4.2", appId, new ConnectClient.SignupCallback() {
            @Override
            public void onSuccess(Map<String, Object> returnValues) {
                Logger.debug(TAG, "Sign up completed");
                PreferenceKeys.Keys.networkIdKey.set(sourceNetworkId);
                PreferenceKeys.Keys.networkDisplayNameKey.set(displayName);
                PreferenceKeys.Keys.networkLanguageKey.set(language);
                broadcastEvent(M800Event.M800NotificationManagementSignupCompleted);
                if (callback != null) {
                    callback.onSuccess(returnValues);
                }
            }

            @Override
            public void onFailure(int error, String domain, String reason) {
                Logger.error(TAG, "Sign up failed! code=" + error + " domain=" + domain + " message=" + reason);
                broadcastEvent(M800Event.M800NotificationManagementSignupFailed);
                postError(error, domain, reason, callback);
            }
        });

        Logger.debug(TAG, "Sign up exit");
    }

    /**
     * The stored current user is normalized with normalizeJid before being sent as the account to
     * deactivate.
     */
    public void performDeactivate(final ManagementCallback callback) {
        Logger.debug(TAG, "deactivate user enter");
        String username = ElvavoStringUtils.normalizeJid(ElvavoDatabase.User.currentUser.get());

        client.deactivate(username, new ConnectClient.SignupCallback() {
            @Override
            public void onSuccess(Map<String, Object> returnValues) {
                client.shutdown();
                UserDataCleaner.clear(null);
                //Create new instance
                initClient();
                Logger.debug(TAG, "Deactivate completed");
                postSuccess(returnValues, callback);
            }

            @Override
            public void onFailure(int error, String domain, String reason) {
                Logger.debug(TAG, "Deactivated Failed");
                postError(error, domain, reason, callback);
            }
        });

        Logger.debug(TAG, "deactivate user exit");
    }

    /**
     * Reached through updatePushToken, which always wraps the callback with toSdkCallback, so
     * callback is non-null here. The empty-input error is delivered synchronously on the caller's
     * thread rather than posted.
     */
    private void startUpdatePushToken(String registrationId, PushType pushType, final ManagementCallback callback) {
        Logger.debug(TAG, "Update push token enter");

        if (pushType == null || TextUtils.isEmpty(registrationId)) {
            callback.onError(new M800Error(M800Error.M800ErrorCode.IllegalArgument, "Push type or token is empty!"));
            return;
        }

        String username = ElvavoStringUtils.normalizeJid(ElvavoDatabase.User.currentUser.get());
        String pushTypeString = null;


        // Only JPUSH and GCM map to a type string; any other PushType leaves pushTypeString null,
        // and that null is what gets sent.
        if (pushType == PushType.JPUSH) {
            pushTypeString = "JPUSH";

        } else if (pushType == PushType.GCM) {
            pushTypeString = "GCM";
        }

        if (client == null) {
            initClient();
        }

        // The server reply goes to UpdatePushTokenListener, which turns it into handleIqResponse
        // or handlePacketError.
        client.updatePushToken(username,
                registrationId,
                pushTypeString,
                new UpdatePushTokenListener(callback));

        Logger.debug(TAG, "updatePushToken Exit");
    }

    /**
     * Returns false only when the client has no stored username. true means a connect was
     * requested, not that it succeeded; the outcome arrives later through ConnectionStateCallback.
     */
    @Override
    public boolean connect() {
        Logger.debug(TAG, "connect enter");

        boolean result = true;
        String username = client.getUserInfo().getUsername();

        if (username == null) {
            Logger.debug(TAG, "Connect failed, no user");
            result = false;
        } else {
            client.connect(username);
        }

        return result;
    }

    @Override
    public void disconnect() {
        Logger.debug(TAG, "disconnect enter");
        client.disconnect();
        Logger.debug(TAG, "disconnect exit");
    }

    @Override
    public boolean isConnected() {
        return client.isConnected();
    }

    /**
     * The presence is sent with no type set, whereas the status overload sets available
     * explicitly.
     */
    @Override
    public void goOnline() {
        Logger.debug(TAG, "goOnline Enter");
        ElvavoPresence presence = new ElvavoPresence();
        client.sendPresence(presence);
        Logger.debug(TAG, "goOnline Exit");
    }

    @Override
    public void goOnline(String statusMsg) {
        Logger.debug(TAG, "goOnine(status) Enter");
        ElvavoPresence presence = new ElvavoPresence();
        presence.setType(ElvavoPresence.Type.available);
        presence.setStatus(statusMsg);
        client.sendPresence(presence);
        Logger.debug(TAG, "goOnline(status) Exit");
    }


    @Override
    public void goOffline() {
        Logger.debug(TAG, "goOffline Enter");
        //Create presence
        ElvavoPresence elvavoPresence = new ElvavoPresence();
        elvavoPresence.setType(ElvavoPresence.Type.unavailable);
        //Go offline
        client.sendPresence(elvavoPresence);
        Logger.debug(TAG, "goOffline Exit");
    }

    /**
     * Derived only from isConnected, so only the connected and disconnected states are ever
     * reported here.
     */
    @Override
    public M800ManagementConnectionState getConnectionState() {
        return this.isConnected() ?
                M800ManagementConnectionState.M800ManagementConnectionConnected :
                M800ManagementConnectionState.M800ManagementConnectionDisconnected;
    }

    /**
     * The set already ignores duplicates; the contains check only decides whether the completion
     * line is logged.
     */
    @Override
    public void addNotificationListener(M800NotificationListener listener) {
        Logger.debug(TAG, "addNotificationListener Enter");
        if (!notificationListeners.contains(listener)) {
            notificationListeners.add(listener);
            Logger.debug(TAG, "AddNotificationDelegate Completed");
        }
        Logger.debug(TAG, "addNotificationListener Exit");
    }

    @Override
    public void removeNotificationListener(M800NotificationListener listener) {
        Logger.debug(TAG, "removeNotificationListener Enter");
        notificationListeners.remove(listener);
        Logger.debug(TAG, "removeNotificationListener Exit");
    }

    /**
     * Kept for the interface. It makes no request and completes at once, synchronously, with an
     * IllegalArgument error, so callback must be non-null.
     */
    @Override
    public void signup(String displayName, String mobileNumber, String countryCode, String accessToken, M800Language language, M800ManagementCallback callback) {
        Logger.debug(TAG, "signup Enter");
        Logger.info(TAG, "signup params: "
                + "phoneNumber:" + mobileNumber
                + " displayName:" + displayName
                + " language:" + language);
        callback.complete(false, new M800Error(M800Error.M800ErrorCode.IllegalArgument, "Method deprecated"), null);
        Logger.debug(TAG, "signup Exit");
    }

    /**
     * Same immediate IllegalArgument failure as the overload above; no request is sent.
     */
    @Override
    public void signup(String displayName, String mobileNumber, String countryCode, M800Language language, M800ManagementCallback callback) {
        Logger.debug(TAG, "signup Enter");
        Logger.info(TAG, "signup params: "
                + "phoneNumber:" + mobileNumber
                + " displayName:" + displayName
                + " language:" + language);
        callback.complete(false, new M800Error(M800Error.M800ErrorCode.IllegalArgument, "Method deprecated"), null);
        Logger.debug(TAG, "signup Exit");
    }

    /**
     * For each connect, disconnect or restore event, a ConnectionChanged local broadcast carrying
     * the state ordinal goes out first, then the listener loop is posted to the main looper.
     */
    private class ConnectionStateCallback implements ConnectionListener {

        @Override
        public void onDisconnected() {
            //Send logout event
            broadcastEventWithState(
                    M800Event.M800NotificationManagementConnectionChanged,
                    M800ManagementConnectionState.M800ManagementConnectionDisconnected.ordinal(),
                    null,
                    null);

            // The lock covers only posting the runnable. The loop itself runs later on the main
            // thread over whatever snapshot of the copy-on-write set exists then.
            synchronized (connectionListeners) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (M800ManagementConnectionListener listener : connectionListeners) {
                            // A plain disconnect is reported with code None and an empty message.
                            listener.onDisconnectedFromM800(new M800Error(M800Error.M800ErrorCode.None, ""));
                        }
                    }
                });
            }
        }

        @Override
        public void onConnected() {
            // Send login event
            broadcastEventWithState(
                    M800Event.M800NotificationManagementConnectionChanged,
                    M800ManagementConnectionState.M800ManagementConnectionConnected.ordinal(),
                    null,
                    null);

            synchronized (connectionListeners) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (M800ManagementConnectionListener listener : connectionListeners) {
                            listener.onConnectedToM800();
                        }
                    }
                });
            }
        }

        /**
         * Only a broadcast is sent here; connection listeners are not called for resource updates.
         */
        @Override
        public void onResourceUpdated() {
            //Broadcast resource update event to listening sdk modules
            broadcastEvent(M800Event.M800NotificationRealtimeResourceUpdated);
        }

        @Override
        public void onDisconnectedWithReason(final String reason) {
            //Send logout event
            broadcastEventWithState(
                    M800Event.M800NotificationManagementConnectionChanged,
                    M800ManagementConnectionState.M800ManagementConnectionDisconnected.ordinal(),
                    null,
                    reason);

            synchronized (connectionListeners) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (M800ManagementConnectionListener listener : connectionListeners) {
                            listener.onDisconnectedFromM800(new M800Error(M800Error.M800ErrorCode.None, reason));
                        }
                    }
                });
            }
        }

        @Override
        public void onConnectionError(ElvavoError error, String errorData) {
            // Only STREAM_NO_AUTHORIZED is acted on; every other connection error is ignored by
            // this callback.
            if (error.equals(ElvavoError.STREAM_NO_AUTHORIZED)) {
                // Broadcast non-authorized error to listening sdk modules
                broadcastEvent(M800Event.M800NotificationNotAuthorized);
                // Broadcast non-authorized error to listening applications
                synchronized (connectionListeners) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            for (M800ManagementConnectionListener listener : connectionListeners) {
                                // The code is the NotAuthorized ordinal and the domain is the
                                // Connect name, which is exactly the pair needKickUserForError
                                // tests for.
                                listener.onDisconnectedFromM800(new M800Error(M800Error.M800ErrorCode.NotAuthorized.ordinal(), M800Error.M800ErrorDomain.Connect.name(), ""));
                            }
                        }
                    });
                }
            }
        }

        /**
         * No action is taken for forced-login or server-switch events.
         */
        @Override
        public void onForceLogin(int error) {
        }

        @Override
        public void onServerSwitch(String errorData) {
        }

        /**
         * A restored server is reported exactly like onConnected: a connected broadcast plus
         * onConnectedToM800 on each listener.
         */
        @Override
        public void onServerRestored(String errorData) {
            //Send login event
            broadcastEventWithState(
                    M800Event.M800NotificationManagementConnectionChanged,
                    M800ManagementConnectionState.M800ManagementConnectionConnected.ordinal(),
                    null,
                    null);

            synchronized (connectionListeners) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (M800ManagementConnectionListener listener : connectionListeners) {
                            listener.onConnectedToM800();
                        }
                    }
                });
            }
        }
    }

    /**
     * Returns true for incoming and missed call pushes, which go to the life-cycle handler as
     * intents. Any other push returns true only when its type is UNKNOWN and its extras hold
     * "type" equal to "custom" ignoring case, so an UNKNOWN push with "Custom" gives true and any
     * other known type gives false. Every non-call push is still handed to all notification
     * listeners, whatever the result.
     */
    private boolean handleRemoteNotification(final Context context, final PushNotification notification) {
        boolean isCustom = false;
        boolean result = true;

        Logger.info(TAG, "Received M800 remote notification:" + notification.getExtras());

        if (notification.getType().equals(ElvavoPushNotificationType.IncomingCall)) {
            Logger.info(TAG, "received incoming call notification via IM push.");
            Intent intent = new Intent();
            intent.putExtras(notification.getExtras());
            // The intent action comes from the notification type for this context, so the
            // life-cycle handler sees the same action a broadcast of that type would carry.
            intent.setAction(ElvavoPushNotificationType.IncomingCall.getBroadCastAction(context));
            ((LifeCycleHandler) sdkContext.getLifeCycleManager()).processRemotePush(context, intent);

        } else if (notification.getType().equals(ElvavoPushNotificationType.MissedCall)) {
            Logger.info(TAG, "received missed call notification via IM push.");
            Intent intent = new Intent();
            intent.putExtras(notification.getExtras());
            intent.setAction(ElvavoPushNotificationType.MissedCall.getBroadCastAction(context));
            ((LifeCycleHandler) sdkContext.getLifeCycleManager()).processRemotePush(context, intent);
        } else {
            if (notification.getType().equals(ElvavoPushNotificationType.UNKNOWN)) {
                //Check if it is custom
                String type = notification.getExtras().getString("type");
                if (type != null && type.toLowerCase().equals("custom")) {
                    isCustom = true;
                }
                Logger.info(TAG, "isCustomNotification " + isCustom);
            }
            result = isCustom;

            // Each listener gets its own posted runnable, and exceptions are caught per listener,
            // so one failing listener does not stop the others.
            for (final M800NotificationListener listener : notificationListeners) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            listener.onMessage(context, notification.getExtras());
                        } catch (Exception e) {
                            Logger.warn(TAG, "Exception caused by M800NotificationListener:" + listener, e);
                        }
                    }
                });
            }
        }

        return result;
    }

    /**
     * Broadcast message to registered listeners
     *
     * @param event Broadcast event
     */
    private void broadcastEvent(M800Event event) {
        // A null event is ignored. The intent goes through LocalBroadcastManager and stays inside
        // this process. The username extra is the raw stored current user, not the normalized one.
        if (event != null) {
            Logger.info(TAG, "<BroadcastNotification> " + event.getAction(sdkContext.getContext()));
            Intent intent = new Intent(event.getAction(sdkContext.getContext()));
            intent.putExtra("com.m800.sdk.notification.key.username", ElvavoDatabase.User.currentUser.get());
            LocalBroadcastManager.getInstance(sdkContext.getContext()).sendBroadcast(intent);
        }
    }

    /**
     * Broadcast message with status to registered listeners
     *
     * @param event Broadcast event
     * @param state Broadcast state
     * @param data  Optional data
     * @param error Optional error
     */
    private void broadcastEventWithState(M800Event event, int state, Bundle data, String error) {
        // The state extra is always present, while data and error are added only when non-null, so
        // receivers must treat a missing extra as absent.
        if (event != null) {
            Logger.info(TAG, "<BroadcastNotification> " + event.getAction(sdkContext.getContext()));
            Intent intent = new Intent(event.getAction(sdkContext.getContext()));
            intent.putExtra("com.m800.sdk.notification.key.username", ElvavoDatabase.User.currentUser.get());
            intent.putExtra("com.m800.sdk.notification.key.state", state);

            if (data != null) {
                intent.putExtra("com.m800.sdk.notification.key.data", data);
            }

            if (error != null) {
                intent.putExtra("com.m800.sdk.notification.key.error", error);
            }

            LocalBroadcastManager.getInstance(sdkContext.getContext()).sendBroadcast(intent);
        }
    }

    /**
     * Pause and resume are passed straight to the current client; after a rebuild they reach the
     * new instance.
     */
    public void onAppPause() {
        Logger.debug(TAG, "Enter ApplicationOnPause");
        client.onApplicationPause();
        Logger.debug(TAG, "ApplicationOnPause Completed");
    }

    public void onAppResume(Context context) {
        Logger.debug(TAG, "Enter ApplicationOnResume");
        client.onApplicationResume(context);
        Logger.debug(TAG, "ApplicationOnResume Completed");
    }

    /**
     * Both system-update methods are empty, so calls to them have no effect.
     */
    @Override
    public void ignoreSystemVersionUpdate(int versionCode, int timeout, int actionType) {
    }

    @Override
    public void setSystemVersionUpdateListener(SystemUpdateListener systemUpdateListener) {
    }

    /**
     * Steps run in this order: disconnect, stop the realtime client, clear stored data with the
     * context, then rebuild the client from config. Unlike performDeactivate, no server request is
     * made.
     */
    @Override
    public void clearAllUserData() {
        //Disconnect
        Logger.info(TAG, "clearAllUserData-Enter()");
        disconnect();
        sdkContext.stopRealtimeClient();
        UserDataCleaner.clear(sdkContext.getContext());
        //Create new instance
        initClient();
        Logger.info(TAG, "clearAllUserData-Exit()");
    }

    @Override
    public void signup(String sourceNetworkId, String displayName, M800Language language, M800ManagementCallback callback) {
        // The language enum is turned into a code first; the callback is wrapped so results arrive
        // as complete(...) calls.
        startSignup(sourceNetworkId, displayName, languageCode(language), toSdkCallback(callback));
    }

    /**
     * Switching on a null enum throws NullPointerException, so a null language fails here before
     * startSignup runs its own checks. Simplified Chinese maps to "zh_cn" and Traditional Chinese
     * to "zh"; any unlisted value falls back to "en".
     */
    private static String languageCode(M800Language language) {
        String result;
        switch (language) {
            case M800LanguageArabic:
            result = "ar";
            break;
            case M800LanguageEnglish:
            result = "en";
            break;
            case M800LanguageEspanol:
            result = "es";
            break;
            case M800LanguageFrench:
            result = "fr";
            break;
            case M800LanguageIndonesian:
            result = "id";
            break;
            case M800LanguageJapanese:
            result = "ja";
            break;
            case M800LanguageKorean:
            result = "ko";
            break;
            case M800LanguageSimplifiedChinese:
            result = "zh_cn";
            break;
            case M800LanguageThai:
            result = "th";
            break;
            case M800LanguageTraditionalChinese:
            result = "zh";
            break;
            case M800LanguageVietnamese:
            result = "vi";
            break;
            default:
            result = "en";
            break;
        }
        return result;
    }

    @Override
    public void deactivateUser(M800ManagementCallback callback) {
        performDeactivate(toSdkCallback(callback));
    }

    /**
     * Adapts the internal callback to the public one. Success drops the response map and reports
     * complete(true, null, null); errors pass the M800Error through. A null public callback makes
     * both methods no-ops.
     */
    private ManagementCallback toSdkCallback(final M800ManagementCallback callback) {
        return new ManagementCallback() {
            @Override
            public void onSuccess(Map<String, Object> response) {
                if (callback != null) {
                    callback.complete(true, null, null);
                }
            }

            @Override
            public void onError(M800Error error) {
                if (callback != null) {
                    callback.complete(false, error, null);
                }
            }
        };
    }

    @Override
    public void updatePushToken(@NonNull String pushToken, @NonNull PushType pushType, M800ManagementCallback callback) {
        startUpdatePushToken(pushToken, pushType, toSdkCallback(callback));
    }

    /**
     * The same lock guards the posting blocks in ConnectionStateCallback; the copy-on-write set
     * also keeps iteration independent of these changes.
     */
    @Override
    public void addConnectionListener(M800ManagementConnectionListener listener) {
        synchronized (connectionListeners) {
            connectionListeners.add(listener);
        }
    }

    @Override
    public void removeConnectionListener(M800ManagementConnectionListener listener) {
        synchronized (connectionListeners) {
            connectionListeners.remove(listener);
        }
    }

    /**
     * True only for the NotAuthorized ordinal together with the Connect domain name, the error
     * onConnectionError sends for unauthorized streams; a null error gives false.
     */
    @Override
    public boolean needKickUserForError(M800Error error) {
        return error != null &&
                error.getCode() == M800Error.M800ErrorCode.NotAuthorized.ordinal() &&
                error.getDomain().equals(M800Error.M800ErrorDomain.Connect.name());
    }

    /**
     * Only one token is stored. A JPUSH or null type returns null, and every other type returns
     * that same stored value.
     */
    @Override
    public String getUploadedPushToken(PushType pushType) {
        String registrationId = null;

        // Only the non-JPUSH token is stored
        if (null != pushType && pushType != PushType.JPUSH) {
            registrationId = ElvavoDatabase.Settings.pushToken.get();
        }

        return registrationId;
    }

    /**
     * The type check ignores case, so "sms" selects SMS and any other string, such as "voice",
     * selects IVR; a null type throws before any request is sent.
     */
    @Override
    public void validateNumber(String mobileNumber, String countryCode, String language, String type, final M800ManagementCallback callback) {

        Logger.info(TAG, "validateNumber number=" + mobileNumber + " country=" + countryCode + "language=" + language + "type=" + type);

        ValidationType validationType = type.equalsIgnoreCase("SMS") ? ValidationType.SMS : ValidationType.IVR;

        client.validateNumber(mobileNumber, countryCode, language, validationType, new PacketListener() {
            @Override
            public void onResult(String category, final IqPacket packet) {
                Logger.info(TAG, "validateNumber succeeded.");
                // The cast and the response decoding share one try, so a non-MumsIq packet and an
                // undecodable body both end up as the same IllegalState failure carrying the
                // packet XML.
                try {
                    MumsIq mumsIq = (MumsIq) packet;
                    MUMSNumberValidationResponse response = mumsIq.getResponse(MUMSNumberValidationResponse.class);

                    final String validationRequestId = response.getValidationRequestId();

                    final Bundle extraBundle = new Bundle();
                    // The server's validation request id is returned to the caller under the key
                    // "validateCode".
                    extraBundle.putString("validateCode", validationRequestId);

                    sdkContext.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.complete(true, null, extraBundle);
                        }
                    });
                } catch (Exception e) {
                    final M800Error error = new M800Error(M800Error.M800ErrorCode.IllegalState.ordinal(), "validateNumber error: cannot convert response:" + packet.toXML());
                    sdkContext.getMainHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            callback.complete(false, error, null);
                        }
                    });
                }
            }

            @Override
            public void onError(final IqPacket packet) {
                Logger.error(TAG, "validateNumber failed.");
                // The server error code becomes the M800Error code in the MUMS domain, and the
                // server message is appended to the text.
                final PacketError packetError = packet.getPacketError();
                final int code = packetError.getCode();
                sdkContext.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        M800Error error = new M800Error(code, M800Error.M800ErrorDomain.MUMS.name(), "Failed to validate number:" + packetError.getMessage());
                        callback.complete(false, error, null);
                    }
                });
            }
        });
    }

    @Override
    public void signupAdditionIdentity(String mobileNumber, String countryCode, String accessToken, String countryNo, boolean emailSearch, boolean forceSet, final M800ManagementCallback callback) {

        Logger.info(TAG, "signupAdditionIdentity number=" + mobileNumber + " countryCode=" + countryCode);
        // An identity can only be added for an existing user. A null or empty username completes
        // synchronously with IllegalState and sends nothing.
        String username = client.getUserInfo().getUsername();
        if (TextUtils.isEmpty(username)) {
            Logger.error(TAG, "signupAdditionIdentity ERROR: Not valid user existing.");
            callback.complete(false, new M800Error(M800Error.M800ErrorCode.IllegalState, "Not valid user existing."), null);
            return;
        }
        Logger.info(TAG, "signupAdditionIdentity username=" + username);
        // All caller arguments are forwarded unchanged; success carries no extra data.
        client.signupAdditionIdentity(username, mobileNumber, countryCode, accessToken, countryNo, emailSearch, forceSet, new PacketListener() {
            @Override
            public void onResult(String category, final IqPacket packet) {
                Logger.info(TAG, "signupAdditionIdentity succeeded.");
                sdkContext.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.complete(true, null, null);
                    }
                });
            }

            @Override
            public void onError(final IqPacket packet) {
                Logger.error(TAG, "signupAdditionIdentity failed.");
                final PacketError packetError = packet.getPacketError();
                final int code = packetError.getCode();
                sdkContext.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        M800Error error = new M800Error(code, M800Error.M800ErrorDomain.MUMS.name(), "Failed to signup Addition Identity:" + packetError.getMessage());
                        callback.complete(false, error, null);
                    }
                });
            }
        });
    }

    @Override
    public void removeAdditionIdentity(String mobileNumber, String countryCode, final M800ManagementCallback callback) {
        Logger.info(TAG, "removeAdditionIdentity number=" + mobileNumber + " countryCode=" + countryCode);
        // Same existing-user precondition as signupAdditionIdentity, with the same synchronous
        // IllegalState failure.
        String username = client.getUserInfo().getUsername();
        if (TextUtils.isEmpty(username)) {
            Logger.error(TAG, "removeAdditionIdentity ERROR: Not valid user existing.");
            callback.complete(false, new M800Error(M800Error.M800ErrorCode.IllegalState, "Not valid user existing."), null);
            return;
        }
        Logger.info(TAG, "removeAdditionIdentity username=" + username);


        // The third argument is passed as null and the two flags as false and true, whatever the
        // caller supplies.
        client.removeAdditionIdentity(username, mobileNumber, null, countryCode, false, true, new PacketListener() {
            @Override
            public void onResult(String category, final IqPacket packet) {
                Logger.info(TAG, "removeAdditionIdentity succeeded.");
                sdkContext.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        callback.complete(true, null, null);
                    }
                });
            }

            @Override
            public void onError(final IqPacket packet) {
                Logger.info(TAG, "removeAdditionIdentity failed.");
                // Only the server code is kept; the failure text here does not include the server
                // message.
                final int code = packet.getPacketError().getCode();
                sdkContext.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        M800Error error = new M800Error(code, M800Error.M800ErrorDomain.MUMS.name(), "Failed to remove Addition Identity");
                        callback.complete(false, error, null);
                    }
                });
            }
        });
    }

    /**
     * Routes the push-token reply: results are parsed by handleIqResponse, and errors are
     * forwarded by handlePacketError.
     */
    private class UpdatePushTokenListener implements PacketListener {

        private final ManagementCallback callback;

        public UpdatePushTokenListener(ManagementCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onResult(String category, final IqPacket packet) {
            Logger.debug(TAG, "Update PushToken Completed");
            handleIqResponse(packet, callback);
        }

        @Override
        public void onError(final IqPacket packet) {
            Logger.debug(TAG, "Update PushToken Failed");
            handlePacketError(packet, callback);
        }
    }

    /**
     * Bound to each client by initClient. It always passes the SDK context, and its return value
     * is the result of handleRemoteNotification.
     */
    private class RemoteNotificationHandler implements NotificationHandler {
        @Override
        public boolean handleNotification(PushNotification notification) {
            return handleRemoteNotification(sdkContext.getContext(), notification);
        }
    }

    /**
     * Forwards the packet error's code, domain and message unchanged to postError; nothing happens
     * when callback is null.
     */
    private void handlePacketError(IqPacket packet, ManagementCallback callback) {

        if (callback != null) {
            PacketError packetError = packet.getPacketError();
            postError(packetError.getCode(), packetError.getDomain(), packetError.getMessage(), callback);
        }
    }

    /**
     * Handle IQ response to generate error or successful response to notify the callback
     */
    private void handleIqResponse(IqPacket packet, ManagementCallback callback) {
        // With a null callback nothing is done. A packet that is not a MumsIq fails with
        // INVALID_PACKET in the Connect domain.
        Map<String, Object> response;

        if (callback != null) {
            if (!(packet instanceof MumsIq)) {
                postError(
                        ElvavoError.INVALID_PACKET.code(),
                        M800Error.M800ErrorDomain.Connect.name(),
                        "Response is not MUMS response:" + packet.toXML(),
                        callback
                );
            } else {
                MumsIq mumsResponse = (MumsIq) packet;

                try {
                    // The MUMS JSON body is parsed into a Map with the shared ObjectMapper. A
                    // parse failure reports the same INVALID_PACKET code, but with a fixed message
                    // instead of the packet XML.
                    response = JsonMapperProvider.getObjectMapper().readValue(mumsResponse.getJson(), Map.class);
                    postSuccess(response, callback);
                } catch (Exception e) {
                    Logger.severe(TAG, "Failed to handle IQ response", e);
                    postError(
                            ElvavoError.INVALID_PACKET.code(),
                            M800Error.M800ErrorDomain.Connect.name(),
                            "Failed to handle IQ response",
                            callback
                    );
                }
            }
        }
    }

    /**
     * Send an IQ packet over the current channel.
     *
     * @param packet   IQ packet to send to server
     * @param listener Listener to receive packet result
     * @return Result of the channel send, or an error code if the packet is null or the connection is not valid
     */
    public int sendPacket(IqPacket packet, PacketListener listener) {
        // Returns the channel's own result when the packet can be sent. A null packet returns the
        // UNKNOWN code, and a missing or invalid channel returns NETWORK_NOT_AVAILABLE. In both
        // error cases the listener is never handed to the channel, so it receives nothing.
        int result;
        if (packet != null) {
            PacketChannel channel = client.getChannel();
            if (channel != null && channel.isValid()) {
                result = channel.sendPacket(packet, listener);
            } else {
                Logger.error(TAG, "Connection is not valid");
                result = ElvavoError.NETWORK_NOT_AVAILABLE.code();
            }
        } else {
            result = ElvavoError.UNKNOWN.code();
        }

        return result;
    }
}
