/*
 * Lets the user build a spoken line from an optional prefix label, a typed name and an optional
 * suffix phrase, then hear it through TextToSpeech or synthesize it to an .mp3 in a NameRingtone
 * folder on external storage. The save and share buttons start background tasks that write the
 * file and register it in the MediaStore audio table as a ringtone. After a fixed wait, each task
 * either opens Player2 with the file path or offers the file through a share chooser. The tasks
 * and specktext all append to the one final_speak builder, so each caller empties it before
 * building, and registration leaves its URI in shareuri for the share task to read. A volume
 * slider drives the music stream, and an interstitial ad is loaded when the screen is created.
 */
package tordarix.mynameringtonemaker;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.speech.tts.TextToSpeech;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;

import tordarix.mynameringtonemaker.Utils.ContentUtill;

public class CreateRingtone extends AppCompatActivity implements TextToSpeech.OnInitListener{
    /**
     * One engine held in a static field. Each onCreate replaces it with a new instance and
     * onDestroy shuts it down; all speaking and file synthesis in this class go through it.
     */
    public static TextToSpeech txtspeech;

    ImageView back;
    ImageButton btn_enable;
    EditText edit_txt;
    Button btn_set, btn_prefix;
    TextView txt_phone, txt_refix;
    ImageButton btn_save, btn_share, btn_play;
    LinearLayout lnr_custom;

    SeekBar seekBarVolume;
    TextView textViewVolume;

    /**
     * Output folder, reassigned by each save task before it builds the file path.
     */
    File f;
    String custom_aftertext;
    /**
     * Last URI produced by Set_Ringtone, scanMedia, ThumbAudio or find_uri; the share task sends
     * whatever value is here when its delay ends.
     */
    Uri shareuri;

    /*Add Admob*/
    private InterstitialAd mInterstitialAdMob;

    /**
     * Toggle state for the custom-text row: 1 means shown, 2 means hidden. Only the row's
     * visibility depends on it; the text builders read the prefix and suffix labels whatever its
     * value.
     */
    int Enable_Text = 1;
    /**
     * Shared by specktext and the save tasks, which only append to it, so it must be emptied with
     * setLength(0) before each build or the previous sentence would be repeated in front of the
     * new one.
     */
    StringBuilder final_speak = new StringBuilder();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_ringtone);

        // The ad object must exist before loadAdmobAd runs, because that method loads into this
        // field.
        mInterstitialAdMob = createAdmobFullAd();
        loadAdmobAd();

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The activity is its own init listener, so onInit runs once the engine is ready and sets
        // the language there.
        txtspeech = new TextToSpeech(this, this);
        Enable_Text = 1;

        lnr_custom = (LinearLayout) findViewById(R.id.lnr_custom);
        btn_save = (ImageButton) findViewById(R.id.btn_save);
        btn_share = (ImageButton) findViewById(R.id.btn_share);
        btn_play = (ImageButton) findViewById(R.id.btn_play);
        edit_txt = (EditText) findViewById(R.id.edit_txt);
        btn_prefix = (Button) findViewById(R.id.btn_prefix);
        txt_refix = (TextView) findViewById(R.id.txt_refix);
        back = (ImageView) findViewById(R.id.back);

        // Starting labels: prefix "Hey", and the same suffix phrase that row 1 of the suffix
        // dialog sets.
        txt_refix.setText("Hey");
        txt_phone = (TextView) findViewById(R.id.txt_phone);
        txt_phone.setText("Your Phone is ringing , please answer the phone ");

        custom_aftertext = "Your Phone is ringing , please answer the phone ";
        btn_set = (Button) findViewById(R.id.btn_set);

        // Opens the FileNameRingtone dialog, which picks the suffix phrase; any current speech is
        // stopped first so it does not keep playing over the choice.
        btn_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(txtspeech != null) {
                    txtspeech.stop();
                }
                FileNameRingtone dlog = new FileNameRingtone(CreateRingtone.this);
                dlog.show();
                dlog.setCancelable(true);
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        btn_enable = (ImageButton) findViewById(R.id.btn_enable);
        btn_enable.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View view) {
                // Each tap flips between the two states; a value other than 1 or 2 would make taps
                // change nothing.
                if(Enable_Text == 1){
                    lnr_custom.setVisibility(View.GONE);
                    btn_enable.setBackgroundResource(R.drawable.checkbox_unfill);
                    Enable_Text = 2;
                }else if(Enable_Text == 2){
                    lnr_custom.setVisibility(View.VISIBLE);
                    btn_enable.setBackgroundResource(R.drawable.checkbox_fill);
                    Enable_Text = 1;
                }
            }
        });

        textViewVolume = (TextView)findViewById(R.id.textViewVolume);
        seekBarVolume= (SeekBar)findViewById(R.id.seekBarVolume);
        // Declared final because the slider listener below captures it.
        final AudioManager AM=(AudioManager)getSystemService(Context.AUDIO_SERVICE);
        // The slider is a 0–100 percentage of the music stream's maximum. For example, stream
        // index 9 of 15 gives 9*100/15 = 60, which is shown as "60%".
        float currentVolume = (float)AM.getStreamVolume(AM.STREAM_MUSIC)*100/AM.getStreamMaxVolume(AM.STREAM_MUSIC);
        textViewVolume.setText((int)currentVolume+"%");
        seekBarVolume.setProgress((int)currentVolume);
        seekBarVolume.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // This maps the percentage back to a stream index, dropping the fraction. For
                // example, with a maximum of 15, 60 gives 60*15/100 = 9, and 50 gives 7.5, which
                // sets 7.
                float volume=progress*AM.getStreamMaxVolume(AM.STREAM_MUSIC);
                // Logs the product before division and the index after it, for example 900 and
                // then 9.0 for progress 60 with a maximum of 15.
                Log.d("Volume",volume+"'1");
                volume = volume/100;
                Log.d("Volume",volume+"'2");
                textViewVolume.setText(progress+"%");
                // Makes the hardware volume keys on this screen adjust the music stream as well;
                // flags 0 in the next call change the level without showing the system volume
                // panel or playing a sound.
                setVolumeControlStream(AM.STREAM_MUSIC);
                AM.setStreamVolume(AudioManager.STREAM_MUSIC,(int)volume, 0);
            }
        });

        btn_save.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                if(txtspeech != null) {
                    txtspeech.stop();
                }
                // Because of trim(), a name made only of spaces is rejected like an empty one.
                if(edit_txt.getText().toString().trim().isEmpty()){
                    Toast.makeText(getApplicationContext(), "Please Enter the name !", Toast.LENGTH_LONG).show();
                }else {
                    // The task only appends, so the builder is emptied here before it starts.
                    final_speak.setLength(0);
                    new Save_RingTone().execute();
                }
            }
        });

        btn_share.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                if(txtspeech != null) {
                    txtspeech.stop();
                }
                // Same check and reset as save, but this task registers the file in the background
                // and ends in a share chooser instead of Player2.
                if(edit_txt.getText().toString().trim().isEmpty()){
                    Toast.makeText(getApplicationContext(), "Please Enter the name !", Toast.LENGTH_LONG).show();
                }else {
                    final_speak.setLength(0);
                    new Save_RingTone_Share().execute();
                }
            }
        });

        btn_play.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("WrongConstant")
            @Override
            public void onClick(View v) {
                // No reset is needed here because specktext empties final_speak itself.
                specktext();
            }
        });

        // The dialog passes the tapped index, which selects the label from this array; choosing
        // "None" makes the builders leave out the prefix.
        final CharSequence[] items = {"None", "Hey", "Hi", "Mister", "Miss", "Doctor", "Dear", "Excuse me", "Officer", "Detective", "Cornel", "Chief", "What’s up"};
        btn_prefix.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if(txtspeech != null) {
                    txtspeech.stop();
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(CreateRingtone.this);
                builder.setTitle("Add Prefix");
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int item) {
                        txt_refix.setText(items[item]);
                    }
                });
                AlertDialog alert = builder.create();
                alert.show();
            }
        });
    }

    @Override
    public void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            // The stored language setting uses an underscore, for example "en_US". Replacing it
            // with a hyphen gives "en-US", a tag Locale.forLanguageTag can parse. With no stored
            // value, "en_US" is used.
            int result = txtspeech.setLanguage(Locale.forLanguageTag(HomeActivity.shareprefkey.getString("lng", "en_US").replace('_', '-')));
            // An unsupported or missing language is only logged, and the engine keeps whatever
            // language it had.
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e("TTS", "Language is not supported");
            }
        } else {
            Log.e("TTS", "Initilization Failed");
        }
    }

    @Override
    public void onDestroy() {
        // stop ends any current speech and shutdown frees the engine. The static field still
        // points at the shut-down instance until the next onCreate assigns a new one.
        if (txtspeech != null) {
            txtspeech.stop();
            txtspeech.shutdown();
        }
        super.onDestroy();
    }

    /*
     * On KitKat, puts the file into ContentValues and makes an entry
     * in the media DB as a ringtone; otherwise asks the media scanner to scan it
     *  */
    private void scanMedia(String path) {
        // Only API level 19 exactly takes the direct insert; every other level goes through the
        // media scanner broadcast.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {

            Log.e("", "android Kitkat Version File " + android.os.Build.VERSION.SDK_INT);

            // For example, "/sdcard/NameRingtone/alex123_namering.mp3" gives the file name
            // "alex123_namering.mp3" and the title "alex123_namering". The paths built in this
            // class always end in ".mp3", so lastIndexOf(".") finds a dot.
            String filename = path.substring(path.lastIndexOf("/") + 1);
            String Ringtonename = filename.substring(0, filename.lastIndexOf("."));

            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, path);
            values.put(MediaStore.MediaColumns.TITLE, Ringtonename);
            values.put(MediaStore.MediaColumns.SIZE, new File(path).length());
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
            values.put(MediaStore.Audio.Media.ARTIST, getResources().getString(R.string.app_name));
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
            values.put(MediaStore.Audio.Media.IS_ALARM, false);
            values.put(MediaStore.Audio.Media.IS_MUSIC, false);

            // Insert it into the database
            Uri uri = MediaStore.Audio.Media.getContentUriForPath(path);
            Log.e("", "=====Enter ====" + uri);
            // Deleting any row for the same path first keeps the insert from leaving two rows for
            // one file. The save tasks call Set_Ringtone just before this, so on this branch the
            // row is deleted and inserted twice, and shareuri ends as this insert's result.
            getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{path});

            Uri newUri = this.getApplicationContext().getContentResolver().insert(uri, values);
            shareuri = newUri;
            Log.e("", "====file Scan path type%%%% path" + newUri);
        } else {
            Log.e("", "android Version File" + android.os.Build.VERSION.SDK_INT);

            Uri uri = Uri.fromFile(new File(path));
            Log.e("", "android uri :::" + uri);
            shareuri = uri;
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    /*
    * register the file in the media DB as a ringtone
    * */
    public void Set_Ringtone(String filepath) {
        // Same title derivation as scanMedia: the file name without its directory or its
        // extension.
        String filename = filepath.substring(filepath.lastIndexOf("/") + 1);
        String Ringtonename = filename.substring(0, filename.lastIndexOf("."));

        /*
        * Set values for DB
        */
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA,filepath);
        values.put(MediaStore.MediaColumns.TITLE,Ringtonename);
        values.put(MediaStore.MediaColumns.SIZE,new File(filepath).length());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
        values.put(MediaStore.Audio.Media.ARTIST,getResources().getString(R.string.app_name));
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
        values.put(MediaStore.Audio.Media.IS_ALARM, false);
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);

        /*
        * Insert it into the database
        */
        try {
            // The delete-then-insert is keyed on DATA, so repeated saves to the same path leave
            // one row. The insert returns the new row's URI, which replaces shareuri.
            Uri uri = MediaStore.Audio.Media.getContentUriForPath(filepath);
            Log.e("","=====Enter ===="+uri);
            getContentResolver().delete(uri,MediaStore.MediaColumns.DATA + "=?", new String[]{filepath});

            Uri newUri = this.getApplicationContext().getContentResolver().insert(uri, values);
            shareuri = newUri;
            Log.e("","File &&&&& uri "+newUri);

        } catch(Exception e) {
            // Any failure here is only logged, and shareuri keeps its previous value.
            Log.e("","Error"+e.getMessage());
        }
    }

    public void ThumbAudio(Context c,String songPath)
    {
        // Matches every audio row whose path contains songPath anywhere, with the newest _id
        // first.
        Cursor cursor = managedQuery(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,new String[] {MediaStore.Images.ImageColumns.DATA,MediaStore.Images.Media._ID}, MediaStore.Audio.Media.DATA +"  like ?",new String[] {"%"+songPath+"%"}," _id DESC");

        int counter = cursor.getCount();
        Log.e("","count"+counter);

        if (counter > 0)
        {
            cursor.moveToFirst();
            // Each row overwrites shareuri, so after the loop it holds the last row, which is the
            // match with the lowest _id. With no matches, shareuri is unchanged.
            for (int i = 0; i < counter; i++)
            {
                Uri uri = Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, ContentUtill.getLong(cursor));
                Log.e("","=== uri ==="+uri);
                shareuri = uri;
                cursor.moveToNext();
            }
        }
    }

    public void find_uri(String name)
    {
        // Uses the same substring match as ThumbAudio, ordered newest first.
        Cursor cursor = managedQuery(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,new String[] {MediaStore.Images.ImageColumns.DATA,MediaStore.Images.Media._ID}, MediaStore.Audio.Media.DATA +"  like ?",new String[] {"%"+name+"%"}," _id DESC");

        // Only the first row is used, which is the match with the highest _id. With no match,
        // shareuri is left as it was.
        if(cursor.moveToFirst())
        {
            Uri uri = Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, ContentUtill.getLong(cursor));
            Log.e("","=== Find Uri ==="+uri);
            shareuri = uri;
        }

    }

    /*Speak Text*/
    @SuppressLint("WrongConstant")
    public void specktext() {
        // Emptied here so repeated taps on play do not stack sentences.
        final_speak.setLength(0);
        if(edit_txt.getText().toString().trim().isEmpty()) {
            Toast.makeText(getApplicationContext(), "Please Enter the name !", Toast.LENGTH_LONG).show();
        }else {
            // Prefix, name and suffix are joined with a space between them. A label reading
            // "None", in any case, leaves that part out.
            if (!txt_refix.getText().toString().equalsIgnoreCase("None")) {
                final_speak.append(txt_refix.getText().toString()).append(' ');
            }

            final_speak.append(edit_txt.getText().toString());
            if (!txt_phone.getText().toString().equalsIgnoreCase("None")) {
                final_speak.append(' ').append(txt_phone.getText().toString());
            }

            if (txtspeech != null ) {
                // QUEUE_FLUSH drops anything still queued or speaking, so tapping play again
                // starts over. For example, prefix "Hey", name "Alex" and suffix "Please pick up
                // call" give "Hey Alex Please pick up call".
                txtspeech.speak(final_speak.toString(), TextToSpeech.QUEUE_FLUSH, null);
            } else {
                Log.e("", "===Not Present Speech");
            }
        }
    }


    @Override
    public void onBackPressed(){
        // Closes the activity directly; onDestroy then shuts down the speech engine.
        finish();
    }

    /*
    * Add dialog view for title ringtone click
    * */
    public class FileNameRingtone extends Dialog {
        /**
         * Nine tappable rows of the file_text layout, one for each suffix choice.
         */
        LinearLayout lnr_0, lnr_1, lnr_2, lnr_3, lnr_4, lnr_5, lnr_6, lnr_7, lnr_8;

        public FileNameRingtone(Context context) {
            super(context);
            this.setContentView(R.layout.file_text);

            lnr_0 = (LinearLayout) findViewById(R.id.lnr_0);
            lnr_1 = (LinearLayout) findViewById(R.id.lnr_1);
            lnr_2 = (LinearLayout) findViewById(R.id.lnr_2);
            lnr_3 = (LinearLayout) findViewById(R.id.lnr_3);
            lnr_4 = (LinearLayout) findViewById(R.id.lnr_4);
            lnr_5 = (LinearLayout) findViewById(R.id.lnr_5);
            lnr_6 = (LinearLayout) findViewById(R.id.lnr_6);
            lnr_7 = (LinearLayout) findViewById(R.id.lnr_7);
            lnr_8 = (LinearLayout) findViewById(R.id.lnr_8);

            // Row 0 sets the label to "None", which the builders treat as no suffix. Every row
            // closes the dialog after setting its text.
            lnr_0.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    txt_phone.setText("None");
                    custom_aftertext = "None";
                    dismiss();
                }
            });
            lnr_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    txt_phone.setText("Your Phone is ringing , please answer the phone ");
                    custom_aftertext = "Your Phone is ringing , please answer the phone ";
                    dismiss();
                }
            });
            lnr_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    txt_phone.setText("please answer the phone ");
                    custom_aftertext = "please answer the phone ";
                    dismiss();
                }
            });
            lnr_3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    txt_phone.setText("your phone is ringing");
                    custom_aftertext = "your phone is ringing";
                    dismiss();
                }
            });
            lnr_4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    txt_phone.setText("Please pick up call");
                    custom_aftertext = "Please pick up call";
                    dismiss();
                }
            });
            lnr_5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    txt_phone.setText("Someone is calling you, take your phone");
                    custom_aftertext = "Someone is calling you, take your phone";
                    dismiss();
                }
            });
            lnr_6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    txt_phone.setText("Please receive your call");
                    custom_aftertext = "Please receive your call";
                    dismiss();
                }
            });
            lnr_7.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    txt_phone.setText("Please check your phone, Call is receiving");
                    custom_aftertext = "Please check your phone, Call is receiving";
                    dismiss();
                }
            });
            lnr_8.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    txt_phone.setText("Your phone is ringing please take a look");
                    custom_aftertext = "Your phone is ringing please take a look";
                    dismiss();
                }
            });
        }
    }

    /**
     * Saves the full sentence to a file, hands it to Player2 and closes this screen.
     */
    class Save_RingTone extends AsyncTask<Void,Void,Boolean> {
        Cursor ecursor=null;
        ProgressDialog pd = null;
        String destinationFileName;
        @Override
        protected void onPreExecute() {
            pd = new ProgressDialog(CreateRingtone.this);
            pd.setMessage("Please Wait , Creating Ringtone ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Appends onto final_speak, so the click handler must already have emptied it. The
            // same prefix, name and suffix rules as specktext apply.
            if (!txt_refix.getText().toString().equalsIgnoreCase("None")) {
                final_speak.append(txt_refix.getText().toString()).append(' ');
            }

            final_speak.append(edit_txt.getText().toString());
            if (!txt_phone.getText().toString().equalsIgnoreCase("None")) {
                final_speak.append(' ').append(txt_phone.getText().toString());
            }

            f = new File(Environment
                    .getExternalStorageDirectory() + "/NameRingtone");
            HashMap<String, String> myHashRender = new HashMap<String, String>();
            // The file name is the typed name in lower case followed by the current time in
            // milliseconds. For example, "Alex" at 123456 gives "alex123456_namering.mp3"; any
            // spaces in the name stay in the file name.
            destinationFileName = f+"/" + edit_txt.getText().toString().toLowerCase()+System.currentTimeMillis()+"_namering.mp3";
            // The whole sentence also serves as the utterance ID.
            myHashRender.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID,final_speak.toString());
            // synthesizeToFile queues the request on the engine and returns; the task returns true
            // whatever the outcome.
            txtspeech.synthesizeToFile(final_speak.toString(), myHashRender, destinationFileName);
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            // Registration runs here on the main thread: Set_Ringtone first, then scanMedia, whose
            // result is what shareuri ends with.
            if (pd != null && pd.isShowing()) {
                Set_Ringtone(destinationFileName);
                scanMedia(destinationFileName);
                // After four seconds the dialog closes, Player2 opens with the path in the
                // "audiourl" extra, and this activity finishes.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        pd.dismiss();
                        Intent intent = new Intent(CreateRingtone.this,Player2.class);
                        intent.putExtra("audiourl",destinationFileName);
                        startActivity(intent);
                        finish();
                    }
                },4000);
            }
        }
    }

    /**
     * Builds and saves the sentence the same way as Save_RingTone, but ends in a share chooser and
     * keeps this screen open.
     */
    class Save_RingTone_Share extends AsyncTask<Void,Void,Boolean> {
        Cursor ecursor=null;
        ProgressDialog pd = null;
        String destinationFileName;
        @Override
        protected void onPreExecute() {
            pd = new ProgressDialog(CreateRingtone.this);
            pd.setMessage("Please Wait , Creating Ringtone ...");
            pd.setCancelable(false);
            pd.show();

        }

        @Override
        protected Boolean doInBackground(Void... params) {
            if (!txt_refix.getText().toString().equalsIgnoreCase("None")) {
                final_speak.append(txt_refix.getText().toString()).append(' ');
            }
            final_speak.append(edit_txt.getText().toString());
            if (!txt_phone.getText().toString().equalsIgnoreCase("None")) {
                final_speak.append(' ').append(txt_phone.getText().toString());
            }

            f = new File(Environment
                    .getExternalStorageDirectory() + "/NameRingtone");
            HashMap<String, String> myHashRender = new HashMap<String, String>();
            destinationFileName = f+"/" + edit_txt.getText().toString().toLowerCase()+System.currentTimeMillis()+"_namering.mp3";
            myHashRender.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID,final_speak.toString());
            txtspeech.synthesizeToFile(final_speak.toString(), myHashRender,destinationFileName);
            // Here registration happens in doInBackground, so shareuri is set before onPostExecute
            // reads it.
            Set_Ringtone(destinationFileName);
            scanMedia(destinationFileName);
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (pd != null && pd.isShowing()) {
                Log.e("","Share file path"+shareuri);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        pd.dismiss();
                        try {
                            Intent share = new Intent(Intent.ACTION_SEND);
                            share.setType("audio/*");
                            share.putExtra(Intent.EXTRA_STREAM, shareuri);
                            startActivity(Intent.createChooser(share, "Share File"));
                        }catch(Exception e){
                            Log.e("","Error :: "+e.getMessage());
                        }
                    }
                },3000);
            }
        }
    }

    /**
     * This speaks only the typed name, without prefix or suffix. It then opens Player2 and keeps
     * this screen open.
     */
    class Save_RingTone_2 extends AsyncTask<Void,Void,Boolean> {
        Cursor ecursor=null;
        ProgressDialog pd = null;
        String destinationFileName;
        @Override
        protected void onPreExecute() {
            pd = new ProgressDialog(CreateRingtone.this);
            pd.setMessage("Please Wait , Creating Ringtone ...");
            pd.setCancelable(false);
            pd.show();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Only the raw typed name is used, as both the utterance ID and the spoken text;
            // final_speak is not touched.
            f = new File(Environment
                    .getExternalStorageDirectory() + "/NameRingtone");
            HashMap<String, String> myHashRender = new HashMap<String, String>();
            destinationFileName = f +"/" + edit_txt.getText().toString().toLowerCase()+System.currentTimeMillis()+"_namering.mp3";
            myHashRender.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID,edit_txt.getText().toString());
            txtspeech.synthesizeToFile(edit_txt.getText().toString(), myHashRender,destinationFileName);
            Set_Ringtone(destinationFileName);
            scanMedia(destinationFileName);
            return true;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (pd != null && pd.isShowing()) {
                // Waits three seconds, then closes the dialog and opens Player2 with the path in
                // the "audiourl" extra.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        pd.dismiss();
                        Intent intent = new Intent(CreateRingtone.this,Player2.class);
                        intent.putExtra("audiourl",destinationFileName);
                        startActivity(intent);
                    }
                },3000);
            }
        }
    }

    /*Create Admob full Add*/
    private InterstitialAd createAdmobFullAd() {
        // Creates the interstitial with the unit ID taken from the AdMob_InterstitialAd string
        // resource.
        InterstitialAd interstitialAd = new InterstitialAd(this);
        // set the ad unit ID
        interstitialAd.setAdUnitId(getString(R.string.AdMob_InterstitialAd));

        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdOpened() {
            }

            // Reloading on close means the next show call can find a fresh ad once it has loaded.
            @Override
            public void onAdClosed() {
                loadAdmobAd();
            }
        });

        return interstitialAd;
    }

    /*Load Admob full Add*/
    private void loadAdmobAd() {
        // A default request with no targeting options.
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mInterstitialAdMob.loadAd(adRequest);
    }

    /*Show Admob Full Interstitial Add*/
    private void showAdmobInterstitial() {
        // Shows the ad only when one has finished loading; otherwise the call does nothing.
        if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded()) {
            mInterstitialAdMob.show();
        }
    }

}
