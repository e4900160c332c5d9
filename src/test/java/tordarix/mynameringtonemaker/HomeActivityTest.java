/*
 * Checks the first screen: after setup the static preferences are set and NameRingtone exists,
 * each button starts its screen, and the create screen's back button finishes it.
 */
package tordarix.mynameringtonemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

public class HomeActivityTest extends AppTest {
    @Test
    public void homeOpensBothScreens() {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        assertNotNull(HomeActivity.shareprefkey);
        assertTrue(new File(Environment.getExternalStorageDirectory(), "NameRingtone").isDirectory());

        home.findViewById(R.id.btn_create).performClick();
        // Each start is taken off the queue right after its click, so the two checks don't mix.
        Intent create = nextStarted(home, CreateRingtone.class);
        home.findViewById(R.id.btn_list).performClick();
        nextStarted(home, MyRingtoneList.class);

        // No onInit is sent here, so back is shown to work before the engine reports ready.
        CreateRingtone screen = Robolectric.buildActivity(CreateRingtone.class, create).setup().get();
        screen.findViewById(R.id.back).performClick();
        assertTrue(screen.isFinishing());
    }
}
