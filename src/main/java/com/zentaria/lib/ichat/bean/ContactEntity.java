package com.zentaria.lib.ichat.bean;

import com.zentaria.lib.ichat.indexstickyview.index.ParamEncoder;

import org.jivesoftware.smack.roster.RosterEntry;

/**
 * The entity class of list_item's complex data, where user should implement
 * ParamEncoder interface to get the index of list_item text content.
 */
public class ContactEntity implements ParamEncoder {

    private String sub;

    public String getSub() {
        return sub;
    }

    public void setSub(String sub) {
        this.sub = sub;
    }

    private RosterEntry mRosterEntry;

    /**
     * @param rosterEntry the roster entry shown in list_item
     */
    public ContactEntity(RosterEntry rosterEntry) {
        // Stored without a null check, so a null entry makes getIndexField throw
        // NullPointerException.
        this.mRosterEntry = rosterEntry;
    }

    /**
     * Return the roster entry's name as the index field.
     */
    @Override
    public String getIndexField() {
        // Read on every call, not cached, so the index follows the entry's current name.
        return this.mRosterEntry.getName();
    }

    public RosterEntry getRosterEntry() {
        return mRosterEntry;
    }
}
