/*
 * Looks up the picked contact row for its display name and id, then queries phone rows by that id
 * and keeps the first number. It always returns a two-element array, and an entry stays null when
 * its value is not found.
 */
package com.gt.magicbox.utils;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.gt.magicbox.utils.commonutil.Utils;

/**
 * Reads a contact picked from the contacts app.
 */
public class PhoneContactsUtils {

    /**
     * {name, phone number without spaces or dashes} of the contact at uri (a Contacts row);
     * null parts when it has none.
     */
    public static String[] getPhoneContacts(Uri uri) {
        String[] contact = new String[2];
        ContentResolver resolver = Utils.getContext().getContentResolver();
        Cursor cursor = resolver.query(uri, null, null, null, null);
        // With a null cursor the array is returned with both entries null.
        if (cursor == null) {
            return contact;
        }
        try {
            // An empty result leaves both entries null.
            if (cursor.moveToFirst()) {
                contact[0] = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
                // Only the first phone row is read. The sort order is null, so which number comes
                // first is up to the contacts provider.
                Cursor phone = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?", new String[]{contactId}, null);
                if (phone != null) {
                    try {
                        if (phone.moveToFirst()) {
                            String number = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                            // For example, "12 34-56" becomes "123456"; other separators such as
                            // parentheses are kept.
                            contact[1] = number == null ? null : number.replace(" ", "").replace("-", "");
                        }
                    } finally {
                        phone.close();
                    }
                }
            }
        } finally {
            // The outer cursor is closed even if reading the name, the id or the phone query
            // throws.
            cursor.close();
        }
        return contact;
    }
}
