/*
 * Runs the app as a JUnit test and shares its provider setup with AppTest, which calls
 * registerProviders before every test, so the start and the tests see the same providers.
 */
package tordarix.mynameringtonemaker;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.ContactsProvider;
import host.MediaStoreProvider;

/**
 * The app's start on its host, Robolectric (the README's start command): the stand-in providers
 * are registered, the launcher activity opens, and what its screen shows is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /**
     * media and com.android.contacts are the authorities that MediaStore and ContactsContract uris
     * use, so the app's queries reach these providers.
     */
    static void registerProviders() {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        Robolectric.setupContentProvider(ContactsProvider.class, "com.android.contacts");
    }

    @Test
    public void start() {
        registerProviders();
        // The launch intent comes from the manifest's launcher entry; getLaunchIntentForPackage
        // gives null if there is none, and the next lines would then throw.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
        System.out.println("Started " + launch.getComponent().getShortClassName() + "; its screen shows:");
        print(home.getWindow().getDecorView());
    }

    private static void print(View view) {
        // A view that isn't VISIBLE is skipped with all its children, so GONE and INVISIBLE parts
        // print nothing.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            // Buttons are TextViews too, so their labels print here.
            System.out.println("  " + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
