package com.elvavo.database;

import com.elvavo.ElvavoLogger;
import com.elvavo.json.JsonMapperProvider;
import com.elvavo.management.messages.dto.MUMSInstanceAllocation;
import com.elvavo.utils.ElvavoStringUtils;

import java.io.IOException;
import java.util.Locale;

/**
 * The SDK's settings, grouped by what they concern. Each item is a row of the key-value store.
 */
public class ElvavoDatabase {

    public static class Settings {
        public static final KeyValueItem groupSchemaVersion = new KeyValueItem("com.elvavo.settings.group.schema.version");
        public static final KeyValueItem sdkMode = new KeyValueItem("com.elvavo.settings.sdk.mode");
        public static final KeyValueItem pushToken = new KeyValueItem("com.elvavo.settings.push.token");
        public static final Storage storage = new Storage();
    }

    /**
     * Settings by a key made at run time.
     */
    public static class Storage {
        public void remove(String key) {
            KeyValueStore.setValue(key, null);
        }
    }

    public static class Store {
        public static final KeyValueItem MY_APPLYING_SYNCED = new KeyValueItem("com.elvavo.store.my.applying.synced");
    }

    public static class User {
        public static final KeyValueItem CURRENT_JID = new KeyValueItem("com.elvavo.user.jid");
        public static final KeyValueItem NICKNAME = new KeyValueItem("com.elvavo.user.nickname");
        public static final KeyValueItem MEMBERSHIP_SYNCED = new KeyValueItem("com.elvavo.user.membership.synced");
        public static final KeyValueItem MEMBERSHIP_LAST_SYNC_TIME = new KeyValueItem("com.elvavo.user.membership.last.sync.time");
        public static final KeyValueItem USERNAME = new KeyValueItem("com.elvavo.user.username");
        public static final KeyValueItem PASSWORD = new KeyValueItem("com.elvavo.user.password");
        public static final KeyValueItem AUTH_TOKEN = new KeyValueItem("com.elvavo.user.auth.token");
        /**
         * The signed-up user, by JID: the same item as CURRENT_JID.
         */
        public static final KeyValueItem currentUser = CURRENT_JID;

        public static String getUsername() {
            return USERNAME.getString();
        }

        public static String getPassword() {
            return PASSWORD.getString();
        }

        public static String getAuthToken() {
            return AUTH_TOKEN.getString();
        }
    }

    public static class UserSettings {
        public static final KeyValueItem rateTableVersion = new KeyValueItem("com.elvavo.user.rate.table.version");

        /**
         * The region numbers without a country prefix are read in: the device's country.
         */
        public static String getRegionCode() {
            return Locale.getDefault().getCountry();
        }
    }

    public static class SystemSettings {
        public static final KeyValueItem defaultCountryListVersion = new KeyValueItem("com.elvavo.system.default.country.list.version");
        public static final KeyValueItem packetLossThreshold = new KeyValueItem("com.elvavo.system.packet.loss.threshold");
        public static final KeyValueItem iceDisabled = new KeyValueItem("com.elvavo.system.ice.disabled");
        public static final KeyValueItem iceSettings = new KeyValueItem("com.elvavo.system.ice.settings");
        public static final KeyValueItem audioProcessingFeatures = new KeyValueItem("com.elvavo.system.audio.processing.features");

        /**
         * Stores an allocation (its JSON) where getAllocation reads it.
         */
        public static void setAllocation(MUMSInstanceAllocation.Type type, MUMSInstanceAllocation.Priority priority, String json) {
            new KeyValueItem("com.elvavo.system.allocation." + type + "." + priority).setString(json);
        }

        /**
         * The server instance allocated for a service, stored as JSON under its type and
         * priority; null when none is stored or it cannot be read.
         */
        public static MUMSInstanceAllocation getAllocation(MUMSInstanceAllocation.Type type, MUMSInstanceAllocation.Priority priority) {
            String json = new KeyValueItem("com.elvavo.system.allocation." + type + "." + priority).getString();
            if (json == null) {
                return null;
            }
            try {
                return JsonMapperProvider.getObjectMapper().readValue(json, MUMSInstanceAllocation.class);
            } catch (IOException e) {
                ElvavoLogger.warn("ElvavoDatabase", "Unreadable allocation " + type + "." + priority, e);
                return null;
            }
        }
    }

    public static class SmsSettings {

        /**
         * Characters in one SMS part: 160 (153 each in a multi-part message) for plain text, 70
         * (67) for UCS-2 text. Chinese carriers count 70 (67) for any text.
         */
        public static int getSegmentLength(ElvavoStringUtils.StringEncoding encoding, boolean china, boolean multipart) {
            if (china || encoding == ElvavoStringUtils.StringEncoding.UCS2) {
                return multipart ? 67 : 70;
            }
            return multipart ? 153 : 160;
        }
    }

    /**
     * Where the IM service is and how the SDK talks to it.
     */
    public static class Config {
        public static final KeyValueItem logLevel = new KeyValueItem("com.elvavo.config.log.level");
        public static final KeyValueItem xmppHost = new KeyValueItem("com.elvavo.config.xmpp.host");
        public static final KeyValueItem xmppBackupHost = new KeyValueItem("com.elvavo.config.xmpp.backup.host");
        public static final KeyValueItem xmppPort = new KeyValueItem("com.elvavo.config.xmpp.port");
        public static final KeyValueItem xmppBackupPort = new KeyValueItem("com.elvavo.config.xmpp.backup.port");
        public static final KeyValueItem xmppTls = new KeyValueItem("com.elvavo.config.xmpp.tls");
        public static final KeyValueItem httpHost = new KeyValueItem("com.elvavo.config.http.host");
        public static final KeyValueItem httpPort = new KeyValueItem("com.elvavo.config.http.port");
        public static final KeyValueItem httpBackupHost = new KeyValueItem("com.elvavo.config.http.backup.host");
        public static final KeyValueItem httpBackupPort = new KeyValueItem("com.elvavo.config.http.backup.port");
        /**
         * The domain the service gave the user at sign-up.
         */
        public static final KeyValueItem domain = new KeyValueItem("com.elvavo.config.domain");
    }

    /**
     * The user's credit as the service last sent it (its JSON).
     */
    public static class CreditInfo {
        private static final KeyValueItem item = new KeyValueItem("com.elvavo.user.credit.info");

        private double currentBalance;
        private long creditExpirationTimestamp;
        private int currencyCode;
        private String accountStatus;

        /**
         * An empty credit (all zero) until the service has sent one.
         */
        public static CreditInfo get() {
            String json = item.getString();
            if (json != null) {
                try {
                    return JsonMapperProvider.getObjectMapper().readValue(json, CreditInfo.class);
                } catch (IOException e) {
                    ElvavoLogger.warn("ElvavoDatabase", "Unreadable credit info", e);
                }
            }
            return new CreditInfo();
        }

        public static void set(String json) {
            item.setString(json);
        }

        public double getCurrentBalance() {
            return currentBalance;
        }

        public long getCreditExpirationTimestamp() {
            return creditExpirationTimestamp;
        }

        public int getCurrencyCode() {
            return currencyCode;
        }

        public String getAccountStatus() {
            return accountStatus;
        }
    }

    public static class CreditStatus {
        public static final KeyValueItem active = new KeyValueItem("com.elvavo.user.credit.active");

        public static boolean isActive() {
            return active.getBoolean(false);
        }
    }

    /**
     * The rate table the service charges the user by: the version it last announced.
     */
    public static class RateTableConfig {
        public static final KeyValueItem version = new KeyValueItem("com.elvavo.user.rate.table.config");

        public static String get() {
            return version.getString();
        }
    }

    /**
     * Forgets the settings read so far, as the database they came from is about to go.
     */
    public static void reset() {
        DatabaseFactory.clearCache();
    }
}
