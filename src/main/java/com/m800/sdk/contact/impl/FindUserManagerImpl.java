/*
 * Looks up a user's profile by JID in local storage, trying the joined user view first and falling
 * back to the stored profile record. A single lazily created instance serves all callers. The
 * lookup keeps no state between calls.
 */
package com.m800.sdk.contact.impl;

import com.m800.sdk.contact.IM800FindUserManager;
import com.m800.sdk.contact.IM800UserProfile;
import com.elvavo.database.DatabaseFactory;
import com.elvavo.database.ElvavoTable;
import com.elvavo.database.ElvavoUserViewRecord;
import com.elvavo.database.RecordManager;
import com.elvavo.database.UserProfileRecord;

import java.util.List;

/**
 * Finds users of the service among those the device knows.
 */
public class FindUserManagerImpl implements IM800FindUserManager {

    private static FindUserManagerImpl instance;

    /**
     * Synchronized so that two first calls at the same time still create only one instance.
     */
    public static synchronized IM800FindUserManager getInstance() {
        if (instance == null) {
            instance = new FindUserManagerImpl();
        }
        return instance;
    }

    /**
     * A known user comes with its contact data; otherwise a stored profile of the JID is used.
     */
    @Override
    public IM800UserProfile findM800UserByJIDFromLocal(String jid) {
        // Only the first matching row is used. An empty list means the view has no row for this
        // JID.
        List<ElvavoUserViewRecord> users = new RecordManager().queryWhere(ElvavoTable.ElvavoUserView, "jid=?", new String[]{jid});
        if (!users.isEmpty()) {
            return new M800UserProfileImpl(users.get(0), DatabaseFactory.UserProfileDao.getMumsFileServerUri());
        }
        UserProfileRecord profile = DatabaseFactory.UserProfileDao.loadUserProfile(jid);
        // The fallback asks the blocked-user table for the flag itself. The result is null when
        // neither source knows the JID.
        return profile == null ? null : new M800UserProfileImpl(profile, DatabaseFactory.UserProfileDao.getMumsFileServerUri(),
                DatabaseFactory.BlockedUserDao.isUserBlocked(jid));
    }
}
