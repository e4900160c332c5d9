/*
 * Checks the contact picker that Player2's assign option opens. Setup inserts three contacts
 * straight into the contacts provider and saves a ringtone for Sam, so the picker gets the uri of
 * a real media row as mp3Uri. The tests check row order, the star and ringtone icons, the
 * alternating backgrounds, filtering by typed text, and that a click writes the uri into that
 * contact's CUSTOM_RINGTONE and closes the screen.
 */
package tordarix.mynameringtonemaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract.Contacts;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class CreateContactListTest extends AppTest {
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
    private String mp3Uri;
    private CreateContactList screen;
    private ListView list;

    /**
     * A null ringtone leaves the contact without a custom ringtone, which is what hides the
     * row_ringtone icon.
     */
    private void addContact(String name, int starred, int timesContacted, String ringtone) {
        ContentValues values = new ContentValues();
        values.put(Contacts.DISPLAY_NAME, name);
        values.put(Contacts.STARRED, starred);
        values.put(Contacts.TIMES_CONTACTED, timesContacted);
        values.put(Contacts.CUSTOM_RINGTONE, ringtone);
        resolver.insert(Contacts.CONTENT_URI, values);
    }

    /** Three contacts, then the list opened as Player2's "Assign to Contact" opens it. */
    @Before
    public void open() {
        // Only Dana has a custom ringtone, only Ann is starred and only Zed has been contacted, so
        // each row differs in one field and the expected order Ann, Zed, Dana is not name order.
        addContact("Dana", 0, 0, "content://media/external/audio/media/9");
        addContact("Zed", 0, 4, null);
        addContact("Ann", 1, 0, null);
        Player2 player = Robolectric.buildActivity(Player2.class, save("Sam")).setup().get();
        // Entry 1 of Set As is assign to contact; the intent it starts carries the media uri under
        // mp3Uri.
        setAs(player, 1);
        Intent intent = nextStarted(player, CreateContactList.class);
        mp3Uri = intent.getStringExtra("mp3Uri");
        screen = Robolectric.buildActivity(CreateContactList.class, intent).setup().get();
        // Lets the list's loader post its cursor before the adapter is read.
        idle(0);
        list = screen.findViewById(R.id.listview);
    }

    private View row(int position) {
        // A null convertView makes the adapter inflate a new row each time, so no check sees a
        // recycled view.
        return list.getAdapter().getView(position, null, list);
    }

    private String name(int position) {
        return text(row(position).findViewById(R.id.row_display_name));
    }

    @Test
    public void listsContactsInOrderWithTheirIcons() {
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Ann", name(0));
        assertEquals("Zed", name(1));
        assertEquals("Dana", name(2));
        assertEquals(View.VISIBLE, row(0).findViewById(R.id.row_starred).getVisibility());
        assertEquals(View.INVISIBLE, row(0).findViewById(R.id.row_ringtone).getVisibility());
        assertEquals(View.INVISIBLE, row(2).findViewById(R.id.row_starred).getVisibility());
        assertEquals(View.VISIBLE, row(2).findViewById(R.id.row_ringtone).getVisibility());
        // Backgrounds alternate by position: even rows use list_patti_1, odd rows list_patti_2.
        assertEquals(R.drawable.list_patti_1, shadowOf(row(0).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.list_patti_2, shadowOf(row(1).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.list_patti_1, shadowOf(row(2).getBackground()).getCreatedFromResId());
    }

    @Test
    public void searchFiltersByNameAndCloseShowsAll() {
        screen.findViewById(R.id.btn_search).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.rev_search).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.rev_main).getVisibility());

        // "an" keeps Ann only if case is ignored and Dana only if the match may start inside the
        // name, so this pins a case-insensitive substring filter that drops Zed.
        type(screen, R.id.search_filter, "an");
        idle(0);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("Ann", name(0));
        assertEquals("Dana", name(1));

        // Close clears the filter text, hides the search bar and brings back all three rows once
        // the reload has run.
        screen.findViewById(R.id.btn_close).performClick();
        idle(0);
        assertEquals("", text(screen.findViewById(R.id.search_filter)));
        assertEquals(View.GONE, screen.findViewById(R.id.rev_search).getVisibility());
        assertEquals(3, list.getAdapter().getCount());
    }

    @Test
    public void clickAssignsTheRingtone() {
        // Position 1 is Zed in the sorted list; the id passed is the adapter's id for that row.
        list.performItemClick(null, 1, list.getAdapter().getItemId(1));
        // Read back from the provider by name to see the value the click wrote.
        Cursor zed = resolver.query(Contacts.CONTENT_URI, new String[]{Contacts.CUSTOM_RINGTONE},
                Contacts.DISPLAY_NAME + "=?", new String[]{"Zed"}, null);
        zed.moveToFirst();
        assertEquals(mp3Uri, zed.getString(0));
        assertEquals("Successfully assigned ringtone to: Zed", ShadowToast.getTextOfLatestToast());
        assertTrue(screen.isFinishing());
    }
}
