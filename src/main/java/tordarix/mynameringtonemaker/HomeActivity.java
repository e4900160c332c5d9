/*
 * Sets up the first screen: each onCreate reassigns the static preference store and makes the
 * storage folder before the buttons are wired, so any screen started from here finds both ready.
 */
package tordarix.mynameringtonemaker;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import java.io.File;

/**
 * The launcher screen. It holds the app's preferences in shareprefkey, which CreateRingtone reads
 * for "lng", makes the NameRingtone folder that every save writes into, and opens the two screens.
 */
public class HomeActivity extends AppCompatActivity {
    /**
     * Static and assigned only in onCreate, so it is null until this activity has been created
     * once in the process.
     */
    public static SharedPreferences shareprefkey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);

        shareprefkey = getSharedPreferences("shareprefkey", MODE_PRIVATE);
        // mkdirs returns false and changes nothing when the folder already exists, so repeating it
        // on every create leaves it as it is; the result is not checked.
        new File(Environment.getExternalStorageDirectory() + "/NameRingtone").mkdirs();

        findViewById(R.id.btn_create).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, CreateRingtone.class));
            }
        });
        findViewById(R.id.btn_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(HomeActivity.this, MyRingtoneList.class));
            }
        });
    }
}
