/*
 * Wraps the connection returned by ElvavoConnectImpl.getInstance() for the SDK. The constructor
 * hands it the configuration and may connect at once. signup sends an anonymous request and stores
 * the returned account in ElvavoDatabase, and the other account requests go through request(),
 * which needs a live channel. UserInfo reads the stored username on each call, and that value
 * decides whether the constructor and onApplicationResume connect, so nothing connects until an
 * account has been stored. Listeners and the notification handler are set on the connection
 * object, not kept here, and shutdown clears them there.
 */
package com.m800.sdk.client;

import android.content.Context;

import com.elvavo.channel.ElvavoChannel;
import com.elvavo.channel.PacketChannel;
import com.elvavo.channel.packet.ElvavoPresence;
import com.elvavo.channel.packet.IqPacket;
import com.elvavo.channel.packet.MumsIq;
import com.elvavo.channel.packet.PacketError;
import com.elvavo.connect.impl.ConnectConfiguration;
import com.elvavo.connect.impl.ElvavoConnectImpl;
import com.elvavo.connect.object.ConnectionListener;
import com.elvavo.connect.object.PacketListener;
import com.elvavo.database.ElvavoDatabase;
import com.elvavo.json.JsonMapperProvider;
import com.elvavo.management.messages.MUMSRequest;
import com.elvavo.management.messages.enums.ValidationType;
import com.elvavo.notification.NotificationHandler;
import com.elvavo.type.ElvavoError;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's client of the IM service: signs the user up and keeps the account it is given, and
 * sends the management service's requests on the one connection (ElvavoConnectImpl).
 */
public class ConnectClient {

    /**
     * Shared by sign-up and deactivation. onSuccess gets the service's answer map, which is empty
     * for deactivation. onFailure gets the failed packet's error code, domain and reason, or
     * ElvavoError.INVALID_PACKET's code when a sign-up answer cannot be read.
     */
    public interface SignupCallback {
        void onSuccess(Map<String, Object> returnValues);

        void onFailure(int error, String domain, String reason);
    }

    /**
     * The signed-up user as stored.
     */
    public static class UserInfo {
        /**
         * Null before a sign-up.
         */
        public String getUsername() {
            // Reads the database on every call instead of caching, so it reflects a sign-up that
            // finished after this object was built.
            return ElvavoDatabase.User.getUsername();
        }
    }

    private final ConnectConfiguration configuration;
    /**
     * Obtained once, when the object is built; every method below acts on this connection object.
     */
    private final ElvavoConnectImpl connection = ElvavoConnectImpl.getInstance();
    private final UserInfo userInfo = new UserInfo();

    /**
     * With auto-connect on, a stored account connects at once.
     */
    public ConnectClient(ConnectConfiguration configuration) {
        this.configuration = configuration;
        // Set before the connect below, so that connect runs with this configuration.
        connection.setConfiguration(configuration);
        // A username is required because without a stored account there is nothing to log in with.
        // On a first run the connect waits for signup, which connects on its own when auto-connect
        // is on.
        if (configuration.isAutoConnect() && userInfo.getUsername() != null) {
            connection.connect();
        }
    }

    public void setConnectionListener(ConnectionListener listener) {
        connection.setConnectionListener(listener);
    }

    public void setNotificationHandler(NotificationHandler handler) {
        connection.setNotificationHandler(handler);
    }

    /**
     * Signs up the user known to the app as sourceNetworkId on a stream of its own, keeps the
     * username, password, token and domain the service gives, and connects when auto-connect is
     * on. A second sign-up of the same id gets the same account.
     */
    public void signup(String sourceNetworkId, String displayName, String language, String sdkVersion,
                       String applicationId, final SignupCallback callback) {
        // The caller supplies the identity fields, while the application version, developer key
        // and carrier come from the configuration given at construction.
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("sourceNetworkId", sourceNetworkId);
        parameters.put("displayName", displayName);
        parameters.put("language", language);
        parameters.put("sdkVersion", sdkVersion);
        parameters.put("applicationId", applicationId);
        parameters.put("applicationVersion", configuration.getApplicationVersion());
        parameters.put("developerKey", configuration.getDeveloperKey());
        parameters.put("carrier", configuration.getCarrier());
        // Sent with sendAnonymous instead of request() because there is no account yet; the answer
        // arrives on the listener below.
        connection.sendAnonymous(new MUMSRequest("signup", parameters), new PacketListener() {
            @Override
            public void onResult(String category, IqPacket packet) {
                Map<String, Object> account;
                try {
                    // The answer must be a MumsIq whose JSON body is a map. A packet of another
                    // type throws a ClassCastException, caught with the JSON errors, so the caller
                    // gets INVALID_PACKET and nothing is stored.
                    account = JsonMapperProvider.getObjectMapper().readValue(((MumsIq) packet).getJson(), Map.class);
                } catch (IOException | RuntimeException e) {
                    callback.onFailure(ElvavoError.INVALID_PACKET.code(), "MUMS", "Unreadable sign-up answer");
                    return;
                }
                // Username and domain are kept in locals because the JID below is built from both.
                String username = (String) account.get("username");
                String domain = (String) account.get("domain");
                ElvavoDatabase.User.USERNAME.set(username);
                ElvavoDatabase.User.PASSWORD.set((String) account.get("password"));
                ElvavoDatabase.User.AUTH_TOKEN.set((String) account.get("token"));
                ElvavoDatabase.Config.domain.set(domain);
                ElvavoDatabase.User.CURRENT_JID.set(username + "@" + domain);
                // The callback runs after the account is stored but before connect is called.
                callback.onSuccess(account);
                if (configuration.isAutoConnect()) {
                    connection.connect();
                }
            }

            @Override
            public void onError(IqPacket packet) {
                // The service's error is passed through unchanged as code, domain and message.
                PacketError error = packet.getPacketError();
                callback.onFailure(error.getCode(), error.getDomain(), error.getMessage());
            }
        });
    }

    /**
     * Removes the user's account from the service.
     */
    public void deactivate(String username, final SignupCallback callback) {
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("username", username);
        // Goes through request(), so without a live channel the callback's onFailure runs at once,
        // before this method returns.
        request("deactivate", parameters, new PacketListener() {
            @Override
            public void onResult(String category, IqPacket packet) {
                // The answer's body is not read; success always reports an empty map.
                callback.onSuccess(new HashMap<String, Object>());
            }

            @Override
            public void onError(IqPacket packet) {
                PacketError error = packet.getPacketError();
                callback.onFailure(error.getCode(), error.getDomain(), error.getMessage());
            }
        });
    }

    /**
     * Disconnects; the listeners of this client hear nothing more.
     */
    public void shutdown() {
        connection.disconnect();
        // Both are cleared after the disconnect, so the connection keeps no reference to this
        // client's listener or handler.
        connection.setConnectionListener(null);
        connection.setNotificationHandler(null);
    }

    /**
     * Hands the service the device's push token; once it is taken, it is kept as the uploaded one.
     */
    public void updatePushToken(String username, final String token, String type, final PacketListener listener) {
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("username", username);
        parameters.put("token", token);
        parameters.put("type", type);
        request("pushtoken", parameters, new PacketListener() {
            @Override
            public void onResult(String category, IqPacket packet) {
                // Stored only on a result, so a failed or unsent request leaves the previously
                // stored token in place and a later call can retry.
                ElvavoDatabase.Settings.pushToken.set(token);
                listener.onResult(category, packet);
            }

            @Override
            public void onError(IqPacket packet) {
                listener.onError(packet);
            }
        });
    }

    /**
     * Always the same UserInfo; it holds no state of its own and reads the database on each call.
     */
    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void connect(String username) {
        connection.connect();
    }

    public void disconnect() {
        connection.disconnect();
    }

    public boolean isConnected() {
        return connection.isConnected();
    }

    public void sendPresence(ElvavoPresence presence) {
        // With no channel the presence is dropped without any report, unlike request(), which
        // calls onError.
        ElvavoChannel channel = connection.getChannel();
        if (channel != null) {
            channel.send(presence);
        }
    }

    /**
     * In the background the user is not connected.
     */
    public void onApplicationPause() {
        connection.disconnect();
    }

    /**
     * Back in the foreground, a signed-up user connects again.
     */
    public void onApplicationResume(Context context) {
        // The same stored-username check as in the constructor, but without the auto-connect
        // condition.
        if (userInfo.getUsername() != null) {
            connection.connect();
        }
    }

    public void validateNumber(String mobileNumber, String countryCode, String language, ValidationType type, PacketListener listener) {
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("mobile", mobileNumber);
        parameters.put("countryCode", countryCode);
        parameters.put("language", language);
        // The enum is sent as its constant's name.
        parameters.put("type", type.name());
        request("validate", parameters, listener);
    }

    /**
     * Only the identity.add request is sent; nothing is stored locally, and the outcome reaches
     * only the listener.
     */
    public void signupAdditionIdentity(String username, String mobileNumber, String countryCode, String accessToken,
                                       String countryNo, boolean emailSearch, boolean forceSet, PacketListener listener) {
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("username", username);
        parameters.put("mobile", mobileNumber);
        parameters.put("countryCode", countryCode);
        parameters.put("accessToken", accessToken);
        parameters.put("countryNo", countryNo);
        parameters.put("emailSearch", emailSearch);
        parameters.put("forceSet", forceSet);
        request("identity.add", parameters, listener);
    }

    /**
     * Same shape as signupAdditionIdentity but for identity.remove, and without countryNo.
     */
    public void removeAdditionIdentity(String username, String mobileNumber, String accessToken, String countryCode,
                                       boolean emailSearch, boolean forceSet, PacketListener listener) {
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("username", username);
        parameters.put("mobile", mobileNumber);
        parameters.put("accessToken", accessToken);
        parameters.put("countryCode", countryCode);
        parameters.put("emailSearch", emailSearch);
        parameters.put("forceSet", forceSet);
        request("identity.remove", parameters, listener);
    }

    /**
     * The live channel, or null while there is no connection.
     */
    public PacketChannel getChannel() {
        return connection.getChannel();
    }

    /**
     * A request that cannot be sent is answered at once with its error.
     */
    private void request(String command, Map<String, Object> parameters, PacketListener listener) {
        MUMSRequest request = new MUMSRequest(command, parameters);
        PacketChannel channel = getChannel();
        // A missing channel counts as a send failure with NOT_CONNECTED_SERVER's code; otherwise
        // sendPacket's own return code decides.
        int code = channel != null ? channel.sendPacket(request, listener) : ElvavoError.NOT_CONNECTED_SERVER.code();
        // Any code other than NO_ERROR means the packet never left. A locally built error with
        // condition "service-unavailable" then goes to onError on the caller's thread, before this
        // method returns.
        if (code != ElvavoError.NO_ERROR.code()) {
            listener.onError(ElvavoConnectImpl.localError(request, ElvavoError.fromCode(code), "service-unavailable"));
        }
    }
}
