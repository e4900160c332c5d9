// Stand-in for the device's media provider (authority "media"), registered by the start and the
// tests over Robolectric's fake one, which refuses rows inserted by _data and deletes by selection.
// It keeps the audio rows that the app writes and reads, in SQLite, for content://media/<volume>/
// audio/media and its item uris, one table for both volumes (on this host getContentUriForPath
// names "internal" for files on external storage); like the system, it sets date_added (seconds)
// on insert.
package host;

import android.content.ContentValues;
import android.net.Uri;
import android.provider.MediaStore;

public class MediaStoreProvider extends TableProvider {
    public MediaStoreProvider() {
        super("audio", "_data TEXT, title TEXT, _size INTEGER, mime_type TEXT, artist TEXT, album TEXT, "
                + "date_added INTEGER, is_ringtone INTEGER, is_notification INTEGER, is_alarm INTEGER, is_music INTEGER", 3);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        // Only date_added is set here; Android's media provider also fills columns such as
        // date_modified on insert.
        row.put(MediaStore.MediaColumns.DATE_ADDED, System.currentTimeMillis() / 1000);
        return super.insert(uri, row);
    }
}
