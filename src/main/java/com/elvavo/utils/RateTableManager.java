package com.elvavo.utils;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.elvavo.ElvavoLogger;
import com.elvavo.channel.PacketChannel;
import com.elvavo.channel.packet.IqPacket;
import com.elvavo.channel.packet.MumsIq;
import com.elvavo.connect.impl.ConnectionManager;
import com.elvavo.connect.object.PacketListener;
import com.elvavo.database.CountryRecord;
import com.elvavo.database.DatabaseFactory;
import com.elvavo.database.ElvavoDatabase;
import com.elvavo.database.ElvavoRateTableRecord;
import com.elvavo.database.ElvavoTable;
import com.elvavo.database.RecordManager;
import com.elvavo.management.messages.MUMSRequest;
import com.elvavo.management.messages.dto.RateTable;
import com.elvavo.type.ElvavoError;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The rate table the IM service charges the user by, stored per country (ElvavoRateTable): calls
 * to mobile and land lines by the started minute, SMS by the part, in the currency of the user's
 * credit.
 */
public class RateTableManager {

    public static final String RATE_TABLE_UPDATED = "com.elvavo.elvavo.broadcast.shatel.rate.table.updated.notification";

    private static final String TAG = "RateTableManager";

    private static volatile boolean updating;

    public enum ChargingRateType {
        OFFNET_CALL,
        SMS
    }

    /**
     * The rate of one country: to numbers of its calling code, so much a unit ("min" or "sms").
     */
    public static class RateItem {
        private final String countryCode;
        private final String countryName;
        private final String prefix;
        private final float rate;
        private final String unit;
        private final String currency;

        RateItem(String countryCode, String countryName, String prefix, float rate, String unit, String currency) {
            this.countryCode = countryCode;
            this.countryName = countryName;
            this.prefix = prefix;
            this.rate = rate;
            this.unit = unit;
            this.currency = currency;
        }

        public String getCountryCode() {
            return countryCode;
        }

        public String getCountryName() {
            return countryName;
        }

        public String getPrefix() {
            return prefix;
        }

        public float getRate() {
            return rate;
        }

        public String getUnit() {
            return unit;
        }

        public String getCurrency() {
            return currency;
        }
    }

    /**
     * Every stored country's rate of this type (for calls, the mobile rate).
     */
    public static List<RateItem> getRateTableItems(ChargingRateType type) {
        List<RateItem> items = new ArrayList<>();
        Map<String, CountryRecord> countries = DatabaseFactory.CountryDao.mapCountriesByLanguage("en");
        String currency = currency();
        List<ElvavoRateTableRecord> records = new RecordManager().queryWhere(ElvavoTable.ElvavoRateTable, null, null);
        for (ElvavoRateTableRecord record : records) {
            String code = record.getCountryCode();
            CountryRecord country = countries.get(code);
            boolean sms = type == ChargingRateType.SMS;
            items.add(new RateItem(code, country != null ? country.getName() : null,
                    String.valueOf(PhoneNumberUtil.getInstance().getCountryCodeForRegion(code)),
                    (float) (sms ? record.getSmsRate() : record.getMobileRate()), sms ? "sms" : "min", currency));
        }
        return items;
    }

    /**
     * The rate for a phone number (or a country code such as "CN") as {rate, seconds or parts a
     * unit}: a call by the started minute at the land line rate for a fixed line, else the
     * mobile rate; an SMS by the part. Null when no country of the number has a rate.
     */
    public static float[] getRateValues(String phoneNumber, ChargingRateType type) {
        Phonenumber.PhoneNumber number = parse(phoneNumber);
        for (String code : getCountryCodes(phoneNumber)) {
            ElvavoRateTableRecord record = DatabaseFactory.RateTableDao.findRateByCountry(code, new RecordManager());
            if (record != null) {
                if (type == ChargingRateType.SMS) {
                    return new float[]{(float) record.getSmsRate(), 1};
                }
                boolean fixedLine = number != null
                        && PhoneNumberUtil.getInstance().getNumberType(number) == PhoneNumberUtil.PhoneNumberType.FIXED_LINE;
                return new float[]{(float) (fixedLine ? record.getLandRate() : record.getMobileRate()), 60};
            }
        }
        return null;
    }

    /**
     * The cost of so many seconds or parts at these rate values; -1 without rate values.
     */
    public static float calculateCost(float[] rateValues, long count) {
        if (rateValues == null) {
            return -1;
        }
        return (float) Math.ceil(count / (double) rateValues[1]) * rateValues[0];
    }

    /**
     * Whether the table stored is not the one the service last announced.
     */
    public static boolean needUpdate() {
        String stored = ElvavoDatabase.UserSettings.rateTableVersion.getString();
        return stored == null || !stored.equals(ElvavoDatabase.RateTableConfig.get());
    }

    public static boolean isUpdating() {
        return updating;
    }

    public static String getDefaultRegion() {
        return ElvavoDatabase.UserSettings.getRegionCode();
    }

    /**
     * Fetches the rate table from the service and stores it; a local broadcast RATE_TABLE_UPDATED
     * follows. Nothing happens without a connection or while an update runs.
     */
    public static synchronized void update(final Context context) {
        PacketChannel channel = ConnectionManager.getInstance().getChannel();
        if (updating || channel == null) {
            return;
        }
        updating = true;
        int code = channel.sendPacket(new MUMSRequest("ratetable", new HashMap<String, Object>()), new PacketListener() {
            @Override
            public void onResult(String category, IqPacket packet) {
                try {
                    RateTable table = ((MumsIq) packet).getResponse(RateTable.class);
                    DatabaseFactory.CountryDao.loadDefaultCountries();
                    DatabaseFactory.RateTableDao.saveRateTable(table);
                } catch (IOException e) {
                    ElvavoLogger.warn(TAG, "Unreadable rate table", e);
                }
                updating = false;
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent(RATE_TABLE_UPDATED));
            }

            @Override
            public void onError(IqPacket packet) {
                updating = false;
                ElvavoLogger.warn(TAG, "No rate table: " + packet.getPacketError().getMessage());
            }
        });
        if (code != ElvavoError.NO_ERROR.code()) {
            updating = false;
        }
    }

    /**
     * The countries a phone number may belong to by its calling code (a number without "+" is
     * read in the default region), or the country itself for a two-letter code.
     */
    public static String[] getCountryCodes(String phoneNumber) {
        if (phoneNumber != null && phoneNumber.trim().matches("[A-Za-z]{2}")) {
            return new String[]{phoneNumber.trim().toUpperCase(Locale.US)};
        }
        Phonenumber.PhoneNumber number = parse(phoneNumber);
        if (number == null) {
            return new String[0];
        }
        return PhoneNumberUtil.getInstance().getRegionCodesForCountryCode(number.getCountryCode()).toArray(new String[0]);
    }

    /**
     * The setting that records which version of the announced table is stored; null while the
     * service has announced none.
     */
    public static String getRateTableKey(String rateTableConfig) {
        return rateTableConfig == null || rateTableConfig.isEmpty() ? null : ElvavoDatabase.UserSettings.rateTableVersion.getKey();
    }

    private static Phonenumber.PhoneNumber parse(String phoneNumber) {
        try {
            return PhoneNumberUtil.getInstance().parse(phoneNumber, getDefaultRegion());
        } catch (NumberParseException | RuntimeException e) {
            return null;
        }
    }

    /**
     * The ISO code of the credit's currency, or null.
     */
    private static String currency() {
        int code = ElvavoDatabase.CreditInfo.get().getCurrencyCode();
        for (Currency currency : Currency.getAvailableCurrencies()) {
            if (currency.getNumericCode() == code) {
                return currency.getCurrencyCode();
            }
        }
        return null;
    }
}
