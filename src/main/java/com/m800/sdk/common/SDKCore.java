/*
 * Builds and holds the SDK instance. The constructor reads settings from the attached
 * configuration, falls back to manifest meta-data, and fails fast on missing required values. It
 * then picks white-label or SDK user management and wires the managers, receivers and connection
 * listener. User details are fetched by casting management to whichever of its two concrete types
 * was built. The realtime call client is created lazily in getRealtimeClient, configured from
 * stored server allocations and settings in createClientConfiguration, and stopped by
 * stopRealtimeClient; a shared restart flag, set on stop or on a resource-update broadcast, makes
 * the next getRealtimeClient call start it again with a fresh configuration.
 */
package com.m800.sdk.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.m800.msme.api.Log;
import com.m800.msme.api.M800Client;
import com.m800.msme.api.M800ClientConfiguration;
import com.m800.msme.api.M800LogsDestination;
import com.m800.msme.impl.M800Factory;
import com.m800.sdk.IM800LifeCycle;
import com.m800.sdk.IM800Management;
import com.m800.sdk.M800Error;
import com.m800.sdk.M800SDK;
import com.m800.sdk.chat.IM800ChatMessageManager;
import com.m800.sdk.chat.custom.IM800CustomChatRoomManager;
import com.m800.sdk.chat.impl.ChatMessageManagerImpl;
import com.m800.sdk.chat.impl.CustomChatRoomManager;
import com.m800.sdk.chat.impl.MultiUserChatRoomManagerImpl;
import com.m800.sdk.chat.impl.SingleUserChatRoomManagerImpl;
import com.m800.sdk.chat.impl.SmsChatRoomManagerImpl;
import com.m800.sdk.chat.impl.SystemChatRoomManagerImpl;
import com.m800.sdk.chat.muc.IM800MultiUserChatRoomManager;
import com.m800.sdk.chat.sc.IM800SystemChatRoomManager;
import com.m800.sdk.chat.sms.IM800SMSChatRoomManager;
import com.m800.sdk.chat.suc.IM800SingleUserChatRoomManager;
import com.m800.sdk.contact.IM800ContactManager;
import com.m800.sdk.contact.IM800FindUserManager;
import com.m800.sdk.contact.impl.ContactManagerImpl;
import com.m800.sdk.contact.impl.FindUserManagerImpl;
import com.m800.sdk.credit.IM800CreditManager;
import com.m800.sdk.credit.impl.CreditManagerImpl;
import com.m800.sdk.custom.IM800CustomRequestManager;
import com.m800.sdk.custom.impl.CustomRequestManagerImpl;
import com.m800.sdk.rate.IM800RateManager;
import com.m800.sdk.rate.impl.RateManagerImpl;
import com.m800.sdk.setting.IM800UserPreference;
import com.m800.sdk.setting.impl.M800UserPreferenceImpl;
import com.m800.sdk.user.IM800AccountManager;
import com.m800.sdk.user.impl.AccountManagerImpl;
import com.elvavo.ElvavoLogger;
import com.elvavo.connect.impl.SelfSignedCertManager;
import com.elvavo.database.ElvavoDatabase;
import com.elvavo.database.DatabaseFactory;
import com.elvavo.management.messages.dto.MUMSInstanceAllocation;
import com.elvavo.utils.AppUtils;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Extends M800SDK, whose getConfiguration supplies the context and settings used throughout;
 * cloning is refused.
 */
public class SDKCore extends M800SDK {

    // Default sign-up server
    private static final SDKManagementServer defaultServer = SDKManagementServer.Production;

    /**
     * Created on the first getRealtimeClient call that finds the library loaded and kept
     * afterwards; in this class every read and write happens inside the synchronized
     * getRealtimeClient and stopRealtimeClient.
     */
    protected M800Client realtimeClient;
    /**
     * Resolved settings: each comes from the configuration when non-null, otherwise from manifest
     * meta-data, and the constructor throws if any of them except expiration is still null.
     */
    protected final String applicationKey;
    protected final String applicationIdentifier;
    protected final String applicationVersion;
    protected final String developerKey;
    protected final String capabilities;
    protected final String carrier;
    protected final String capabilitiesSignature;
    protected final String expiration;

    // A handler that is tied to main thread's message queue
    private final Handler mainHandler;
    /**
     * Cached pool whose thread factory names threads with a running counter, so the first two are
     * named ElvavoSDK Executor:0 and ElvavoSDK Executor:1.
     */
    private final ExecutorService executor;

    // For naming new thread
    private int threadCounter;

    /**
     * Chosen once in the constructor: WhiteLabelUserManagement when the manifest sign-up type is
     * whitelabel, otherwise SDKManagementImpl; the user getters below cast to one of these two.
     */
    protected final IM800Management management;
    /**
     * The contact, credit, find-user and rate managers are built only in white-label mode; in SDK
     * mode they stay null and their getters return null.
     */
    protected final IM800ContactManager contactManager;
    protected final IM800CreditManager creditManager;
    protected final IM800FindUserManager findUserManager;
    /**
     * Kept as the concrete RateManagerImpl so the constructor and finalize can register and
     * unregister its rate table receiver.
     */
    protected final RateManagerImpl rateManager;
    protected final IM800SingleUserChatRoomManager singleUserChatRoomManager;
    protected final IM800MultiUserChatRoomManager multiUserChatRoomManager;
    protected final IM800SystemChatRoomManager systemChatRoomManager;
    protected final IM800SMSChatRoomManager smsChatRoomManager;
    protected final IM800ChatMessageManager chatMessageManager;
    protected final IM800LifeCycle lifeCycleManager;
    protected final IM800AccountManager accountManager;
    protected final IM800UserPreference userPreference;
    protected final IM800CustomRequestManager customRequestManager;
    protected final IM800CustomChatRoomManager customChatRoomManager;
    /**
     * Set by stopRealtimeClient and by the resource-update receiver; getRealtimeClient restarts
     * the client while it is true and clears it only after issuing a start. Atomic because the
     * receiver sets it outside the synchronized methods.
     */
    private AtomicBoolean needRestartRealtimeClient;
    protected final RealtimeResourceReceiver resourceReceiver;

    @Override
    public Object clone() throws CloneNotSupportedException {
        throw new CloneNotSupportedException("ElvavoSDK cannot be clone. It is a singleton class.");
    }

    @Override
    public void finalize() throws Throwable {
        if (rateManager != null) {
            rateManager.unregisterRateTableReceiver(getContext());
        }

        if (resourceReceiver != null) {
            LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(resourceReceiver);
        }

        super.finalize();
    }

    /**
     * On every connection it asks the user preference module to sync with argument false;
     * disconnections are ignored.
     */
    private class ConnectionListener implements IM800Management.M800ManagementConnectionListener {
        @Override
        public void onConnectedToM800() {
            if (userPreference != null)
                userPreference.syncData(false);
        }

        @Override
        public void onDisconnectedFromM800(M800Error error) {
        }
    }

    /**
     * Listens on the local broadcast manager for the realtime-resource-updated action and forces a
     * client restart, so the next configuration is rebuilt from the stored allocations.
     */
    private class RealtimeResourceReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (getContext() != null) {
                // Flag first, then the call: getRealtimeClient sees the flag, rebuilds the
                // configuration and starts the client even if it is already running.
                needRestartRealtimeClient.set(true);
                getRealtimeClient();
            }
        }

        public IntentFilter getIntentFilter() {
            // The action string is built by M800Event from the context, so the filter matches only
            // senders that use the same context-derived action.
            return new IntentFilter(M800Event.M800NotificationRealtimeResourceUpdated.getAction(getContext()));
        }

    }

    /**
     * Order matters: configuration check, logging setup, settings resolution and validation, then
     * managers, receivers and finally the connection listener. Throws RuntimeException when no
     * configuration is attached or a required setting is missing, so construction does not
     * complete.
     */
    public SDKCore() {
        if (getConfiguration() == null) {
            throw new RuntimeException("ERROR: No M800Configuration attached!");
        }

        // Prepare log implementation
        initLogging(getConfiguration().getApplicationContext());

        // The same hard-coded version text is used for the call log folder and for LogInitializer.
        ElvavoLogger.info("M800SDK", "Current M800SDK version:2.4.2");

        // May stay null if the package lookup fails; every later meta-data read sits in a try
        // whose catch keeps the default, so a null appInfo just means no manifest fallbacks are
        // found.
        ApplicationInfo appInfo = null;
        try {
            appInfo = getContext().getPackageManager().getApplicationInfo(getContext().getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            ElvavoLogger.warn("M800SDK", "appInfo name not found", e);
        }

        SDKManagementServer signUpServer = defaultServer;
        // Parse from meta-data component
        // Default is production server
        try {
            String serverName = appInfo.metaData.getString("com.m800.signup.server");
            if (serverName != null) {
                // Case-insensitive match: testbed selects Testbed, developer selects Development,
                // and any other value or a missing key keeps Production.
                if (serverName.equalsIgnoreCase("testbed")) {
                    signUpServer = SDKManagementServer.Testbed;
                } else if (serverName.equalsIgnoreCase("developer")) {
                    signUpServer = SDKManagementServer.Development;
                }
            }
        } catch (Exception e) {
            // do nothing, use default
        }

        // Configuration values take precedence; the null checks below consult manifest meta-data
        // only for values the configuration left null.
        String applicationKey = getConfiguration().getApplicationKey();
        String applicationIdentifier = getConfiguration().getApplicationIdentifier();
        String applicationVersion = getConfiguration().getApplicationVersion();
        String devKey = getConfiguration().getDeveloperKey();
        String capabilities = getConfiguration().getCapabilities();
        String carrier = getConfiguration().getCarrier();
        String expiration = getConfiguration().getExpiration();

        if (applicationKey == null) {
            try {
                applicationKey = appInfo.metaData.getString("com.m800.application.key");
            } catch (Exception e) {
                // do nothing
            }
        }

        if (applicationIdentifier == null) {
            try {
                applicationIdentifier = appInfo.metaData.getString("com.m800.application.identifier");
            } catch (Exception e) {
                // do nothing
            }
        }

        if (applicationVersion == null) {
            try {
                applicationVersion = appInfo.metaData.getString("com.m800.application.version");
            } catch (Exception e) {
                // do nothing
            }
        }

        if (devKey == null) {
            try {
                devKey = appInfo.metaData.getString("com.m800.developer.key");
            } catch (Exception e) {
                // do nothing
            }
        }

        if (capabilities == null) {
            try {
                capabilities = appInfo.metaData.getString("com.m800.capabilities");
            } catch (Exception e) {
                // do nothing
            }
        }

        if (carrier == null) {
            try {
                carrier = appInfo.metaData.getString("com.m800.carrier.name");;
            } catch (Exception e) {
                // do nothing
            }
        }

        if (expiration == null) {
            try {
                // Expiration is optional: a missing meta-data entry becomes "0", and a non-string
                // entry, such as the integer 30, is turned into the string "30", so numeric
                // manifest values are accepted.
                Object expirationObject = appInfo.metaData.get("com.m800.expiration");
                if (expirationObject == null) {
                    expiration = "0";
                }
                else if (expirationObject instanceof String) {
                    expiration = (String) expirationObject;
                }
                else {
                    expiration = String.valueOf(expirationObject);
                }
            } catch (Exception e) {
                // do nothing
            }
        }
        else {
            expiration = String.valueOf(expiration);
        }

        // Validation runs after all fallbacks, so a value counts as missing only when both sources
        // lack it; expiration is not validated.
        if (applicationKey == null) {
            throw new RuntimeException("ERROR: Application key not provided.");
        }

        if (applicationIdentifier == null) {
            throw new RuntimeException("ERROR: Application Identifier not provided.");
        }

        if (applicationVersion == null) {
            throw new RuntimeException("ERROR: Application Version not provided.");
        }

        if (devKey == null) {
            throw new RuntimeException("ERROR: Developer key not provided.");
        }

        if (capabilities == null) {
            throw new RuntimeException("ERROR: Application Capabilities not provided.");
        }

        if (carrier == null) {
            throw new RuntimeException("ERROR: Default carrier name not provided.");
        }

        this.applicationKey = applicationKey;
        this.applicationIdentifier = applicationIdentifier;
        this.applicationVersion = applicationVersion;
        this.developerKey = devKey;
        this.capabilities = capabilities;
        this.carrier = carrier;
        // The signature comes from the configuration alone, with no manifest fallback, and is
        // checked right after assignment.
        this.capabilitiesSignature = getConfiguration().getCapabilitiesSignature();
        this.expiration = expiration;

        if (capabilitiesSignature == null) {
            throw new RuntimeException("ERROR: Capabilities Signature not provided.");
        }

        // Main-looper handler, exposed through getMainHandler for posting work to the UI thread.
        mainHandler = new Handler(getContext().getMainLooper());

        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(@NonNull Runnable runnable) {
                Thread t = new Thread(runnable, "ElvavoSDK Executor:" + threadCounter);
                threadCounter++;
                return t;
            }
        });

        // A null or missing certificate file is only logged; construction continues.
        setCertificateFileForIM(getConfiguration().getCertificateFileForIM());

        // Default is SDK management, use white label if signup type is whitelabel
        boolean whiteLabelUser = false;
        try {
            String signUpType = appInfo.metaData.getString("com.m800.signup.user");
            if (signUpType != null) {
                whiteLabelUser = signUpType.equalsIgnoreCase("whitelabel");
            }
        } catch (Exception e) {
            // do nothing, use default
        }

        // White-label mode builds the contact, credit, find-user and rate managers alongside
        // WhiteLabelUserManagement; SDK mode builds SDKManagementImpl and leaves them null. Both
        // management types receive the resolved sign-up server.
        if (whiteLabelUser) {
            ElvavoLogger.debug("M800SDK", "Do white label user management");
            management = new WhiteLabelUserManagement(this, signUpServer);
            contactManager = ContactManagerImpl.getInstance(getContext());
            creditManager = new CreditManagerImpl();
            findUserManager = FindUserManagerImpl.getInstance();
            rateManager = new RateManagerImpl();
        } else {
            ElvavoLogger.debug("M800SDK", "Do SDK user management");
            management = new SDKManagementImpl(this, signUpServer);
            contactManager = null;
            creditManager = null;
            findUserManager = null;
            rateManager = null;
        }

        // These managers are obtained the same way in both modes; the system chat room manager is
        // given the resolved carrier.
        singleUserChatRoomManager = SingleUserChatRoomManagerImpl.getInstance();
        multiUserChatRoomManager = MultiUserChatRoomManagerImpl.getInstance();
        systemChatRoomManager = SystemChatRoomManagerImpl.getInstance(carrier);
        smsChatRoomManager = SmsChatRoomManagerImpl.getInstance();

        chatMessageManager = ChatMessageManagerImpl.getInstance();
        lifeCycleManager = new LifeCycleHandler(this);
        accountManager = AccountManagerImpl.getInstance();

        userPreference = M800UserPreferenceImpl.getInstance();

        customRequestManager = CustomRequestManagerImpl.getInstance();
        customChatRoomManager = CustomChatRoomManager.getInstance();

        // Created before the receiver is registered, because a broadcast arriving at once would
        // set this flag.
        needRestartRealtimeClient = new AtomicBoolean(false);

        resourceReceiver = new RealtimeResourceReceiver();
        // Registered with LocalBroadcastManager, so only broadcasts sent inside this app process
        // through that manager reach it; finalize unregisters it.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(resourceReceiver, resourceReceiver.getIntentFilter());

        if (rateManager != null) {
            ElvavoLogger.debug("M800SDK", "Register rate table broadcast receiver.");
            rateManager.registerRateTableReceiver(getContext());
        }

        // Preload country data off the calling thread
        AppUtils.execute(new Runnable() {
            @Override
            public void run() {
                DatabaseFactory.CountryDao.loadDefaultCountries();
            }
        });

        // Added last, after userPreference is assigned, because the listener reads it when a
        // connection is made.
        management.addConnectionListener(new ConnectionListener());
    }

    /**
     * Passes an existing certificate file to SelfSignedCertManager.getInstance; a null or absent
     * file logs an error and returns without that call.
     */
    private void setCertificateFileForIM(File file) {
        if (file == null) {
            ElvavoLogger.error("M800SDK", "<setCertificateFileForIM> file is null!");
            return;
        }

        if (!file.exists()) {
            ElvavoLogger.error("M800SDK", "<setCertificateFileForIM> File doesn't exist: " + file.getAbsolutePath());
            return;
        }

        SelfSignedCertManager.getInstance(file);
    }

    /**
     * Throws NullPointerException with a setup hint when no configuration is attached.
     */
    public Context getContext() {
        if (getConfiguration() == null) {
            throw new NullPointerException("Provider is null, please use ElvavoSDK.setProvider(ElvavoSDKProvider) to config first.");
        }
        return getConfiguration().getApplicationContext();
    }

    @Override
    public synchronized M800Client getRealtimeClient() {
        M800Client client = null;

        if (M800Factory.isRealtimeLibraryLoaded() == false) {
            ElvavoLogger.error("M800SDK", "<getRealtimeClient> Realtime libraries not loaded!");
            return client;
        }

        if (realtimeClient == null) {
            Context context = getContext();
            if (context == null) {
                ElvavoLogger.error("M800SDK", "<getRealtimeClient> Cannot find application context to create Realtime client!");
                return client;
            }

            // If creation returns null the field stays null, so the next call tries to create the
            // client again.
            realtimeClient = M800Factory.createClient(context);
        }

        if (realtimeClient == null) {
            ElvavoLogger.error("M800SDK", "<getRealtimeClient> Failed to create Realtime client!");
            return client;
        }


        ElvavoLogger.debug("M800SDK", "realTimeClient.getState() = " + realtimeClient.getState());
        ElvavoLogger.debug("M800SDK", "needRestartRealTimeClient = " + needRestartRealtimeClient.get());
        if (realtimeClient.getState() == M800Client.M800ClientState.Stopped
                || needRestartRealtimeClient.get()) {
            // Client is stopped or needs a restart, start it again
            M800ClientConfiguration config = createClientConfiguration(realtimeClient.getCurrentConfiguration());
            // The flag is cleared only after a start, so a failed configuration leaves it set and
            // the next call tries again.
            if (config != null) {
                realtimeClient.start(config);
                needRestartRealtimeClient.set(false);
            }
            else {
                ElvavoLogger.error("M800SDK", "<getRealtimeClient> Failed to generate Realtime client configuration!");
                return client;
            }
        }

        client = realtimeClient;

        return client;
    }

    @Override
    public synchronized boolean stopRealtimeClient() {
        boolean success = true;

        if (realtimeClient != null && realtimeClient.getState() != M800Client.M800ClientState.Stopped) {
            try {
                realtimeClient.stop(true);
                needRestartRealtimeClient.set(true);
            }
            catch (Exception e) {
                ElvavoLogger.error("M800SDK", "Failed to stop Realtime client");
                success = false;
            }
        }

        return success;
    }

    @Override
    public IM800Management getManagement() {
        return management;
    }

    /**
     * Returns null in SDK user mode, as do getContactManager, getFindUserManager and
     * getRateManager.
     */
    @Override
    public IM800CreditManager getCreditManager() {
        return creditManager;
    }

    @Override
    public IM800ContactManager getContactManager() {
        return contactManager;
    }

    @Override
    public IM800ChatMessageManager getChatMessageManager() {
        return chatMessageManager;
    }

    @Override
    public IM800SingleUserChatRoomManager getSingleUserChatRoomManager() {
        return singleUserChatRoomManager;
    }

    @Override
    public IM800MultiUserChatRoomManager getMultiUserChatRoomManager() {
        return multiUserChatRoomManager;
    }

    @Override
    public IM800SystemChatRoomManager getSystemChatRoomManager() {
        return systemChatRoomManager;
    }

    @Override
    public IM800SMSChatRoomManager getSMSChatRoomManager() {
        return smsChatRoomManager;
    }

    @Override
    public IM800FindUserManager getFindUserManager() {
        return findUserManager;
    }

    @Override
    public IM800UserPreference getUserPreference() {
        return userPreference;
    }

    @Override
    public IM800AccountManager getAccountManager() {
        return accountManager;
    }

    @Override
    public IM800RateManager getRateManager() {
        return rateManager;
    }

    @Override
    public IM800CustomRequestManager getCustomRequestManager() {
        return customRequestManager;
    }

    @Override
    public IM800CustomChatRoomManager getCustomChatRoomManager() {
        return customChatRoomManager;
    }

    @Override
    public IM800LifeCycle getLifeCycleManager() {
        return lifeCycleManager;
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    @Override
    public String getUsername() {
        String value = null;

        if (management == null) {
            ElvavoLogger.warn("M800SDK", "Management Module is not initialized.");
        } else {
            if (management instanceof SDKManagementImpl) {
                value = ((SDKManagementImpl) management).getUsername();
            } else {
                value = ((WhiteLabelUserManagement) management).getUsername();
            }
        }

        return value;
    }

    @Override
    public String getUserJID() {
        String value = null;

        if (management == null) {
            ElvavoLogger.warn("M800SDK", "Management Module is not initialized.");
        } else {
            if (management instanceof SDKManagementImpl) {
                value = ((SDKManagementImpl) management).getJid();
            } else {
                value = ((WhiteLabelUserManagement) management).getJid();
            }
        }

        return value;
    }

    @Override
    public String getUserPhoneNumberCountryCode() {
        String value = null;

        if (management == null) {
            ElvavoLogger.warn("M800SDK", "Management Module is not initialized.");
        } else {
            // Note: SDK user management does not support user phone country code
            if (management instanceof SDKManagementImpl) {
                value = null;
            } else {
                value = ((WhiteLabelUserManagement) management).getPhoneNumberCountryCode();
            }
        }

        return value;
    }

    @Override
    public String getDisplayName() {
        String value = null;

        if (management == null) {
            ElvavoLogger.warn("M800SDK", "Management Module is not initialized.");
        } else {
            if (management instanceof SDKManagementImpl) {
                value = ((SDKManagementImpl) management).getDisplayName();
            } else {
                value = ((WhiteLabelUserManagement) management).getDisplayName();
            }
        }

        return value;
    }

    @Override
    public String getPassword() {
        String password = null;

        if (management == null) {
            ElvavoLogger.warn("M800SDK", "Management Module is not initialized.");
        } else {
            if (management instanceof SDKManagementImpl) {
                password = ((SDKManagementImpl) management).getAuthToken();
            } else {
                password = ((WhiteLabelUserManagement) management).getPassword();
            }
        }

        return password;
    }

    @Override
    public boolean hasUserSignedUp() {
        boolean signedUp = false;

        if (management == null) {
            ElvavoLogger.warn("M800SDK", "Management Module is not initialized.");
        } else {
            if (management instanceof SDKManagementImpl) {
                signedUp = ((SDKManagementImpl) management).hasStoredCredentials();
            } else {
                signedUp = ((WhiteLabelUserManagement) management).hasSignedUp();
            }
        }

        return signedUp;
    }

    @Override
    public String getCarrier() {
        String carrier = this.carrier;
        if (management == null) {
            ElvavoLogger.warn("M800SDK", "Management Module is not initialized.");
        } else {
            if (management instanceof SDKManagementImpl) {
                carrier = ((SDKManagementImpl) management).getDomain();
            } else {
                carrier = ((WhiteLabelUserManagement) management).getCarrier();
            }
        }

        return carrier;
    }

    @Override
    public String getApplicationIdentifier() {
        return applicationIdentifier;
    }

    @Override
    public String getApplicationKey() {
        return applicationKey;
    }

    /**
     * Returns null when the user has not signed up, there is no context, or the factory fails.
     * Otherwise it adds one resource per stored allocation, then sets credentials, logging, call
     * features, the certificate and media settings from stored system settings.
     */
    private M800ClientConfiguration createClientConfiguration(M800ClientConfiguration currentConfig) {
        M800ClientConfiguration config = null;

        if (hasUserSignedUp() == false) {
            ElvavoLogger.error("M800SDK", "ERROR: User not exists, cannot generate configuration now.");
            return config;
        }

        if (getContext() == null) {
            ElvavoLogger.error("M800SDK", "ERROR: context not exists, cannot generate configuration.");
            return config;
        }

        config = M800Factory.createConfiguration();
        if (config == null) {
            ElvavoLogger.error("M800SDK", "M800Factory.createConfiguration failed!");
            return null;
        }

        // The outer loop covers every priority and the inner one covers SBC then SBC_PUSH; with
        // two priorities, up to four resources are added, and a pair with no stored allocation is
        // logged and skipped.
        for (MUMSInstanceAllocation.Priority priority : MUMSInstanceAllocation.Priority.values()) {
            MUMSInstanceAllocation.Type[] types = {MUMSInstanceAllocation.Type.SBC, MUMSInstanceAllocation.Type.SBC_PUSH};
            for (MUMSInstanceAllocation.Type type : types) {
                MUMSInstanceAllocation mumsInstanceAllocation = ElvavoDatabase.SystemSettings.getAllocation(type, priority);
                if (mumsInstanceAllocation != null) {
                    M800ClientConfiguration.M800ClientResource resource = M800Factory.createResource();
                    if (resource == null) {
                        ElvavoLogger.warn("M800SDK", "M800Factory.createResource failed!");
                        continue;
                    }

                    resource.setHost(mumsInstanceAllocation.getHost());

                    try {
                        // A null or non-numeric stored port makes parseInt throw
                        // NumberFormatException, so a port of "abc" falls back to 5222.
                        resource.setPort(Integer.parseInt(mumsInstanceAllocation.getPort()));
                    }
                    catch (NumberFormatException e) {
                        ElvavoLogger.error("M800SDK", "No port info for SBC host, use default 5222");
                        resource.setPort(5222);
                    }

                    resource.setProtocol(mumsInstanceAllocation.getProtocol());
                    resource.setType(mumsInstanceAllocation.getType());
                    resource.setPriority(priority.name());

                    config.addResource(resource);
                    ElvavoLogger.debug("M800SDK", "Host:" + resource.getHost());
                    ElvavoLogger.debug("M800SDK", "port:" + resource.getPort());
                    ElvavoLogger.debug("M800SDK", "protocol:" + resource.getProtocol());
                    ElvavoLogger.debug("M800SDK", "type:" + resource.getType());
                    ElvavoLogger.debug("M800SDK", "priority:" + resource.getPriority());
                }
                else {
                   ElvavoLogger.error("M800SDK", "Cannot get MUMSInstanceAllocation for type: " + type.name() + " of " + priority.name());
                }
            }
        }

        // Credentials come from the active management through the getters above, so they match the
        // signed-up user.
        config.setCarrier(getCarrier());
        config.setUsername(getUsername());
        config.setPassword(getPassword());

        // Needs both debug mode and file logging; the folder is
        // M800SDK-log-<package>/2.4.2/M800Call under external storage. An existing directory or a
        // successful mkdirs selects stdout plus file logs, otherwise stdout only; without debug
        // file logging, call logs are disabled.
        if (ElvavoLogger.debugMode && ElvavoLogger.isFileLoggingEnabled()) {

            StringBuilder path = new StringBuilder();
            path.append("M800SDK-log-")
                    .append(getContext().getPackageName())
                    .append(File.separator)
                    .append("2.4.2")
                    .append(File.separator)
                    .append("M800Call");

            File logFolder = new File(Environment.getExternalStorageDirectory(), path.toString());

            if (logFolder.exists() && logFolder.isDirectory() || logFolder.mkdirs()) {
                String logPath = logFolder.getAbsolutePath();
                ElvavoLogger.debug("M800SDK", "M800Call log path: " + logPath);
                config.setLogPath(logPath);
                config.setLogsDestination(M800LogsDestination.LOGS_STDOUT_AND_FILE);
            }
            else { // Cannot make a directory, redirect log to std out
                config.setLogsDestination(M800LogsDestination.LOGS_STDOUT);
            }
        }
        else {
            config.setLogsDestination(M800LogsDestination.LOGS_DISABLE);
        }

        // These call feature switches are fixed here, not read from stored settings.
        config.setSupportCallingWithoutRegistration(true);
        config.setSupportSessionTimer(true);
        config.setSupportedAnswerPushCallWithoutRegistration(true);
        config.setSupportSendDTMFWithSIPInfo(false);
        config.setSupportAutoRejectIncomingPushCallSinceBusy(true);
        config.setTargetServerToMSS(true);

        if (getConfiguration().getCertificateFileForCall() != null) {
            config.setCaCertFile(getConfiguration().getCertificateFileForCall().getAbsolutePath());
        }

        // Stored system settings override these defaults: a packet loss threshold of 7, ICE
        // disabled set to true, and the audio feature string below when none is stored.
        int packetLossThreshold = ElvavoDatabase.SystemSettings.packetLossThreshold.getInt(7);
        boolean iceDisable = ElvavoDatabase.SystemSettings.iceDisabled.getBoolean(true);
        String iceSetting = ElvavoDatabase.SystemSettings.iceSettings.getValue();
        String audioProcessingFeatures = ElvavoDatabase.SystemSettings.audioProcessingFeatures.getString(
                "EC=4"
                + ":AGC=1"
                + ":SPKFIR=1"
                + ":OPUS_DTX=1"
                + ":NS=4"
                + ":OPUS_FRAMESIZE=40"
                + ":OPUS_BITRATE=10000"
                + ":OPUS_BITRATE_MIN=8000"
                + ":OPUS_BITRATE_MAX=32000"
                + ":OPUS_COMPLEXITY=9"
                + ":CALL_REPORT_BEGIN_TALKING_UPON_RTP=0"
        );

        ElvavoLogger.info("M800SDK", "packetLoss: "+packetLossThreshold);
        ElvavoLogger.info("M800SDK", "iceDisabled: "+iceDisable);
        ElvavoLogger.info("M800SDK", "iceSetting: "+iceSetting);
        ElvavoLogger.info("M800SDK", "audioProcessingFeatures: "+audioProcessingFeatures);

        config.setPacketLossThreshold(packetLossThreshold);
        // ICE is enabled when not disabled, and custom ICE settings are applied only then and only
        // when non-empty; iceDisabled false with an empty string enables ICE without calling
        // setIceSettings.
        config.setEnabledICE(!iceDisable);
        if (!iceDisable && !TextUtils.isEmpty(iceSetting)) {
            config.setIceSettings(iceSetting);
        }
        config.setAudioProcessingFeatures(audioProcessingFeatures);

        return config;
    }

    @Override
    public String getPrefixOfJid() {
        return PreferenceKeys.Keys.voipVirtualPrefixKey.getValue();
    }

    /**
     * Static and called first in the constructor so later log calls can reach the file sink. Does
     * nothing when LogSink has no instance or file logging is off; otherwise it prepares and
     * starts LogInitializer with the SDK version and points ElvavoLogger.fileLogger,
     * Log.FileLogger and one more static field at the same sink.
     */
    private static void initLogging(Context context) {
        LogSink logSink = LogSink.getInstance();
        if (logSink == null)
            return;

        if (ElvavoLogger.isFileLoggingEnabled()) {
            LogInitializer.prepare(context);
            new LogInitializer().start(context, "2.4.2");

            ElvavoLogger.fileLogger = logSink;
            Log.FileLogger = logSink;
            de.measite.smack.b.a = logSink;
        }
    }
}
