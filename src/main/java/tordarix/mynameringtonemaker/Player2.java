/*
 * Plays one audio file, whose path comes in the "audiourl" intent extra, on a screen with play and
 * pause buttons, a seek bar and elapsed and total time labels. The same path drives the other
 * actions: sharing the file through the MediaStore uri looked up for it, deleting the file and its
 * MediaStore row, and re-registering the file as a ringtone so that it can become the default
 * ringtone or be passed to the contact screen. The seek bar, the player and the labels all count
 * in milliseconds, and a runnable on the handler refreshes them every 500 ms while sound plays.
 * AdMob and Facebook interstitials are loaded alongside, with the Facebook one shown by a delayed
 * runnable after each resume.
 */
package tordarix.mynameringtonemaker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

import java.io.File;
import java.text.ParseException;
import java.util.concurrent.TimeUnit;

import tordarix.mynameringtonemaker.Utils.ContentUtill;

/**
 * The activity is its own seek bar listener, so the seek bar callbacks below receive the user's
 * drags on sbVideo.
 */
public class Player2 extends Activity implements SeekBar.OnSeekBarChangeListener {
    /**
     * Total length in milliseconds. It is also used as the seek bar maximum, so seek bar progress
     * maps straight onto player positions.
     */
    int duration = 0;
    Handler handler = new Handler();
    String audioPath = "";
    private InterstitialAd interstitialAdFB;
    private com.google.android.gms.ads.InterstitialAd mInterstitialAdMob;
    boolean isPlay = false;
    ImageButton btnPauseVideo, btnPlayVideo;
    ImageView back1, delete;
    MediaPlayer mediaPlayer;
    SeekBar seekVideo;
    TextView tvStartVideo, tvEndVideo, txt_file;
    ImageView btn_share;
    Uri shareuri;
    Button btnsetas;

    /**
     * The order of steps matters here: audioPath must be set before the player is created and
     * before bind(), which uses it for the label and the share lookup. bind() must run before the
     * seek bar and labels are touched.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_ringtone_player);
        // The ad object has to exist before loadAdmobAd(), which calls loadAd on this field.
        mInterstitialAdMob = createAdmobFullAd();
        this.loadAdmobAd();
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.audioPath = getIntent().getStringExtra("audiourl");
        this.mediaPlayer = MediaPlayer.create(this, Uri.parse(this.audioPath));
        bind();
        this.seekVideo.setProgress(0);
        this.duration = this.mediaPlayer.getDuration();
        this.seekVideo.setMax(this.duration);
        try {
            this.tvStartVideo.setText("00:00");
            // For example, a 125000 ms file shows "02:05" as its end time.
            this.tvEndVideo.setText(formatTimeUnit(this.duration));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up each view and wires the buttons to their handlers. It finishes by resolving
     * shareuri, so the share button has a target before any click.
     */
    private void bind() {
        this.btnPlayVideo = (ImageButton) findViewById(R.id.btnPlayVideo);
        this.btnPauseVideo = (ImageButton) findViewById(R.id.btnPauseVideo);
        this.back1 = (ImageView) findViewById(R.id.back1);
        this.txt_file = (TextView) findViewById(R.id.txt_file);
        try {
            // The label keeps only the text before the first dot. For example, "/x/my.tone.mp3"
            // becomes "my", and any failure leaves the label unchanged.
            this.txt_file.setText(new File(this.audioPath).getName().split("\\.")[0]);
        } catch (Exception e) {
        }
        this.seekVideo = (SeekBar) findViewById(R.id.sbVideo);
        this.seekVideo.setOnSeekBarChangeListener(this);
        this.tvStartVideo = (TextView) findViewById(R.id.tvStartVideo);
        this.tvEndVideo = (TextView) findViewById(R.id.tvEndVideo);
        this.btnPlayVideo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Player2.this.btnPlayVideo.setVisibility(View.GONE);
                Player2.this.btnPauseVideo.setVisibility(View.VISIBLE);
                if (Player2.this.mediaPlayer != null) {
                    // Playback resumes from wherever the seek bar currently sits, so a drag made
                    // while paused takes effect here.
                    Player2.this.mediaPlayer.seekTo(Player2.this.seekVideo.getProgress());
                    Player2.this.mediaPlayer.start();
                    // Starts the 500 ms refresh loop, which keeps posting itself while the player
                    // reports it is playing.
                    Player2.this.handler.postDelayed(Player2.this.seekrunnable, 500);
                    return;
                }
                Toast.makeText(Player2.this, "Media Player gives a null pointer", Toast.LENGTH_SHORT).show();
            }
        });
        this.btnPauseVideo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Player2.this.btnPlayVideo.setVisibility(View.VISIBLE);
                Player2.this.btnPauseVideo.setVisibility(View.GONE);
                Player2.this.mediaPlayer.pause();
                // Stops the refresh loop so the labels freeze at the paused position.
                Player2.this.handler.removeCallbacks(Player2.this.seekrunnable);
            }
        });
        this.back1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Player2.this.finish();
            }
        });
        this.delete = (ImageView) findViewById(R.id.delete);
        this.delete.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Player2.this.Delete();
            }
        });
        this.btn_share = (ImageView) findViewById(R.id.share);
        this.btn_share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    Intent sharingIntent = new Intent("android.intent.action.SEND");
                    sharingIntent.setType("audio/*");
                    // The stream is whatever shareuri holds. If no MediaStore row matched the
                    // path, it is null, and any exception from the chooser is swallowed.
                    sharingIntent.putExtra("android.intent.extra.STREAM", Player2.this.shareuri);
                    Player2.this.startActivity(Intent.createChooser(sharingIntent, "Share File"));
                } catch (Exception e) {
                }
            }
        });
        this.btnsetas = (Button) findViewById(R.id.btnsetas);
        this.btnsetas.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The context menu is registered on this button below, so a click opens the same
                // menu that a long press would.
                Player2.this.openContextMenu(v);
            }
        });
        registerForContextMenu(this.btnsetas);
        ThumbAudio(this, this.audioPath);
    }

    /**
     * Builds the two menu items with ids 0 and 1. onContextItemSelected maps those ids to
     * Set_Ringtone and Set_AssignContact.
     */
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        View customTitle = getLayoutInflater().inflate(R.layout.popup_title, null);
        ((TextView) customTitle.findViewById(R.id.txt_display_title)).setText("Set As Ringtone");
        menu.setHeaderView(customTitle);
        menu.add(0, 0, 0, "Set as Default Ringtone");
        menu.add(0, 1, 0, "Assign to Contact");
    }

    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 0:
                Set_Ringtone(this.audioPath);
                return true;
            case 1:
                Set_AssignContact(this.audioPath);
                return true;
            default:
                return super.onContextItemSelected(item);
        }
    }

    /**
     * The title is the file name without its last extension. For example, "/sdcard/Tones/John.mp3"
     * gives "John.mp3" and then "John". A name with no dot makes substring throw before the try is
     * reached.
     */
    public void Set_Ringtone(String filepath) {
        String filename = filepath.substring(filepath.lastIndexOf("/") + 1);
        String Ringtonename = filename.substring(0, filename.lastIndexOf("."));
        ContentValues values = new ContentValues();
        values.put("_data", filepath);
        values.put("title", Ringtonename);
        values.put("_size", new File(filepath).length());
        values.put("mime_type", "audio/mp3");
        values.put("artist", getResources().getString(R.string.app_name));
        values.put("is_ringtone", true);
        values.put("is_notification", false);
        values.put("is_alarm", false);
        values.put("is_music", false);
        try {
            Uri uri = MediaStore.Audio.Media.getContentUriForPath(filepath);
            // Removing any row that already has this _data before the insert keeps one MediaStore
            // row per path, with the ringtone flags set above.
            getContentResolver().delete(uri, "_data=?", new String[]{filepath});
            Uri newUri = getApplicationContext().getContentResolver().insert(uri, values);
            Log.e("", "=====Enter ====" + newUri);
            // A refused insert gives no row, and the default ringtone stays as it was.
            if (newUri != null) {
                RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_RINGTONE, newUri);
                Toast.makeText(getApplicationContext(), "Changed default ringtone", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Log.e("", "Error" + e.getMessage());
        }
    }

    /**
     * Registers the file in MediaStore the same way as Set_Ringtone, then opens CreateContactList
     * with the new row's uri as the "mp3Uri" string. If the insert gives null, toString throws,
     * and the inner catch logs the failure without opening the screen.
     */
    public void Set_AssignContact(String filepath) {
        String filename = filepath.substring(filepath.lastIndexOf("/") + 1);
        String Ringtonename = filename.substring(0, filename.lastIndexOf("."));
        ContentValues values = new ContentValues();
        values.put("_data", filepath);
        values.put("title", Ringtonename);
        values.put("_size", new File(filepath).length());
        values.put("mime_type", "audio/mp3");
        values.put("artist", getResources().getString(R.string.app_name));
        values.put("is_ringtone", true);
        values.put("is_notification", false);
        values.put("is_alarm", false);
        values.put("is_music", false);
        try {
            Uri uri = MediaStore.Audio.Media.getContentUriForPath(filepath);
            getContentResolver().delete(uri, "_data=?", new String[]{filepath});
            Uri newUri = getApplicationContext().getContentResolver().insert(uri, values);
            Log.e("", "=====Enter ====" + newUri);
            try {
                Intent intent = new Intent(getApplicationContext(), CreateContactList.class);
                intent.putExtra("mp3Uri", newUri.toString());
                startActivity(intent);
            } catch (Exception e) {
                Log.e("RintonrMaker", "Couldn't open Choose Contact window");
            }
        } catch (Exception e2) {
            Log.e("", "Error" + e2.getMessage());
        }
    }

    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
    }

    /**
     * Repeats every 500 ms while the player is playing, moving the seek bar and elapsed label to
     * the current position. Once the player stops on its own, the last pass snaps both to the full
     * duration and stops posting.
     */
    Runnable seekrunnable = new Runnable() {
        public void run() {
            if (Player2.this.mediaPlayer.isPlaying()) {
                int startTime = Player2.this.mediaPlayer.getCurrentPosition();
                Player2.this.seekVideo.setProgress(startTime);
                try {
                    Player2.this.tvStartVideo.setText(Player2.formatTimeUnit(startTime));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Player2.this.handler.postDelayed(this, 500);
                return;
            }
            Player2.this.seekVideo.setProgress(Player2.this.duration);
            try {
                Player2.this.tvStartVideo.setText(Player2.formatTimeUnit(Player2.this.duration));
            } catch (ParseException e2) {
                e2.printStackTrace();
            }
            // This pass has already left the queue and posts nothing more, so the loop ends here
            // until play is pressed again.
            Player2.this.handler.removeCallbacks(Player2.this.seekrunnable);
        }
    };

    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Seeking happens only when the finger lifts, because onProgressChanged does nothing. During a
     * drag, the player and the label keep their old position.
     */
    public void onStopTrackingTouch(SeekBar seekBar) {
        int position = seekBar.getProgress();
        this.mediaPlayer.seekTo(position);
        try {
            this.tvStartVideo.setText(formatTimeUnit(position));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Whole minutes, then the leftover seconds. For example, 125000 ms gives 2 minutes and 125 -
     * 120 = 5 seconds, so "02:05". Past 99 minutes the minute field simply grows, for example
     * 6000000 ms gives "100:00". Fractions of a second are dropped.
     */
    public static String formatTimeUnit(long millis) throws ParseException {
        return String.format("%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millis), TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
    }

    /**
     * Asks for confirmation first. On "Delete", it removes the file and then its MediaStore row,
     * and closes the screen.
     */
    public void Delete() {
        final File f = new File(this.audioPath);
        new AlertDialog.Builder(this).setTitle("Are you sure?").setMessage("Delete Ringtone").setPositiveButton("Delete", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // If the file is already gone, nothing is deleted and the screen stays open. The
                // dialog still closes.
                if (f.exists()) {
                    f.delete();
                    try {
                        Uri uri = MediaStore.Audio.Media.getContentUriForPath(Player2.this.audioPath);
                        Log.e("", "=====Enter ====" + uri);
                        Player2.this.getContentResolver().delete(uri, "_data=?", new String[]{Player2.this.audioPath});
                        Player2.this.finish();
                    } catch (Exception e) {
                    }
                }
            }
        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
            }
        }).setCancelable(true).show();
    }

    /**
     * Finds MediaStore rows whose _data contains songPath anywhere. Rows come newest _id first,
     * and each pass overwrites shareuri, so the row with the smallest _id is the one kept. When no
     * row matches, shareuri keeps its earlier value.
     */
    public void ThumbAudio(Context context, String songPath) {
        Cursor cursor = managedQuery(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{"_data", "_id"}, "_data  like ?", new String[]{"%" + songPath + "%"}, " _id DESC");
        int count = cursor.getCount();
        Log.e("", "count" + count);
        if (count > 0) {
            cursor.moveToFirst();
            int i = 0;
            while (i < count) {
                // Each uri is the external audio content uri with the row's id appended.
                Uri uri = Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, ContentUtill.getLong(cursor));
                Log.e("", "=== uri ===" + uri);
                this.shareuri = uri;
                cursor.moveToNext();
                i++;
            }
        }
    }

    public void onBackPressed() {
        finish();
    }

    private com.google.android.gms.ads.InterstitialAd createAdmobFullAd() {
        com.google.android.gms.ads.InterstitialAd admobInterstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        admobInterstitialAd.setAdUnitId(getString(R.string.AdMob_InterstitialAd));
        admobInterstitialAd.setAdListener(new AdListener() {
            public void onAdLoaded() {
            }

            public void onAdOpened() {
            }

            // Loads the next AdMob ad as soon as one is closed, so an ad is ready again.
            public void onAdClosed() {
                Player2.this.loadAdmobAd();
            }
        });
        return admobInterstitialAd;
    }

    private void loadAdmobAd() {
        this.mInterstitialAdMob.loadAd(new AdRequest.Builder().build());
    }

    private void showAdmobInterstitial() {
        if (this.mInterstitialAdMob != null && this.mInterstitialAdMob.isLoaded()) {
            this.mInterstitialAdMob.show();
        }
    }

    private void loadFBInterstitialAd() {
        // A new ad object is built on every call, which replaces the one that the dismissal
        // listener reloads.
        this.interstitialAdFB = new InterstitialAd(this, getResources().getString(R.string.fb_interstitial));
        this.interstitialAdFB.setAdListener(new InterstitialAdListener() {
            public void onInterstitialDisplayed(Ad ad) {
            }

            public void onInterstitialDismissed(Ad ad) {
                Player2.this.fbshows = false;
                Player2.this.interstitialAdFB.loadAd();
                // Cancels any pending show runnable, so a dismissed ad does not trigger another
                // show from the same resume.
                Player2.this.handlers.removeCallbacks(Player2.this.runnables);
            }

            public void onError(Ad ad, AdError adError) {
            }

            public void onAdLoaded(Ad ad) {
            }

            public void onAdClicked(Ad ad) {
            }

            public void onLoggingImpression(Ad ad) {
            }
        });
        this.interstitialAdFB.loadAd();
    }

    private void showFBInterstitial() {
        // Shows the ad only if it has finished loading. Otherwise the attempt is dropped, and
        // nothing retries it.
        if (this.interstitialAdFB != null && this.interstitialAdFB.isAdLoaded()) {
            this.interstitialAdFB.show();
        }
    }

    protected void onResume() {
        super.onResume();
        loadFBInterstitialAd();
        // Each resume builds and loads a new Facebook ad, then tries to show it 3 s later unless
        // the screen pauses first. It shows only if it has loaded by then and fbshows is still
        // true. The first dismissal clears fbshows, so later resumes load an ad but never show it.
        this.handlers.postDelayed(this.runnables, 3000);
    }

    protected void onPause() {
        super.onPause();
        // Cancels the pending ad show so it never fires while the screen is in the background.
        this.handlers.removeCallbacks(this.runnables);
    }

    protected void onDestroy() {
        // The refresh loop is removed before release so that it cannot call isPlaying on a
        // released player.
        this.handler.removeCallbacks(this.seekrunnable);
        this.mediaPlayer.release();
        super.onDestroy();
    }

    /**
     * A handler separate from the one used for seek updates, so cancelling the ad runnable leaves
     * the playback refresh running.
     */
    Handler handlers = new Handler();
    boolean fbshows = true;
    Runnable runnables = new Runnable() {
        public void run() {
            if (Player2.this.fbshows) {
                Player2.this.showFBInterstitial();
            }
        }
    };
}
