/*
 * Drives the create screen through its spoken preview, prefix dialog, phrase dialog, phrase
 * toggle, volume bar and save and share buttons. Each check reads either the text last handed to
 * the engine, the files written under NameRingtone or the rows added to the media library. The
 * spoken text is built as prefix, name and phrase, starting from Hey and PHRASE.
 */
package tordarix.mynameringtonemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Locale;

public class CreateRingtoneTest extends AppTest {
    /**
     * The phrase the screen starts with, trailing space included; expected texts append it after
     * the prefix and name.
     */
    private static final String PHRASE = "Your Phone is ringing , please answer the phone ";

    private static String preview(CreateRingtone screen, String name) {
        type(screen, R.id.edit_txt, name);
        screen.findViewById(R.id.btn_play).performClick();
        // getLastSpokenText gives null when nothing was spoken since the last clear, which the
        // blank-name check relies on.
        return shadowOf(CreateRingtone.txtspeech).getLastSpokenText();
    }

    @Test
    public void previewSpeaksPrefixNameAndPhrase() {
        CreateRingtone screen = openCreate();
        assertEquals("Hey Sam " + PHRASE, preview(screen, "Sam"));

        shadowOf(CreateRingtone.txtspeech).clearLastSpokenText();
        // A name of only spaces counts as empty: nothing is spoken and a toast asks for the name.
        assertNull(preview(screen, "  "));
        assertEquals("Please Enter the name !", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void engineReadyTakesTheLanguageFromPreferences() {
        CreateRingtone screen = openCreate();
        // The preference is written after the screen opened and onInit is sent again, so this
        // shows lng is read at init; commit makes the write synchronous.
        HomeActivity.shareprefkey.edit().putString("lng", "fr").commit();
        screen.onInit(TextToSpeech.SUCCESS);
        // The expected locale carries only the language code, with no country.
        assertEquals(new Locale("fr"), shadowOf(CreateRingtone.txtspeech).getCurrentLanguage());
    }

    @Test
    public void prefixPickShowsAndIsSpoken() {
        CreateRingtone screen = openCreate();
        screen.findViewById(R.id.btn_prefix).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = dialog.getListView();
        // Thirteen entries, the first of which clears the prefix.
        assertEquals(13, items.getAdapter().getCount());

        // Entry 5 is Doctor; it is both shown in txt_refix and spoken in place of Hey.
        items.performItemClick(null, 5, 5);
        assertEquals("Doctor", text(screen.findViewById(R.id.txt_refix)));
        assertEquals("Doctor Sam " + PHRASE, preview(screen, "Sam"));

        // Entry 0 clears the prefix, so the spoken text then starts with the name.
        screen.findViewById(R.id.btn_prefix).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
        assertEquals("Sam " + PHRASE, preview(screen, "Sam"));
    }

    @Test
    public void phraseRowsSetThePhrase() {
        CreateRingtone screen = openCreate();
        screen.findViewById(R.id.btn_set).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // lnr_5 picks the sixth phrase row, which sets txt_phone and closes the dialog.
        dialog.findViewById(R.id.lnr_5).performClick();
        assertEquals("Someone is calling you, take your phone", text(screen.findViewById(R.id.txt_phone)));
        assertFalse(dialog.isShowing());

        screen.findViewById(R.id.btn_set).performClick();
        // lnr_0 leaves no phrase, so only prefix and name are spoken, with no space after them.
        ShadowDialog.getLatestDialog().findViewById(R.id.lnr_0).performClick();
        assertEquals("Hey Sam", preview(screen, "Sam"));
    }

    @Test
    public void toggleHidesAndShowsThePhrase() {
        CreateRingtone screen = openCreate();
        View section = screen.findViewById(R.id.lnr_custom);
        // Each click flips lnr_custom between GONE and VISIBLE, starting from VISIBLE.
        screen.findViewById(R.id.btn_enable).performClick();
        assertEquals(View.GONE, section.getVisibility());
        screen.findViewById(R.id.btn_enable).performClick();
        assertEquals(View.VISIBLE, section.getVisibility());
    }

    @Test
    public void volumeBarShowsAndSetsTheMusicVolume() {
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        shadowOf(audio).setStreamMaxVolume(20);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 9, 0);
        CreateRingtone screen = openCreate();
        SeekBar bar = screen.findViewById(R.id.seekBarVolume);
        // Max 20 and volume 9 give 9 * 100 / 20 = 45, shown on the bar and as 45% in its label.
        assertEquals(45, bar.getProgress());
        assertEquals("45%", text(screen.findViewById(R.id.textViewVolume)));

        // The move works back the other way: 50 percent of max 20 sets the stream to 10.
        bar.setProgress(50);
        assertEquals("50%", text(screen.findViewById(R.id.textViewVolume)));
        assertEquals(10, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    private static File folder() {
        return new File(Environment.getExternalStorageDirectory(), "NameRingtone");
    }

    /**
     * Exactly one media row must match the path; its title is the file name without .mp3, so
     * sam42_namering.mp3 gives sam42_namering.
     */
    private static void assertRingtoneRow(String path) {
        Cursor row = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                null, "_data=?", new String[]{path}, null);
        assertEquals(1, row.getCount());
        row.moveToFirst();
        assertEquals(new File(path).getName().replace(".mp3", ""), row.getString(row.getColumnIndexOrThrow("title")));
        assertEquals("My Name Ringtone Maker", row.getString(row.getColumnIndexOrThrow("artist")));
        assertEquals(1, row.getInt(row.getColumnIndexOrThrow("is_ringtone")));
    }

    @Test
    public void saveWritesRegistersAndOpensThePlayer() throws Exception {
        String path = save("Sam").getStringExtra("audiourl");
        File file = new File(path);
        assertEquals(folder(), file.getParentFile());
        // The name is lowercased and followed by digits, as in sam42_namering.mp3.
        assertTrue(file.getName().matches("sam\\d+_namering\\.mp3"));
        // The file's bytes begin with the text that was synthesized, which lets the check read the
        // saved text back.
        assertTrue(new String(Files.readAllBytes(file.toPath())).startsWith("Hey Sam " + PHRASE));
        assertRingtoneRow(path);
    }

    @Test
    public void saveAndShareNeedAName() {
        CreateRingtone screen = openCreate();
        screen.findViewById(R.id.btn_save).performClick();
        assertEquals("Please Enter the name !", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        screen.findViewById(R.id.btn_share).performClick();
        assertEquals("Please Enter the name !", ShadowToast.getTextOfLatestToast());
        // Waiting past the save's delay shows that neither button starts an activity or writes a
        // file, so NameRingtone stays empty.
        idle(4000);
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertEquals(0, folder().list().length);
    }

    @Test
    public void shareWritesRegistersAndOffersTheFile() {
        CreateRingtone screen = openCreate();
        type(screen, R.id.edit_txt, "Ann");
        screen.findViewById(R.id.btn_share).performClick();
        // 3000 ms covers the wait before the share chooser starts.
        idle(3000);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The file uri sits in EXTRA_STREAM of the intent wrapped inside the chooser.
        Uri stream = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        File file = new File(stream.getPath());
        assertTrue(file.getName().matches("ann\\d+_namering\\.mp3") && file.exists());
        assertRingtoneRow(file.getPath());
        // Unlike save, share leaves the create screen open.
        assertFalse(screen.isFinishing());
    }
}
