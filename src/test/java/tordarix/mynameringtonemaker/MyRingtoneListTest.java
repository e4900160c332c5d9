/*
 * Checks the list of saved ringtones. Setup saves two a second apart so their date_added differs,
 * and the tests expect the newer first, a click opening Player2 on the right path, and the row
 * options dialog deleting, sharing, assigning or setting the default. The option checks all
 * compare against the row's media uri, built from the adapter's item id.
 */
package tordarix.mynameringtonemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class MyRingtoneListTest extends AppTest {
    private String older;
    private String newer;

    @Before
    public void saveTwo() throws InterruptedException {
        older = save("Ann").getStringExtra("audiourl");
        Thread.sleep(1000); // date_added counts whole seconds, as on a device
        newer = save("Bob").getStringExtra("audiourl");
    }

    /**
     * Opens the list from home as a user does, so the static preferences are set first.
     */
    private static MyRingtoneList openList() {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        home.findViewById(R.id.btn_list).performClick();
        return Robolectric.buildActivity(MyRingtoneList.class, nextStarted(home, MyRingtoneList.class)).setup().get();
    }

    /**
     * The same title rule as the media rows: the file name without .mp3.
     */
    private static String title(String path) {
        return new File(path).getName().replace(".mp3", "");
    }

    private static View row(MyRingtoneList list, int position) {
        ListView view = list.findViewById(R.id.listview);
        return view.getAdapter().getView(position, null, view);
    }

    /** Opens the options dialog of the row at position 0 (the newer ringtone) and picks an option. */
    private static void option(MyRingtoneList list, int layout) {
        row(list, 0).findViewById(R.id.row_options_button).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The dialog's title must match the title of the row it was opened from.
        assertEquals(text(row(list, 0).findViewById(R.id.row_title)), text(dialog.findViewById(R.id.textView1)));
        dialog.findViewById(layout).performClick();
    }

    private static Uri songUri(MyRingtoneList list) {
        ListView view = list.findViewById(R.id.listview);
        // The adapter's item id is the media _id, so id 7 gives the external audio uri ending in
        // /7.
        return Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, String.valueOf(view.getAdapter().getItemId(0)));
    }

    @Test
    public void listsNewestFirstAndOpensThePlayer() {
        MyRingtoneList list = openList();
        ListView view = list.findViewById(R.id.listview);
        assertEquals(2, view.getAdapter().getCount());
        assertEquals(title(newer), text(row(list, 0).findViewById(R.id.row_title)));
        assertEquals(title(older), text(row(list, 1).findViewById(R.id.row_title)));

        // Position 1 is the older save; its path reaches Player2 as audiourl.
        view.performItemClick(null, 1, view.getAdapter().getItemId(1));
        assertEquals(older, nextStarted(list, Player2.class).getStringExtra("audiourl"));

        list.findViewById(R.id.back2).performClick();
        assertTrue(list.isFinishing());
    }

    @Test
    public void deleteAfterConfirmDropsTheRow() {
        MyRingtoneList list = openList();
        // layDelete opens a confirm dialog, and only its positive button deletes.
        option(list, R.id.layDelete);
        row(list, 1); // the list redraws another row while the dialogs are open
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
        ListView view = list.findViewById(R.id.listview);
        // After the reload the list holds one row, the older ringtone.
        assertEquals(1, view.getAdapter().getCount());
        assertEquals(title(older), text(row(list, 0).findViewById(R.id.row_title)));
    }

    @Test
    public void shareSendsTheRowsContentUri() {
        MyRingtoneList list = openList();
        Uri song = songUri(list);
        option(list, R.id.layShare);
        Intent chooser = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share sends the row's content uri, not the file path.
        assertEquals(song, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void assignToContactOpensTheContactList() {
        MyRingtoneList list = openList();
        Uri song = songUri(list);
        option(list, R.id.layContact);
        assertEquals(song.toString(), nextStarted(list, CreateContactList.class).getStringExtra("mp3Uri"));
    }

    @Test
    public void setAsRingtoneMakesItTheDefault() {
        MyRingtoneList list = openList();
        Uri song = songUri(list);
        option(list, R.id.layRingtone);
        // The row's content uri becomes the default ringtone as it is.
        assertEquals(song, RingtoneManager.getActualDefaultRingtoneUri(list, RingtoneManager.TYPE_RINGTONE));
        assertEquals("Changed default ringtone", ShadowToast.getTextOfLatestToast());
    }
}
