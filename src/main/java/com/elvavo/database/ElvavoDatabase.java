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
    }

    public static class Store {
        public static final KeyValueItem MY_APPLYING_SYNCED = new KeyValueItem("com.elvavo.store.my.applying.synced");
    }

    public static class User {
        public static final KeyValueItem CURRENT_JID = new KeyValueItem("com.elvavo.user.jid");
        public static final KeyValueItem NICKNAME = new KeyValueItem("com.elvavo.user.nickname");
        public static final KeyValueItem MEMBERSHIP_SYNCED = new KeyValueItem("com.elvavo.user.membership.synced");
        public static final KeyValueItem MEMBERSHIP_LAST_SYNC_TIME = new KeyValueItem("com.elvavo.user.membership.last.sync.time");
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
     * Forgets the settings read so far, as the database they came from is about to go.
     */
    public static void reset() {
        DatabaseFactory.clearCache();
    }
}
