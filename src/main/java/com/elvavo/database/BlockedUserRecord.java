package com.elvavo.database;

/**
 * A user the signed-in user has blocked.
 */
public class BlockedUserRecord extends DbRecord {

    @Override
    public ElvavoTable getTable() {
        return ElvavoTable.BlockedUser;
    }

    public void setJid(String jid) {
        setValue("jid", jid);
    }
}
