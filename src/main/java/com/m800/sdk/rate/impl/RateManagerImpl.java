/*
 * Builds per-country rate lists from the rate table, filters them by country name or code, and
 * prices SMS messages and calls, leaving table access and cost arithmetic to RateTableManager.
 * Built lists are cached per language in two maps, one for off-net calls and one for all other
 * rate types. Both maps are emptied when the broadcast receiver sees RATE_TABLE_UPDATED, and the
 * registered listeners are told afterwards. That clearing happens only after
 * registerRateTableReceiver has been called. The listener set and the receiver are static and
 * shared, while the caches belong to each instance.
 */
package com.m800.sdk.rate.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.m800.sdk.M800SDK;
import com.m800.sdk.rate.IM800CountryRateInfo;
import com.m800.sdk.rate.IM800RateManager;
import com.elvavo.Logger;
import com.elvavo.database.CountryRecord;
import com.elvavo.database.DatabaseFactory;
import com.elvavo.database.ElvavoDatabase;
import com.elvavo.utils.RateTableManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RateManagerImpl implements IM800RateManager {
    private static final String logTag = RateManagerImpl.class.getSimpleName();
    /**
     * Static, so shared by every instance; add, remove and the notify loop all lock on this set.
     */
    static final Set<IM800RateTableListener> rateTableListeners = new HashSet<IM800RateTableListener>();
    /**
     * The receiver is an inner instance, so it clears only the caches of the instance that
     * registered it most recently.
     */
    static RateTableBroadcastReceiver receiver;

    /**
     * Keyed by trimmed language; holds lists for every rate type other than OFFNET_CALL.
     */
    private Map<String, List<IM800CountryRateInfo>> standardRateCache =
            new HashMap<String, List<IM800CountryRateInfo>>();
    private Map<String, List<IM800CountryRateInfo>> offnetRateCache =
            new HashMap<String, List<IM800CountryRateInfo>>();

    /**
     * Get rate info
     */
    @Override
    public List<IM800CountryRateInfo> getRateInfoItems(ChargingRateType rateType,
                                                       String language) {
        // A null type or an empty language returns null, whereas a table with no usable rows later
        // returns an empty list.
        if (TextUtils.isEmpty(language) || rateType == null) {
            return null;
        }

        // Trimmed so that " en" and "en" share one cache entry.
        language = language.trim();

        List<IM800CountryRateInfo> result = null;

        if (rateType == ChargingRateType.OFFNET_CALL) {
            result = offnetRateCache.get(language);
        } else {
            result = standardRateCache.get(language);
        }

        // A missing or empty cached list counts as a miss and is rebuilt from the table.
        if (result == null || result.isEmpty()) {
            result = new ArrayList<IM800CountryRateInfo>();
        } else {
            // Hands back the cached list itself, so changes the caller makes to it persist in the
            // cache.
            return result;
        }

        List<RateTableManager.RateItem> rateTableItems = RateTableManager.getRateTableItems(
                toRateTableType(rateType));

        Map<String, CountryRecord> countryNameMap;
        // A blank language such as "  " trims to empty and gets no name map here, so the English
        // names below are used.
        if (!TextUtils.isEmpty(language)) {
            countryNameMap = DatabaseFactory.CountryDao.mapCountriesByLanguage(language);
        } else {
            countryNameMap = new HashMap<String, CountryRecord>();
        }

        // Fall back to the English country names
        if (countryNameMap.isEmpty()) {
            countryNameMap = DatabaseFactory.CountryDao.mapCountriesByLanguage("en");
        }

        if (rateTableItems != null) {
            // Groups table rows by country code, so two rows with code "44" and different prefixes
            // become one entry holding two ChargingRateInfo objects.
            Hashtable<String, List<ChargingRateInfo>> rateInfoObjects = new Hashtable<String, List<ChargingRateInfo>>();

            for (RateTableManager.RateItem item : rateTableItems) {
                List<ChargingRateInfo> rateInfoList = null;
                String countryName;
                String countryCodeKey = item.getCountryCode();

                // Rows with an empty country code are skipped entirely.
                if (!TextUtils.isEmpty(countryCodeKey)) {
                    //No need to check null or empty here, would not care about it
                    countryName = item.getCountryName();

                    //Merge country rates accordingly
                    if (rateInfoObjects.containsKey(countryCodeKey)) {
                        rateInfoList = rateInfoObjects.get(countryCodeKey);
                    } else {
                        rateInfoList = new ArrayList<ChargingRateInfo>();
                        rateInfoObjects.put(countryCodeKey, rateInfoList);
                    }

                    //Create new charging rate info object
                    rateInfoList.add(new ChargingRateInfo(countryName,
                            item.getPrefix(),
                            rateType,
                            item.getRate(),
                            item.getUnit(),
                            item.getCurrency()));
                }
            }

            //Construct the country rate info
            String countryName;
            for (String countryCodeKey : rateInfoObjects.keySet()) {
                List<ChargingRateInfo> rateInfoList =
                        rateInfoObjects.get(countryCodeKey);

                // The display name comes from the language's country records, not from the row's
                // own name; a code with no record gets a null name.
                CountryRecord record = countryNameMap.get(countryCodeKey);

                countryName = (record != null) ? record.getName() : null;

                result.add(new CountryRateInfoImpl(countryCodeKey,
                        countryName,
                        rateInfoList.toArray(
                                new ChargingRateInfo[rateInfoList.size()]), rateType));
            }

        }

        //Sort by country code
        if (result.size() > 1) {
            // The Hashtable gives no order, so this sort fixes it; codes compare as strings, so
            // "7" sorts after "44".
            Collections.sort(result, new Comparator<IM800CountryRateInfo>() {
                @Override
                public int compare(IM800CountryRateInfo lhs, IM800CountryRateInfo rhs) {
                    return lhs.getCountryCode().compareTo(rhs.getCountryCode());
                }
            });

            // Only lists of two or more items are cached; an empty or single-item list is rebuilt
            // on every call.
            if (rateType == ChargingRateType.OFFNET_CALL) {
                offnetRateCache.put(language, result);
            } else {
                standardRateCache.put(language, result);
            }
        }

        return result;
    }

    @Override
    public List<IM800CountryRateInfo> filterRateInfoItems(String filterWord,
                                                          ChargingRateType rateType,
                                                          String language) {
        //Check input data validity
        List<IM800CountryRateInfo> filterResult = new ArrayList<IM800CountryRateInfo>();
        if (!TextUtils.isEmpty(filterWord) && !TextUtils.isEmpty(language)
                && rateType != null) {
            // Names are uppercased as the word is, so a name matches whatever its case. An item
            // without a name matches by its code alone.
            filterWord = filterWord.trim().toUpperCase();
            language = language.trim();

            //Search in IM800CountryRateInfo items
            List<IM800CountryRateInfo> items = getRateInfoItems(rateType, language);
            for (IM800CountryRateInfo item : items) {
                // A code matches by substring of the word as given, so the word "4" matches codes
                // "44" and "49"; names are compared uppercased.
                if ((item.getCountryName() != null && item.getCountryName().toUpperCase().contains(filterWord)) ||
                        item.getCountryCode().contains(filterWord)) {
                    Logger.info(logTag, "Matched: " + item.getCountryName() + " " + item.getCountryCode());
                    filterResult.add(item);
                }
            }
        }

        return filterResult;
    }

    /**
     * Get SMS Cost
     */
    @Override
    public float getCostForSMS(String countryCode, String msg) {
        // The country code goes in as the phone-number argument, so its first resolved code, or
        // else the default region, decides the segmenting rules.
        int smsFragmentSize = requiredNumberOfSMSForString(countryCode, msg);
        float[] rateValues = RateTableManager.getRateValues(countryCode, toRateTableType(ChargingRateType.SMS));

        // The segment count and the SMS rate values are combined by
        // RateTableManager.calculateCost.
        return RateTableManager.calculateCost(rateValues, smsFragmentSize);
    }

    @Override
    public float getCostForCall(String countryCode, long duration) {
        float[] rateValues = RateTableManager.getRateValues(countryCode, toRateTableType(ChargingRateType.OFFNET_CALL));

        return RateTableManager.calculateCost(rateValues, duration);
    }

    @Override
    public int requiredNumberOfSMSForString(String phoneNumber, String msg) {

        String[] countryCodes = getCountryCodes(phoneNumber);
        // Uses the first code resolved for the number; when none is found it falls back to the
        // default region.
        String countryCode = countryCodes != null && countryCodes.length > 0
                ? countryCodes[0] : getDefaultRegion();

        // An empty message needs zero segments with no database lookup; msg must not be null.
        return msg.isEmpty() ? 0 :
                DatabaseFactory.RateTableDao.countSmsSegments(countryCode, msg);
    }

    @Override
    public float[] getRateValues(String phoneNumber, ChargingRateType chargingRateType) {
        return RateTableManager.getRateValues(phoneNumber, toRateTableType(chargingRateType));
    }

    @Override
    public boolean needUpdate() {
        return RateTableManager.needUpdate();
    }

    @Override
    public boolean isDataUpdating() {
        return RateTableManager.isUpdating();
    }

    private String getDefaultRegion() {
        return RateTableManager.getDefaultRegion();
    }

    @Override
    public void update(Context context) {
        // The update runs only while connected; otherwise it is logged and skipped.
        if (M800SDK.getInstance().getManagement().isConnected()) {
            RateTableManager.update(context);
        } else {
            Logger.error(logTag, "Is not connected, do not do update");
        }
    }

    public String[] getCountryCodes(String phoneNumber) {
        return RateTableManager.getCountryCodes(phoneNumber);
    }

    @Override
    public boolean addRateTableListener(IM800RateTableListener rateTableListener) {
        try {
            synchronized (rateTableListeners) {
                return rateTableListeners.add(rateTableListener);
            }
        } catch (Exception e) {
            Logger.warn(logTag, "Add credit listener failed. ", e);
            return false;
        }
    }

    @Override
    public boolean removeRateTableListener(IM800RateTableListener rateTableListener) {
        try {
            synchronized (rateTableListeners) {
                return rateTableListeners.remove(rateTableListener);
            }
        } catch (Exception e) {
            Logger.warn(logTag, "Remove credit listener failed. ", e);
            return false;
        }
    }

    public void registerRateTableReceiver(Context context) {
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
        // The previous receiver is unregistered first, so at most one receiver is registered at a
        // time.
        if (receiver != null) {
            lbm.unregisterReceiver(receiver);
        }

        receiver = new RateTableBroadcastReceiver();
        Logger.info(logTag, "register RateTableBroadcastReceiver");
        lbm.registerReceiver(receiver,
                receiver.createIntentFilter());
    }

    public void unregisterRateTableReceiver(Context context) {
        LocalBroadcastManager lbm = LocalBroadcastManager.getInstance(context);
        if (receiver != null) {
            Logger.info(logTag, "unregister RateTableBroadcastReceiver");
            lbm.unregisterReceiver(receiver);
        }

        // Set to null even when nothing was registered, so a later register starts fresh.
        receiver = null;
    }

    /**
     * Removes the stored table under the key derived from the current table config; an empty key
     * removes nothing, and the per-instance caches are left untouched.
     */
    public static void clearRateTable() {
        String rateTable = RateTableManager.getRateTableKey(ElvavoDatabase.RateTableConfig.get());
        if (!TextUtils.isEmpty(rateTable)) {
            ElvavoDatabase.Settings.storage.remove(rateTable);
        }
    }

    /**
     * Matches enum constants by name; a constant with no same-named counterpart yields null.
     */
    private RateTableManager.ChargingRateType toRateTableType(@NonNull ChargingRateType rateType) {
        RateTableManager.ChargingRateType result = null;
        for (RateTableManager.ChargingRateType type : RateTableManager.ChargingRateType.values()) {
            if (rateType.name().equals(type.name())) {
                result = type;
                break;
            }
        }

        return result;
    }

    private class RateTableBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            if (intent.getAction().equals(RateTableManager.RATE_TABLE_UPDATED)) {

                Logger.info(logTag, "Rate table updated.");

                // The caches are cleared before listeners run, so a listener that calls
                // getRateInfoItems gets lists rebuilt from the new table.
                offnetRateCache.clear();
                standardRateCache.clear();

                synchronized (rateTableListeners) {
                    if (rateTableListeners.size() > 0) {
                        for (IM800RateTableListener listener : rateTableListeners) {
                            // Each listener receives the instance whose receiver got the
                            // broadcast.
                            listener.onRateTableUpdated(RateManagerImpl.this);
                        }
                    }
                }
            }
        }

        /**
         * Admits only the RATE_TABLE_UPDATED action that onReceive checks for.
         */
        public IntentFilter createIntentFilter() {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(RateTableManager.RATE_TABLE_UPDATED);

            return intentFilter;
        }
    }
}
