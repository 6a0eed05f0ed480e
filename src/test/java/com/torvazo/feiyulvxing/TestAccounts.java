package com.torvazo.feiyulvxing;

import android.preference.PreferenceManager;
import android.util.Base64;

import com.google.gson.Gson;
import com.torvazo.feiyulvxing.model.TokenModel;
import com.torvazo.feiyulvxing.net.TravelSafeApi;

import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

/**
 * Accounts on the backend stand-in, made through the app's own API calls, for tests that start
 * behind a login.
 */
public final class TestAccounts {

    public static final String PASSWORD = "secret123";

    private TestAccounts() {
    }

    public static void register(String mobile) {
        TravelSafeApi.requestAuthCode("1", mobile).toBlocking().first();
        TravelSafeApi.registry(mobile, PASSWORD, TestApp.server().captchaFor(mobile), "").toBlocking().first();
    }

    /**
     * Registers the mobile and stores its token and profile as a login does.
     */
    public static String loggedIn(String mobile) {
        register(mobile);
        TokenModel token = TravelSafeApi.fetchToken(mobile, PASSWORD).toBlocking().first();
        String accessToken = token.getData().getAccess_token();
        String user = new Gson().toJson(TravelSafeApi.getUserInfo("Bearer " + accessToken).toBlocking().first());
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString("access_token", accessToken)
                .putString("userInfo", Base64.encodeToString(user.getBytes(StandardCharsets.UTF_8), Base64.DEFAULT))
                .commit();
        return accessToken;
    }
}
