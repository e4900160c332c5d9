/*
 * Base for the app's Robolectric tests: before each test it registers the media and contacts
 * providers and makes background work run inline, and its static helpers drive screens as a user
 * would. The helpers build on each other: save opens the create screen through openCreate, types
 * with type, waits with idle and then takes the Player2 intent with nextStarted. setAs works on a
 * Player2 built from that intent.
 */
package tordarix.mynameringtonemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

/** Runs the app as the start does and reaches its screens as a user does, from HomeActivity. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Runs before every test of each subclass, so all tests see the same providers that Start
     * registers.
     */
    @Before
    public void startHost() {
        Start.registerProviders();
        // Background work (AsyncTask, CursorLoader) runs at once, its results posted to the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    static Intent nextStarted(Activity from, Class<?> expected) {
        // getNextStartedActivity removes the intent from the queue, so each call checks the next
        // start in order; with nothing started it gives null and the next line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Runs what is posted now, then what falls due in the next millis. */
    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idle();
        // idle runs only what is already posted; idleFor then moves the clock so posts delayed up
        // to millis also run, and idle(0) runs just the pending ones.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Opens the create screen from home; the TTS engine reports ready, as a device's does. */
    static CreateRingtone openCreate() {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        home.findViewById(R.id.btn_create).performClick();
        CreateRingtone screen = Robolectric.buildActivity(CreateRingtone.class, nextStarted(home, CreateRingtone.class)).setup().get();
        // txtspeech is static on CreateRingtone, so this reaches the engine of the screen just
        // built; calling onInit with SUCCESS by hand gives it the ready signal.
        shadowOf(CreateRingtone.txtspeech).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return screen;
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Saves a ringtone for the name and returns the intent that opens Player2 on it. */
    static Intent save(String name) {
        CreateRingtone screen = openCreate();
        type(screen, R.id.edit_txt, name);
        screen.findViewById(R.id.btn_save).performClick();
        // 4000 ms lets the save's delayed work finish before the started activity is checked.
        idle(4000);
        Intent player = nextStarted(screen, Player2.class);
        // Saving both starts Player2 and finishes the create screen.
        assertTrue(screen.isFinishing());
        return player;
    }

    /** Picks an item of Player2's "Set As" context menu. */
    static void setAs(Player2 player, int item) {
        // The item is passed as both position and id, so 0 picks the menu's first entry; idle(0)
        // then runs what the pick posted.
        player.findViewById(R.id.btnsetas).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, item, item);
        idle(0);
    }
}
