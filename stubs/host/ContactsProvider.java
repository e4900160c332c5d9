// Stand-in for the device's contacts provider (authority "com.android.contacts"), which Robolectric
// lacks: registered by the start and the tests, it keeps the contacts that the host puts in, in
// SQLite, for content://com.android.contacts/contacts and its item uris.
package host;

/**
 * Accepts direct contact inserts; Android's provider refuses them.
 */
public class ContactsProvider extends TableProvider {
    public ContactsProvider() {
        super("contacts", "custom_ringtone TEXT, display_name TEXT, last_time_contacted INTEGER, "
                + "starred INTEGER DEFAULT 0, times_contacted INTEGER DEFAULT 0", 1);
    }
}
