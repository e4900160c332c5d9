package tordarix.mynameringtonemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import host.ContactsProvider;
import host.MediaStoreProvider;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    @Before
    public void registerProviders() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        Robolectric.setupContentProvider(ContactsProvider.class, "com.android.contacts");
    }

    @Test
    public void homeOpensBothScreens() {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        assertNotNull(HomeActivity.shareprefkey);
        assertTrue(new File(Environment.getExternalStorageDirectory(), "NameRingtone").isDirectory());

        home.findViewById(R.id.btn_create).performClick();
        Intent create = shadowOf(home).getNextStartedActivity();
        assertEquals(CreateRingtone.class.getName(), create.getComponent().getClassName());
        home.findViewById(R.id.btn_list).performClick();
        assertEquals(MyRingtoneList.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        CreateRingtone screen = Robolectric.buildActivity(CreateRingtone.class, create).setup().get();
        screen.findViewById(R.id.back).performClick();
        assertTrue(screen.isFinishing());
    }
}
