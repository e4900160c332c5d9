/*
 * Checks the player screen on a ringtone saved in setup: the title and time labels, play, pause
 * and seek through mediaPlayer and the seek bar, deletion of file and media row, sharing, and the
 * Set As menu. In that menu entry 0 makes the default ringtone and entry 1 opens the contact
 * picker. The controller is kept so a test can pause, stop and destroy the screen and then check
 * the player's state.
 */
package tordarix.mynameringtonemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.SeekBar;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import host.MediaStoreProvider;

public class Player2Test extends AppTest {
    private String path;
    private ActivityController<Player2> controller;
    private Player2 player;

    @Before
    public void saveAndOpen() {
        Intent intent = save("Sam");
        path = intent.getStringExtra("audiourl");
        controller = Robolectric.buildActivity(Player2.class, intent).setup();
        player = controller.get();
        idle(3000); // the Facebook ad's show attempt, through the stand-in: nothing shows
    }

    /**
     * Media rows whose _data is the saved path; a count of 0 means the row is gone.
     */
    private Cursor rows() {
        return RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_id"}, "_data=?", new String[]{path}, null);
    }

    /**
     * Content uri of the saved file's media row, built from its _id.
     */
    private Uri rowUri() {
        Cursor row = rows();
        row.moveToFirst();
        return Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, row.getString(0));
    }

    @Test
    public void showsPlaysPausesAndSeeks() throws Exception {
        assertEquals(new File(path).getName().replace(".mp3", ""), text(player.findViewById(R.id.txt_file)));
        // The end label is formatTimeUnit of the player's duration, and the start label shows
        // 00:00 before play.
        assertEquals(Player2.formatTimeUnit(player.mediaPlayer.getDuration()), text(player.findViewById(R.id.tvEndVideo)));
        assertEquals("00:00", text(player.findViewById(R.id.tvStartVideo)));

        SeekBar bar = player.findViewById(R.id.sbVideo);
        player.findViewById(R.id.btnPlayVideo).performClick();
        assertTrue(player.mediaPlayer.isPlaying());
        assertEquals(View.VISIBLE, player.findViewById(R.id.btnPauseVideo).getVisibility());
        idle(500);
        // The bar follows playback: 500 ms of idle moves it to 500.
        assertEquals(500, bar.getProgress());
        idle(600); // the end of the 1 s ringtone
        // After 1100 ms the 1 s ringtone has ended, so the bar sits at duration and the label
        // shows 00:01.
        assertEquals(player.duration, bar.getProgress());
        assertEquals("00:01", text(player.findViewById(R.id.tvStartVideo)));

        bar.setProgress(300);
        // The seek is applied when tracking stops: the player goes to 300 ms, which the label
        // shows as 00:00 since it counts whole seconds.
        player.onStopTrackingTouch(bar);
        idle(0);
        assertEquals(300, player.mediaPlayer.getCurrentPosition());
        assertEquals("00:00", text(player.findViewById(R.id.tvStartVideo)));

        player.findViewById(R.id.btnPlayVideo).performClick();
        player.findViewById(R.id.btnPauseVideo).performClick();
        // Pause stops playback and swaps the play button back in.
        assertFalse(player.mediaPlayer.isPlaying());
        assertEquals(View.VISIBLE, player.findViewById(R.id.btnPlayVideo).getVisibility());

        player.findViewById(R.id.btnPlayVideo).performClick();
        player.findViewById(R.id.back1).performClick();
        assertTrue(player.isFinishing());
        controller.pause().stop().destroy();
        // Destroying the screen leaves its player in END, so it is released there.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player.mediaPlayer).getState());
    }

    @Test
    public void deleteAfterConfirmRemovesFileAndRow() {
        player.findViewById(R.id.delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming removes both the file and its media row, then closes the screen.
        idle(0);
        assertFalse(new File(path).exists());
        assertEquals(0, rows().getCount());
        assertTrue(player.isFinishing());
    }

    @Test
    public void shareSendsTheMediaUri() {
        player.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(player).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(rowUri(), ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void setAsDefaultRingtone() {
        setAs(player, 0);
        Uri ringtone = RingtoneManager.getActualDefaultRingtoneUri(player, RingtoneManager.TYPE_RINGTONE);
        // Compared by last segment, the row's _id, so the default matches the saved row whatever
        // the uri's prefix.
        assertEquals(rowUri().getLastPathSegment(), ringtone.getLastPathSegment());
        assertEquals("Changed default ringtone", ShadowToast.getTextOfLatestToast());
        // Setting the default adds no second row for the path.
        assertEquals(1, rows().getCount());

        ShadowToast.reset();
        // With a provider whose insert gives null, a second set fails quietly: the default stays
        // as before and no toast shows.
        Robolectric.setupContentProvider(RefusingMediaStore.class, "media");
        setAs(player, 0);
        assertEquals(ringtone, RingtoneManager.getActualDefaultRingtoneUri(player, RingtoneManager.TYPE_RINGTONE));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /** A media library that rejects every new row. */
    public static class RefusingMediaStore extends MediaStoreProvider {
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // null reaches ContentResolver.insert's caller as the result, as when a provider
            // rejects the row.
            return null;
        }
    }

    @Test
    public void assignToContactOpensTheContactListWithTheNewRow() {
        setAs(player, 1);
        Uri song = Uri.parse(nextStarted(player, CreateContactList.class).getStringExtra("mp3Uri"));
        // Assign passes the row's uri as mp3Uri; only its _id is compared.
        assertEquals(rowUri().getLastPathSegment(), song.getLastPathSegment());
    }
}
