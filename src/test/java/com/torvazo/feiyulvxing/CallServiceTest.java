/*
 * Drives the app and the SDK inside Robolectric against a local IM server, covering sign-up and
 * connection across the activity lifecycle, refusal of another application key, logout, release of
 * the service, custom requests, credit and rates. Each test sets up its own account through
 * TestAccounts and TestApp.imServer(), then blocks with await, which idles the main looper until a
 * condition on the app, the SDK or the server holds. The helpers return Callables so one predicate
 * can be polled again and again. The tests that swap the server's application key or the backend
 * URL put the old value back before they end.
 */
package com.torvazo.feiyulvxing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.EditText;

import com.elvavo.database.ElvavoDatabase;
import com.m800.sdk.IM800Management;
import com.m800.sdk.M800Error;
import com.m800.sdk.M800SDK;
import com.m800.sdk.M800SDKConfiguration;
import com.m800.sdk.common.M800Event;
import com.m800.sdk.common.M800PacketError;
import com.m800.sdk.credit.IM800CreditManager;
import com.m800.sdk.credit.impl.CreditManagerImpl;
import com.m800.sdk.custom.IM800CustomCallback;
import com.m800.sdk.custom.IM800CustomRequest;
import com.m800.sdk.custom.IM800CustomResponse;
import com.m800.sdk.rate.impl.RateManagerImpl;
import com.torvazo.feiyulvxing.activities.GeneralActivity;
import com.torvazo.feiyulvxing.activities.MainActivity;
import com.torvazo.feiyulvxing.voip.AppM800Service;
import com.torvazo.feiyulvxing.voip.CallLogManager;
import com.torvazo.feiyulvxing.voip.database.DBCallLog;

import org.jivesoftware.smack.PacketReader;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.ElvavoSSOPacket;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.XmlElement;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Packet;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import imserver.IMServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's account on the call service through the SDK and the IM service stand-in: a login
 * signs up and connects, the background disconnects and the foreground reconnects, a new start
 * reuses the stored account, another application key is refused as not authorised, logout wipes
 * the SDK's user data and the call logs (one the backend cannot take ends its wait and is tried
 * again); the SDK lets a destroyed service go; custom requests, credit and rates answer from the
 * service.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class CallServiceTest {

    /**
     * Robolectric's application for the current test, used as the context for local broadcasts,
     * preferences and the rate update.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Shorthand for Await.until. It idles the main looper between polls and fails after 30
     * seconds.
     */
    private static void await(Callable<Boolean> condition) {
        Await.until(condition);
    }

    /**
     * Registers a receiver for the event's action on the local broadcast manager and returns the
     * live list it fills. The list is synchronized because await's polls read it while intents are
     * added. The receiver is not unregistered here, so it keeps collecting until the test ends.
     */
    private List<Intent> broadcasts(M800Event event) {
        final List<Intent> received = Collections.synchronizedList(new ArrayList<Intent>());
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent);
            }
        }, new IntentFilter(event.getAction(app)));
        return received;
    }

    /**
     * Holds when the app's own view of the connection matches the wanted state, so the same helper
     * waits for a connect or for a disconnect.
     */
    private static Callable<Boolean> connected(final boolean connected) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return App.getInstance().isConnectedToM800() == connected;
            }
        };
    }

    /**
     * Package-visible so CallsTest can use it too. It checks presence as the server sees it, not
     * the app's connection flag.
     */
    static Callable<Boolean> online(final String jid, final boolean online) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return TestApp.imServer().isOnline(jid) == online;
            }
        };
    }

    /**
     * Logged in as the app leaves it after a login, and signed up to the call service.
     */
    static void signedUp(String mobile) {
        // Gives the state a login leaves behind: a stored user and its info.
        TestAccounts.loggedIn(mobile);
        // Calls signUp with the stored user info instead of going through the login screen. The
        // wait that follows blocks until the SDK reports the connection.
        App.getInstance().getMainController().signUp(App.getInstance().getMainController().getUserinfo());
        await(connected(true));
    }

    /**
     * A full login through MainActivity's form. The test then checks that the SDK's JID maps to
     * the mobile on the server and that presence follows pause/stop and start/resume. It also
     * checks that replacing the SDK configuration gives a new SDK instance that keeps the same JID
     * and sends no second signup broadcast.
     */
    @Test
    public void loginSignsUpAndConnects_backgroundForegroundAndANewStartKeepTheAccount() {
        String mobile = "13900001101";
        TestAccounts.register(mobile);
        // The receivers are registered before the activity starts, so no connection or signup
        // broadcast is missed.
        final List<Intent> connections = broadcasts(M800Event.M800NotificationManagementConnectionChanged);
        final List<Intent> signups = broadcasts(M800Event.M800NotificationManagementSignupCompleted);

        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        // Idling runs the work that setup posted before the login fragment is shown. The second
        // idle runs the fragment transaction so its views can be found.
        shadowOf(Looper.getMainLooper()).idle();
        screen.get().getAppDisplay().showLoginFragment();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) screen.get().findViewById(R.id.login_mobile_edt)).setText(mobile);
        ((EditText) screen.get().findViewById(R.id.login_password_edt)).setText(TestAccounts.PASSWORD);
        // The click only starts the login, which runs asynchronously. The waits that follow cover
        // it.
        screen.get().findViewById(R.id.login_btn).performClick();
        await(connected(true));
        // the broadcast of the new state may come a little after the state itself
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The last connection broadcast must carry the connected state's ordinal in the
                // SDK's state extra. The default of -1 makes a missing extra fail the check.
                return !connections.isEmpty() && IM800Management.M800ManagementConnectionState.M800ManagementConnectionConnected.ordinal()
                        == connections.get(connections.size() - 1).getIntExtra("com.m800.sdk.notification.key.state", -1);
            }
        });
        M800SDK sdk = M800SDK.getInstance();
        String jid = sdk.getUserJID();
        // The server account behind the JID records the mobile as its source network id, which
        // ties the SDK identity to the app login.
        assertEquals(mobile, TestApp.imServer().account(jid).sourceNetworkId);
        await(online(jid, true));

        // Moving the activity to the background must take the JID offline on the server and drop
        // the app's connection. Bringing it back restores both.
        screen.pause().stop();
        await(online(jid, false));
        assertFalse(App.getInstance().isConnectedToM800());
        screen.start().resume();
        await(online(jid, true));
        await(connected(true));

        // Builds a configuration that differs only in application version. Setting it replaces the
        // SDK singleton, which must reconnect with the stored account rather than sign up again,
        // so signups stays at one.
        M800SDKConfiguration next = App.getInstance().sdkConfiguration();
        next.setApplicationVersion("1.0.1");
        M800SDK.setConfiguration(next);
        await(connected(true));
        assertTrue(M800SDK.getInstance() != sdk);
        assertEquals(jid, M800SDK.getInstance().getUserJID());
        assertEquals(1, signups.size());
    }

    /**
     * Points the server at a different application key, so the key the app sends is refused during
     * signup.
     */
    @Test
    public void anotherApplicationKeyIsRefusedAsNotAuthorised() {
        List<Intent> refusals = broadcasts(M800Event.M800NotificationNotAuthorized);
        // Collects each error the SDK passes to onDisconnectedFromM800. The wait below ends on the
        // first one.
        final List<M800Error> errors = new ArrayList<>();
        M800SDK.getInstance().getManagement().addConnectionListener(new IM800Management.M800ManagementConnectionListener() {
            @Override
            public void onConnectedToM800() {
            }

            @Override
            public void onDisconnectedFromM800(M800Error error) {
                errors.add(error);
            }
        });
        IMServer server = TestApp.imServer();
        // From here the server accepts only this key for the package, so the SDK's own key no
        // longer matches.
        server.setApplication("another-application-key", "com.torvazo.feiyulvxing");
        try {
            TestAccounts.loggedIn("13900001102");
            App.getInstance().getMainController().signUp(App.getInstance().getMainController().getUserinfo());
            await(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return !errors.isEmpty();
                }
            });
        } finally {
            // Restores the SDK's own key even if the wait times out, so later tests can sign up.
            server.setApplication(M800SDK.getInstance().getApplicationKey(), "com.torvazo.feiyulvxing");
        }
        // Expects exactly one not-authorised broadcast. The first error must be one the SDK says
        // requires kicking the user, and no sign-up or connection may remain.
        assertEquals(1, refusals.size());
        assertTrue(M800SDK.getInstance().getManagement().needKickUserForError(errors.get(0)));
        assertFalse(M800SDK.getInstance().hasUserSignedUp());
        assertFalse(App.getInstance().isConnectedToM800());
    }

    /**
     * Logout from the settings screen runs twice. The first try goes to an unreachable backend and
     * must end the progress dialog, show a toast naming the address and keep the connection. The
     * second try goes to the real backend and must return to the login view and clear the user,
     * the call logs, the SDK sign-up, presence and the stored userInfo.
     */
    @Test
    public void logoutOnTheSettingsScreenDisconnectsAndWipesTheUserData() {
        signedUp("13900001103");
        // The call log is saved before logout so the test can see logout delete it.
        DBCallLog log = new DBCallLog();
        log.setCallId("call-1");
        log.setCallee("+8613800138000");
        CallLogManager.getInstance().saveCallLog(log);
        String jid = M800SDK.getInstance().getUserJID();

        // The extra picks the fragment GeneralActivity shows, here the one holding the logout
        // button.
        Intent settings = new Intent(app, GeneralActivity.class).putExtra("showFragment", 1);
        final GeneralActivity activity = Robolectric.buildActivity(GeneralActivity.class, settings).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // a logout the backend cannot take ends its wait and may be tried again
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);
        // The real backend URL is saved so it can be put back for the second attempt.
        String backend = preferences.getString("api_base_url", null);
        // Sets an address the logout request cannot reach. commit writes synchronously, so the
        // click reads the new value.
        preferences.edit().putString("api_base_url", "http://127.0.0.1:1/").commit();
        activity.findViewById(R.id.settings_logout_btn).performClick();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait ends once the latest dialog shown, the one the logout opened, is
                // dismissed.
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        // The failure toast contains the unreachable address. The SDK connection stays because the
        // logout did not go through.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("127.0.0.1:1"));
        assertTrue(App.getInstance().isConnectedToM800());
        preferences.edit().putString("api_base_url", backend).commit();
        activity.findViewById(R.id.settings_logout_btn).performClick();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Logout is done when the activity shows the login button, the database holds no
                // username and the call log table is empty.
                return activity.findViewById(R.id.login_btn) != null && ElvavoDatabase.User.getUsername() == null
                        && CallLogManager.getInstance().queryCallLog().isEmpty();
            }
        });
        await(online(jid, false));
        assertFalse(App.getInstance().isConnectedToM800());
        assertFalse(M800SDK.getInstance().hasUserSignedUp());
        // userInfo must be overwritten with an empty string. The null default makes a removed key
        // fail this check too.
        assertEquals("", android.preference.PreferenceManager.getDefaultSharedPreferences(app).getString("userInfo", null));
    }

    /**
     * Creates and destroys the service, drops the local strong references, then calls System.gc up
     * to ten times. A weak reference that is still non-null afterwards means something still holds
     * the destroyed service.
     */
    @Test
    public void aDestroyedServiceIsLetGo() {
        ServiceController<AppM800Service> service = Robolectric.buildService(AppM800Service.class).create();
        WeakReference<AppM800Service> destroyed = new WeakReference<>(service.get());
        service.destroy();
        // The controller itself holds the service, so it is cleared as well.
        service = null;
        for (int i = 0; i < 10 && destroyed.get() != null; i++) {
            System.gc();
        }
        assertNull(destroyed.get());
    }

    /**
     * Covers three SDK features against the server: a custom IQ routed to a second signed-in
     * client, the credit manager reading account fields, and the rate manager's downloaded
     * tariffs.
     */
    @Test
    public void customRequestsCreditAndRatesAnswerFromTheService() throws Exception {
        IMServer server = TestApp.imServer();
        // The account's balance, status and credit flag are set before sign-up, so the credit
        // manager reads these values from the server.
        IMServer.Account alice = server.signup("13900001104", null);
        alice.balance = 12.5;
        alice.accountStatus = "SUSPENDED";
        alice.creditActive = false;
        signedUp("13900001104");

        final IMServer.Account bob = server.signup("bob-1105", "Bob");
        // The one-element array lets the connection be assigned after the anonymous listener is
        // declared.
        final XMPPConnection[] bobStream = new XMPPConnection[1];
        // The port is parsed from the server address, which is in host:port form.
        bobStream[0] = new XMPPConnection("127.0.0.1", Integer.parseInt(server.address().split(":")[1]), new XMPPConnection.Listener() {
            @Override
            public void processPacket(XMPPConnection connection, Packet packet) {
                // Every packet this client receives is treated as a received IQ with a query
                // child. The reply echoes the name attribute back as a greeting and adds a text
                // payload.
                final XmlElement query = ((PacketReader.ReceivedIQ) packet).getElement().getChild("query");
                IQ answer = new IQ() {
                    @Override
                    public CharSequence getChildElementXML() {
                        return new XmlElement("query", "urn:elvavo:custom").setAttribute("xmlns", "urn:elvavo:custom")
                                .setAttribute("greeting", "hello " + query.getAttribute("name")).setText("from Bob").toXML();
                    }
                };
                answer.setType(IQ.Type.RESULT);
                // Reusing the request's packet id and replying to its sender lets the SDK match
                // this result to the pending custom request.
                answer.setPacketID(packet.getPacketID());
                answer.setTo(packet.getFrom());
                connection.sendPacket(answer);
            }

            @Override
            public void connectionClosed(XMPPConnection connection, String error) {
            }
        });
        // The SSO header signs Bob in with his server token, under the same application key and
        // package as the app.
        ElvavoSSOPacket header = new ElvavoSSOPacket();
        header.setTo("com.torvazo.feiyulvxing");
        header.setFrom(server.jid(bob));
        header.setAppKey(M800SDK.getInstance().getApplicationKey());
        header.setToken(bob.token);
        assertEquals(ElvavoSSOPacket.SSOResult.success, bobStream[0].connect(header).getSSOResult());
        // The first presence makes the server mark Bob online, which the next wait checks.
        bobStream[0].sendPacket(new Presence());
        await(online(server.jid(bob), true));

        // Holds an IM800CustomResponse or an Integer error code for each callback, in arrival
        // order.
        final List<Object> answers = new ArrayList<>();
        IM800CustomCallback callback = new IM800CustomCallback() {
            @Override
            public void onResponse(IM800CustomResponse response) {
                answers.add(response);
            }

            @Override
            public void onError(int code, String message) {
                answers.add(code);
            }
        };
        final String bobJid = server.jid(bob);
        IM800CustomRequest request = new IM800CustomRequest() {
            @Override
            public String getTo() {
                return bobJid;
            }

            @Override
            public String getType() {
                return "get";
            }

            @Override
            public Map<String, String> getAttributes() {
                return Collections.singletonMap("name", "Alice");
            }
        };
        // Expected answer: the name attribute "Alice" comes back as greeting "hello Alice", with
        // payload "from Bob" and Bob's JID as sender.
        M800SDK.getInstance().getCustomRequestManager().sendCustomRequest(request, callback);
        await(size(answers, 1));
        IM800CustomResponse response = (IM800CustomResponse) answers.get(0);
        assertEquals("hello Alice", response.getAttributes().get("greeting"));
        assertEquals("from Bob", response.getPayload());
        assertEquals(bobJid, response.getFrom());

        bobStream[0].disconnect();
        await(online(bobJid, false));
        // The same request sent to Bob while he is offline must fail with the SDK's
        // not-connected-server code.
        M800SDK.getInstance().getCustomRequestManager().sendCustomRequest(request, callback);
        await(size(answers, 2));
        assertEquals(M800PacketError.NOT_CONNECTED_SERVER.code(), answers.get(1));

        // The credit manager loads its values in the background. A balance of 12.5 shows that the
        // server's values have arrived before the other fields are checked.
        final IM800CreditManager credit = new CreditManagerImpl();
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return credit.getBalance() == 12.5;
            }
        });
        assertEquals(156, credit.getCurrencyCode());
        assertFalse(credit.isCreditActive());
        assertEquals(IM800CreditManager.AccountState.SUSPENDED, credit.getAccountStatus());

        final RateManagerImpl rates = new RateManagerImpl();
        // With no rate data loaded, needUpdate starts out true. The wait then holds until the data
        // is in and no update is running.
        assertTrue(rates.needUpdate());
        rates.update(app);
        await(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !rates.needUpdate() && !rates.isDataUpdating();
            }
        });
        // A 61-second call costs different amounts to the mobile and the fixed-line number.
        assertEquals(0.24f, rates.getCostForCall("+8613800138000", 61), 1e-4);
        assertEquals(0.20f, rates.getCostForCall("+861062345678", 61), 1e-4);
        // The message is 71 copies of one CJK character, built by turning the NUL chars of a new
        // char array into that character.
        assertEquals(0.10f, rates.getCostForSMS("+8613800138000", new String(new char[71]).replace('\0', '好')), 1e-4);
        // An unknown destination prices a call at -1 and has no SMS rate values.
        assertEquals(-1f, rates.getCostForCall("+33612345678", 60), 1e-4);
        assertNull(rates.getRateValues("+33612345678", com.m800.sdk.rate.IM800RateManager.ChargingRateType.SMS));
    }

    /**
     * The check uses >= so the wait also ends if more answers arrive than expected. The asserts
     * then read the answers by index.
     */
    private static Callable<Boolean> size(final List<?> list, final int size) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.size() >= size;
            }
        };
    }
}
