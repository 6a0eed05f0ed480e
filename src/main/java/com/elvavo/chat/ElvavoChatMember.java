package com.elvavo.chat;

/**
 * A member of a group or custom chat room.
 */
public class ElvavoChatMember {

    /**
     * The member's role in its room. The ordinal is stored in the participant table, so the
     * order is fixed.
     */
    public enum Role {
        Creator,
        Admin,
        Member
    }

    private Role role;

    public void setRole(Role role) {
        this.role = role;
    }
}
