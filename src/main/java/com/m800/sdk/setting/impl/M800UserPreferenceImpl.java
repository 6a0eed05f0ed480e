package com.m800.sdk.setting.impl;

import com.m800.sdk.setting.IM800UserPreference;
import com.elvavo.database.DatabaseFactory;
import com.elvavo.database.ElvavoDatabase;
import com.elvavo.database.UserProfileRecord;

/**
 * The user's preferences. The nickname the user's messages carry follows the name of the user's
 * profile as last received from the service.
 */
public class M800UserPreferenceImpl implements IM800UserPreference {

    private static M800UserPreferenceImpl instance;

    public static synchronized IM800UserPreference getInstance() {
        if (instance == null) {
            instance = new M800UserPreferenceImpl();
        }
        return instance;
    }

    /**
     * Sets the nickname from the profile when none is set yet, or always when forced.
     */
    @Override
    public void syncData(boolean force) {
        String jid = ElvavoDatabase.User.CURRENT_JID.getString();
        UserProfileRecord profile = jid == null ? null : DatabaseFactory.UserProfileDao.loadUserProfile(jid);
        if (profile != null && profile.getName() != null
                && (force || ElvavoDatabase.User.NICKNAME.getString() == null)) {
            ElvavoDatabase.User.NICKNAME.set(profile.getName());
        }
    }
}
