/*
 * Keeps the app's settings in memory and persists them to one private SharedPreferences file:
 * three flags for use and terms, two name/number lists (contacts and blocked) and an auto-reply
 * mode. Initialize must run first, because it sets the static context that SaveSettings uses to
 * reopen the same file. Callers then change fields through the add, remove and set methods and
 * call SaveSettings to write everything back. Each list lives in parallel fixed arrays of 100
 * slots, and only the first count slots are meaningful.
 */
package com.solretia.trackmyphonesusingwhatsapp;

import android.content.Context;
import android.content.SharedPreferences;

public class Settings {

    private SharedPreferences mPrefs = null;
    /**
     * Static, so it is shared by every Settings instance: any instance can save once any instance
     * has run Initialize.
     */
    private static Context mContext;
    /**
     * Auto-reply modes stored in iAutoReplyOption; setAutoReplyOption accepts any int without
     * checking it against these three values.
     */
    public static final int AUTO_REPLY_EVERYONE = 1;
    public static final int AUTO_REPLY_ANYONE_FROM_CONTACT_LIST = 2;
    public static final int AUTO_REPLY_ONLY_SELECTED_CONTACTS = 3;
    private boolean isAppEnabled = true, isAppUsed = false;
    private boolean isTOSAccepted = false;
    private boolean isAppRated = false;
    private int contactlistcount = 0;
    /**
     * The num and name arrays are parallel: index i of each describes the same entry.
     */
    private String[] contactlistnum = new String[100];
    private String[] contactlistname = new String[100];
    private int blockedlistcount = 0;
    private String[] blockedlistnum = new String[100];
    private String[] blockedlistname = new String[100];
    private int iAutoReplyOption = AUTO_REPLY_ANYONE_FROM_CONTACT_LIST;

    public void Initialize(Context pContext) {
        int i;

        mContext = pContext;
        // The file name must match the one in SaveSettings, or saved values would not be read
        // back.
        mPrefs = mContext.getSharedPreferences("women_safety_app_db.db", Context.MODE_PRIVATE);
        isTOSAccepted = mPrefs.getBoolean("isTOSAccepted", false);
        isAppEnabled = mPrefs.getBoolean("isAppEnabled", true);
        isAppUsed = mPrefs.getBoolean("isAppUsed", false);

        isAppRated = mPrefs.getBoolean("isAppRated", false);

        contactlistcount = mPrefs.getInt("contactlistcount", 0);
        // Entries are stored under indexed keys such as contactlistnum0 and contactlistname0; a
        // missing key loads as "".
        for (i = 0; i < contactlistcount; i++) {
            contactlistnum[i] = mPrefs.getString("contactlistnum" + i, "");
            contactlistname[i] = mPrefs.getString("contactlistname" + i, "");
        }

        blockedlistcount = mPrefs.getInt("blockedlistcount", 0);
        for (i = 0; i < blockedlistcount; i++) {
            blockedlistnum[i] = mPrefs.getString("blockedlistnum" + i, "");
            blockedlistname[i] = mPrefs.getString("blockedlistname" + i, "");
        }

        iAutoReplyOption = mPrefs.getInt("iAutoReplyOption", AUTO_REPLY_ANYONE_FROM_CONTACT_LIST);
    }

    public void SaveSettings() {
        int i;

        // Depends on mContext having been set by an earlier Initialize call.
        mPrefs = mContext.getSharedPreferences("women_safety_app_db.db", Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mPrefs.edit();
        mEditor.putBoolean("isTOSAccepted", isTOSAccepted);
        mEditor.putBoolean("isAppEnabled", isAppEnabled);
        mEditor.putBoolean("isAppRated", isAppRated);
        mEditor.putBoolean("isAppUsed", isAppUsed);

        mEditor.putInt("contactlistcount", contactlistcount);
        // Only indices below the count are written. Keys left from a longer earlier list stay in
        // the file, but Initialize never reads past the saved count.
        for (i = 0; i < contactlistcount; i++) {
            // A null slot is not written, so after a reload that slot comes back as "" rather than
            // null.
            if (contactlistnum[i] != null) {
                mEditor.putString("contactlistnum" + i, contactlistnum[i]);
            }
            if (contactlistname[i] != null) {
                mEditor.putString("contactlistname" + i, contactlistname[i]);
            }
        }

        mEditor.putInt("blockedlistcount", blockedlistcount);
        for (i = 0; i < blockedlistcount; i++) {
            if (blockedlistnum[i] != null) {
                mEditor.putString("blockedlistnum" + i, blockedlistnum[i]);
            }
            if (blockedlistname[i] != null) {
                mEditor.putString("blockedlistname" + i, blockedlistname[i]);
            }
        }

        mEditor.putInt("iAutoReplyOption", iAutoReplyOption);

        // apply commits the batch in memory and writes it to disk in the background, so this
        // method does not wait for the disk write.
        mEditor.apply();
    }

    public void setTOSAccepted(boolean bTOSAccepted) {
        isTOSAccepted = bTOSAccepted;
    }

    public boolean isTOSAccepted() {
        return isTOSAccepted;
    }

    public void setAppEnabled(boolean bAppEnabled) {
        isAppEnabled = bAppEnabled;
    }

    public boolean isAppEnabled() {
        return isAppEnabled;
    }

    public void setAppRated(boolean bAppRated) {
        isAppRated = bAppRated;
    }

    public boolean isAppRated() {
        return isAppRated;
    }

    public void setAppUsed(boolean bAppUsed) {
        isAppUsed = bAppUsed;
    }

    public boolean isAppUsed() {
        return isAppUsed;
    }

    /**
     * Entries are keyed by name. Whitespace is stripped from the number, so "98 76 54" is stored
     * as "987654". A null name falls back to that cleaned number. The call does nothing if the
     * number is null or the name is already present.
     */
    public void AddtoContactList(String sName, String srNumber) {
        int i;

        if (srNumber == null) {
            return;
        }

        String sNumber = srNumber.replaceAll("\\s+", "");

        if (sName == null) {
            sName = sNumber;
        }

        // The match ignores case, so adding "Mom" when "mom" exists changes nothing, even if the
        // number differs.
        if (IsAvailableInContactList(sName)) {
            return;
        }

        // List is full: drop the oldest entry to make room
        if (contactlistcount >= 100) {
            for (i = 0; i < 100 - 1; i++) {
                contactlistname[i] = contactlistname[i + 1];
                contactlistnum[i] = contactlistnum[i + 1];
            }
            // With 100 entries, slot 0 is dropped, entries shift down and the count becomes 99, so
            // the new entry lands in slot 99.
            contactlistcount--;
        }

        contactlistname[contactlistcount] = sName;
        contactlistnum[contactlistcount] = sNumber;
        contactlistcount++;
    }

    /**
     * Removes the first entry whose name matches, ignoring case, and closes the gap. For example,
     * removing "b" from [A, B, C] gives [A, C] with a count of 2. Slot 2 still holds C, but it
     * lies past the count.
     */
    public void RemoveFromContactList(String sName) {
        int i;

        if (sName == null || sName.length() < 1) {
            return;
        }

        for (i = 0; i < contactlistcount; i++) {
            if (contactlistname[i] != null && contactlistname[i].equalsIgnoreCase(sName)) {
                break;
            }
        }

        if (i >= contactlistcount) {
            return;
        }

        for (; i < contactlistcount - 1; i++) {
            contactlistname[i] = contactlistname[i + 1];
            contactlistnum[i] = contactlistnum[i + 1];
        }

        contactlistcount--;
    }

    /**
     * Returns true only if a non-empty name matches a stored name, ignoring case; the loop stops
     * at the first match.
     */
    public boolean IsAvailableInContactList(String sName) {
        int i;

        if (sName == null || sName.length() < 1) {
            return false;
        }

        for (i = 0; i < contactlistcount; i++) {
            if (contactlistname[i] != null && contactlistname[i].equalsIgnoreCase(sName)) {
                break;
            }
        }

        if (i >= contactlistcount) {
            return false;
        }

        return true;
    }

    /**
     * Returns the live backing array rather than a copy, so changes made by a caller affect this
     * object. Only the first GetContactListCount entries are valid.
     */
    public String[] GetContactListNumber() {
        return contactlistnum;
    }

    public String[] GetContactListName() {
        return contactlistname;
    }

    public int GetContactListCount() {
        return contactlistcount;
    }

    /**
     * Works the same way as AddtoContactList on the separate blocked arrays: numbers lose their
     * whitespace, names are matched ignoring case, and a full list drops its oldest entry.
     */
    public void AddtoBlockedList(String sName, String srNumber) {
        int i;

        if (srNumber == null) {
            return;
        }

        String sNumber = srNumber.replaceAll("\\s+", "");

        if (sName == null) {
            sName = sNumber;
        }

        if (IsAvailableInBlockedList(sName)) {
            return;
        }

        // List is full: drop the oldest entry to make room
        if (blockedlistcount >= 100) {
            for (i = 0; i < 100 - 1; i++) {
                blockedlistname[i] = blockedlistname[i + 1];
                blockedlistnum[i] = blockedlistnum[i + 1];
            }
            blockedlistcount--;
        }

        blockedlistname[blockedlistcount] = sName;
        blockedlistnum[blockedlistcount] = sNumber;
        blockedlistcount++;
    }

    /**
     * Removes the matching name, ignoring case, and shifts the later entries down by one.
     */
    public void RemoveFromBlockedList(String sName) {
        int i;

        if (sName == null || sName.length() < 1) {
            return;
        }

        for (i = 0; i < blockedlistcount; i++) {
            if (blockedlistname[i] != null && blockedlistname[i].equalsIgnoreCase(sName)) {
                break;
            }
        }

        if (i >= blockedlistcount) {
            return;
        }

        for (; i < blockedlistcount - 1; i++) {
            blockedlistname[i] = blockedlistname[i + 1];
            blockedlistnum[i] = blockedlistnum[i + 1];
        }

        blockedlistcount--;
    }

    /**
     * Uses the same case-insensitive name match as IsAvailableInContactList, here on the blocked
     * names.
     */
    public boolean IsAvailableInBlockedList(String sName) {
        int i;

        if (sName == null || sName.length() < 1) {
            return false;
        }

        for (i = 0; i < blockedlistcount; i++) {
            if (blockedlistname[i] != null && blockedlistname[i].equalsIgnoreCase(sName)) {
                break;
            }
        }

        if (i >= blockedlistcount) {
            return false;
        }

        return true;
    }

    /**
     * Returns the live array; entries from GetBlockedListCount onward are leftovers or unused
     * slots.
     */
    public String[] GetBlockedListNumber() {
        return blockedlistnum;
    }

    public String[] GetBlockedListName() {
        return blockedlistname;
    }

    public int GetBlockedListCount() {
        return blockedlistcount;
    }

    /**
     * The value is stored as given, and SaveSettings persists it unchanged.
     */
    public void setAutoReplyOption(int autoReplyOption) {
        iAutoReplyOption = autoReplyOption;
    }

    public int getAutoReplyOption() {
        return iAutoReplyOption;
    }
}
