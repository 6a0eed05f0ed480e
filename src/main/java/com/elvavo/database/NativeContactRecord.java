/*
 * Maps a NativeContact row to typed accessors, storing the email list and the phone-number list
 * each as one JSON array string in a TEXT column. The list getters parse that string through
 * readArray, which turns a missing or malformed value into an empty array, so they return an empty
 * list rather than failing. The setters serialize the whole list and overwrite the column.
 */
package com.elvavo.database;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A contact of the device's address book, by its contact id.
 */
public class NativeContactRecord extends DbRecord {

    @Override
    public ElvavoTable getTable() {
        return ElvavoTable.NativeContact;
    }

    /**
     * A missing contactId reads as -1, so a row saved without setContactId returns -1 rather than
     * 0.
     */
    public long getContactId() {
        Long id = getLongOrNull("contactId");
        return id != null ? id : -1;
    }

    public void setContactId(long contactId) {
        setValue("contactId", contactId);
    }

    public String getName() {
        return getValue("name");
    }

    public void setName(String name) {
        setValue("name", name);
    }

    public String getPinYinName() {
        return getValue("pinYinName");
    }

    public void setPinYinName(String pinYinName) {
        setValue("pinYinName", pinYinName);
    }

    /**
     * Any nonzero value in the column counts as true.
     */
    public boolean isM800User() {
        return getInt("isM800User", 0) != 0;
    }

    public void setM800User(boolean m800User) {
        setValue("isM800User", m800User);
    }

    /**
     * Never null.
     */
    public List<String> getEmailAddresses() {
        List<String> emails = new ArrayList<>();
        JSONArray array = readArray("emails");
        for (int i = 0; i < array.length(); i++) {
            // optString turns a missing element into an empty string instead of throwing.
            emails.add(array.optString(i));
        }
        return emails;
    }

    public void setEmailAddresses(List<String> emails) {
        setValue("emails", new JSONArray(emails).toString());
    }

    /**
     * Never null.
     */
    public List<PhoneNumberEntry> getPhoneNumbers() {
        List<PhoneNumberEntry> phones = new ArrayList<>();
        JSONArray array = readArray("phoneNumbers");
        for (int i = 0; i < array.length(); i++) {
            JSONObject phone = array.optJSONObject(i);
            // Missing fields fall back to an empty number string and false.
            phones.add(new PhoneNumberEntry(phone.optString("number"), phone.optBoolean("isM800User")));
        }
        return phones;
    }

    public void setPhoneNumbers(List<PhoneNumberEntry> phones) {
        JSONArray array = new JSONArray();
        try {
            for (PhoneNumberEntry phone : phones) {
                // Each entry becomes an object with number and isM800User keys, the names
                // getPhoneNumbers reads back.
                array.put(new JSONObject().put("number", phone.number).put("isM800User", phone.isM800User));
            }
        } catch (JSONException e) {
            // The checked JSONException is rethrown unchecked, so callers need not handle it.
            throw new IllegalArgumentException(e);
        }
        setValue("phoneNumbers", array.toString());
    }

    private JSONArray readArray(String key) {
        String json = getValue(key);
        try {
            return json == null ? new JSONArray() : new JSONArray(json);
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    /**
     * A phone number of the contact, and whether a user of the service has it.
     */
    public static class PhoneNumberEntry {

        public final String number;
        public final boolean isM800User;

        public PhoneNumberEntry(String number, boolean isM800User) {
            this.number = number;
            this.isM800User = isM800User;
        }
    }
}
