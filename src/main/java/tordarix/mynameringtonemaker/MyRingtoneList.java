/*
 * Lists the audio files in MediaStore whose path contains "NameRingtone", newest first, and offers
 * actions on each one: playing it, sharing it, deleting it, setting it as the default ringtone or
 * assigning it to a contact. onCreate queries the list once and binds it through a
 * SimpleCursorAdapter. Each row's options button records its position in selected before opening
 * the action dialog. getSongURI and confirmShare rebuild the target row from selected, while
 * confirmDelete, onDelete and onCreateContextMenu read the adapter cursor at whatever position it
 * is on. An AdMob interstitial is created and loaded at startup and reloaded each time it closes.
 */
package tordarix.mynameringtonemaker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;

import tordarix.mynameringtonemaker.Utils.ContentUtill;

public class MyRingtoneList extends Activity {
	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {

		super.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	/**
	 * mAdapter is built on the cursor field, so requerying cursor in onDelete refreshes what the
	 * list shows.
	 */
	SimpleCursorAdapter mAdapter;
	Cursor cursor;
	ListView listview;
	String appName;
	Typeface font;
	private InterstitialAd mInterstitialAdMob;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_ringtone_list);
		
		// The ad must be assigned before loadAdmobAd runs, because that method loads through the
		// field.
		mInterstitialAdMob = createAdmobFullAd();
		loadAdmobAd();

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		appName = this.getResources().getString(R.string.app_name);
	 
		listview = (ListView) findViewById(R.id.listview);
		

		back2 = (ImageView) findViewById(R.id.back2);
		back2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) 
			{
				onBackPressed();
			}
		});


		// This typeface is applied only to the texts of the options dialog.
		font = Typeface.createFromAsset(getApplicationContext().getAssets(),
				"HelveticaRoundedLTStd-BdCn_0.otf");
 
		cursor = getMyMP3List();
		Log.e("", "count "+cursor.getCount());
		// The activity requeries and deactivates this cursor along with its own lifecycle.
		startManagingCursor(cursor);
		
		// ARTIST, ALBUM and TITLE all bind to row_title in that order, so its text ends up as
		// TITLE. The two _ID entries only give the view binder a call for the icon and the options
		// button.
		mAdapter = new SimpleCursorAdapter(getApplicationContext(), R.layout.row_select_audio,cursor, 
		new String[] { MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.ALBUM, MediaStore.MediaColumns.TITLE, BaseColumns._ID, BaseColumns._ID }, 
		new int[] { R.id.row_title , R.id.row_title , R.id.row_title, R.id.row_icon, R.id.row_options_button })
		{
		public View getView(int position, View convertView, ViewGroup parent) {
	    View row = super.getView(position, convertView, parent);
	// The tag holds the row position, which the options click parses back into selected.
	row.findViewById(R.id.row_options_button).setTag(position);
	return row;
		}
		};
		
		listview.setDivider(null);
		listview.setAdapter(mAdapter);
		// The adapter already has its cursor, so this only asks the list to redraw.
		mAdapter.notifyDataSetChanged();
		listview.setItemsCanFocus(true);
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				Log.e("", "position "+position);
				open(position);

			}
		});
		
		mAdapter.setViewBinder(new SimpleCursorAdapter.ViewBinder() 
		{
			@Override
			public boolean setViewValue(View view, Cursor cursor,
					int columnIndex) {
				boolean handled = false;
	            if(view.getId() == R.id.row_options_button) 
	            {
		            view.setOnClickListener(new View.OnClickListener() { 
		          public void onClick(View v) { 
		        	  // The tagged row is kept in selected: rows rebind (and move the adapter's shared
		        	  // cursor) while the dialogs are open, so share and getSongURI move it back there.
		        	  selected = Integer.parseInt(v.getTag().toString());
		        	  final Cursor c = (Cursor)mAdapter.getItem(selected);
		        	 title = cursor.getString(c.getColumnIndexOrThrow(MediaStore.MediaColumns.TITLE));
		        	
    					openDialog(title);
		        	  
		          }
		       });
		           
                    // Marking the button as handled stops the adapter from trying to bind the _ID
                    // value to it as text.
                    handled = true;
	            }
	            else if(view.getId() == R.id.row_icon) {
                    setSoundIconFromCursor((ImageView)view, cursor);
                    handled = true;
	            }
				return handled;
			 
				 
			}
		
		});

		// onCreateContextMenu then runs on a long press.
		registerForContextMenu(listview);

		
	}
		
	/**
	 * The LIKE argument keeps only files whose path contains "NameRingtone", and DATE_ADDED DESC
	 * puts the newest first.
	 */
	private Cursor getMyMP3List() {
		return getContentResolver()
		.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
		new String[] { BaseColumns._ID, MediaStore.MediaColumns.DATA,
		MediaStore.MediaColumns.TITLE,
		MediaStore.Audio.Media.ARTIST,
		MediaStore.Audio.Media.ALBUM,
		MediaStore.Audio.Media.DATE_ADDED,
		MediaStore.Audio.Media.IS_RINGTONE,
		MediaStore.Audio.Media.IS_ALARM,
		MediaStore.Audio.Media.IS_NOTIFICATION,
		MediaStore.Audio.Media.IS_MUSIC },
		MediaStore.Audio.Media.DATA + " like ? ",
				new String[] { "%NameRingtone%" },
		MediaStore.Audio.Media.DATE_ADDED + " DESC");
	}
	 	
	// Only reads the audio flags; the icon keeps the image from the layout
	private void setSoundIconFromCursor( ImageView imageView, Cursor cursor ) {
	    boolean b_isRingtone = (cursor.getInt( cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.IS_RINGTONE ) ) != 0 );
	    if (!b_isRingtone) {
	        boolean b_isMusic = (cursor.getInt( cursor.getColumnIndexOrThrow(MediaStore.Audio.Media.IS_MUSIC ) ) != 0 );
	    }
	}

	
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
	    super.onCreateContextMenu(menu, v, menuInfo);
	    
	    // No menu items are added; only title is updated, from the cursor's current position.
	    final Cursor c = mAdapter.getCursor();
	   
	    title = c.getString(c.getColumnIndexOrThrow(MediaStore.MediaColumns.TITLE));
	    
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
	    // Returning true reports every menu item as consumed.
	    return true;
	}
	
	
	private boolean chooseContactForRingtone()
	{
	    
	        try {
	        	 Intent intent = new Intent(getApplicationContext(), CreateContactList.class);
	            // CreateContactList parses this string back into the URI it writes into the
	            // contact.
	            intent.putExtra("mp3Uri", getSongURI().toString());
	            startActivity(intent);
	        
	   
	        }catch (Exception e) {
	            Log.e("RintonrMaker", "Couldn't open Choose Contact window");
	        }
	    
	    
	      // true is returned even when the catch ran.
	      return true;

	}
	

	private void confirmREname() {
		

		// Nothing is renamed here; the path and title of the cursor's current row are only logged.
		final Cursor c = mAdapter.getCursor();
		 
		String filePath = c.getString(c.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
		String filename = c.getString(c.getColumnIndexOrThrow(MediaStore.MediaColumns.TITLE));	
		Log.e("", "File Path :"+filePath);
		Log.e("", "File name :"+filename);
		
		
	}
	
	public void confirmShare() {
		 
		// The row comes from selected, which is the one whose options were opened.
		final Cursor c = (Cursor)mAdapter.getItem(selected);
	 	String filePath = c.getString(c.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
		Log.e("", "File Path :" + filePath);
		 
		try {
			// ThumbAudio fills shareuri; if nothing matches the path, the earlier value (null at
			// first) is what gets sent.
			ThumbAudio(MyRingtoneList.this, filePath);
			Intent share = new Intent(android.content.Intent.ACTION_SEND);
			share.setType("audio/*");
			share.putExtra(android.content.Intent.EXTRA_STREAM, shareuri);
			startActivity(Intent.createChooser(share, "Share File"));
		} catch (Exception e) {
			
		}
	}

	@SuppressLint("WrongConstant")
	private void setAsDefaultRingtoneOrNotification() {
		final Cursor c = mAdapter.getCursor();
		// Only TYPE_RINGTONE is set; notification and alarm defaults stay as they were.
		RingtoneManager.setActualDefaultRingtoneUri(getApplicationContext(), RingtoneManager.TYPE_RINGTONE,getSongURI());
		Toast.makeText(getApplicationContext(), "Changed default ringtone", Toast.LENGTH_SHORT).show();
		 
	}

	private void confirmDelete() {
		final Cursor c = mAdapter.getCursor();
		
		String audioType = c.getString(c.getColumnIndexOrThrow(MediaStore.Audio.Media.ARTIST));
		CharSequence message = ("Are you sure?");

		if (c.getInt(c.getColumnIndexOrThrow(MediaStore.Audio.Media.IS_RINGTONE)) != 0) {
		}

		// onDelete runs only on "Delete", and it deletes the row whose options were opened.
		AlertDialog dialog = new AlertDialog.Builder(this)
				.setTitle("Delete Ringtone").setMessage(message)
				.setPositiveButton("Delete",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								onDelete();

							}
						})

				.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
							}
						}).setCancelable(true).show();
	}

	private void onDelete() {
		
		final Cursor c = mAdapter.getCursor();
		 
		 
		String filePath = c.getString(c.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
		// Deletes the MediaStore row of the chosen item, then requeries so the list drops it.
		getContentResolver().delete(getSongURI(), null,null);
		// The delete goes through getSongURI, so the row removed is the selected one.
		cursor.requery();
		mAdapter.notifyDataSetChanged();
	}

	private Uri getSongURI() {
		final Cursor c = (Cursor)mAdapter.getItem(selected);
		return ContentUris.withAppendedId(
				MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, c.getLong(c.getColumnIndex(MediaStore.Audio.Media._ID)));
	}

	
	public void open(int position) {

		try {
			// Failures here, such as a bad position, are swallowed, so nothing opens. Player2 gets
			// the file path, not a content URI.
			final Cursor c = (Cursor)mAdapter.getItem(position);
			String filePath = c.getString(c.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
			Log.e("", "Position"+position);
			Log.e("", "Path"+filePath);
            Intent i = new Intent(MyRingtoneList.this,
                    Player2.class);
            // Player2 receives the file path under "audiourl", not a content URI.
            i.putExtra("audiourl", filePath);
            startActivity(i);
			
		} catch (Exception e) {
		}
	}

	public void scanMedia_F(String path) {

		// For "/sdcard/NameRingtone/Bob.mp3" the filename is "Bob.mp3" and the title "Bob"; a name
		// without a dot makes substring(0, -1) throw.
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
		Uri Mp3Uri = MediaStore.Audio.Media.getContentUriForPath(path);
		Log.e("", "=====Enter ====" + Mp3Uri);

		 
		// Deleting any row with this path before inserting leaves one MediaStore entry per file
		// when a path is scanned again.
		getContentResolver().delete(Mp3Uri, MediaStore.MediaColumns.DATA + "=?", new String[] { path });
        getApplicationContext().getContentResolver().insert(Mp3Uri, values);

	}
	
	Uri shareuri;

	public void ThumbAudio(Context c, String songPath) {
		// The path is matched with LIKE, so any stored path containing songPath matches;
		// managedQuery ties the cursor to the activity.
		Cursor cursor = managedQuery(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] {MediaStore.Audio.Media.DATA,MediaStore.Audio.Media._ID },
				MediaStore.Video.Media.DATA + "  like ?", new String[] { "%" + songPath
						+ "%" }, " _id DESC");

		 
		int count = cursor.getCount();
		if (count > 0) {
			cursor.moveToFirst();
			// Every match overwrites shareuri, so with _id DESC the last and smallest id wins:
			// matches 12 and 7 leave the URI ending in 7.
			for (int i = 0; i < count; i++) {
				shareuri = Uri.withAppendedPath(
						MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, ContentUtill.getLong(cursor));
				cursor.moveToNext();
			}
		}
	 }
		
		TextView header;
		
		
		/**
		 * Each of the four actions runs its handler first and then cancels the dialog; the
		 * handlers use selected, set before this dialog opened.
		 */
		public void openDialog(String titlee) {
			 
			final Dialog dialog = new Dialog(this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.neev_popup_dialog_list);	
			 
			TextView t1 = (TextView) dialog.findViewById(R.id.textView1);
			t1.setText( titlee);
			TextView delete = (TextView) dialog.findViewById(R.id.textdelete); 
			TextView share = (TextView) dialog.findViewById(R.id.textshare);
			TextView contact = (TextView) dialog.findViewById(R.id.textContact);
			TextView rington = (TextView) dialog.findViewById(R.id.textRingtone);
			t1.setTypeface(font);
			delete.setTypeface(font);
			share.setTypeface(font);
			contact.setTypeface(font);
			rington.setTypeface(font);
			
			LinearLayout l2 = (LinearLayout) dialog.findViewById(R.id.layShare);
			LinearLayout l4 = (LinearLayout) dialog.findViewById(R.id.layContact);
			LinearLayout l5 = (LinearLayout) dialog.findViewById(R.id.layRingtone);
			LinearLayout l3 = (LinearLayout) dialog.findViewById(R.id.layDelete);
			 

			// Delete opens a second, confirming dialog, so nothing is deleted until "Delete" is
			// pressed there.
			l3.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View arg0) {
					confirmDelete();
					dialog.cancel();
				}
			});

			l2.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View arg0) {
					confirmShare();
					dialog.cancel();
				}
			});
			l4.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View arg0) {
					chooseContactForRingtone();
					dialog.cancel();
				}
			});
			l5.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View arg0) {
					setAsDefaultRingtoneOrNotification();
					dialog.cancel();
				}
			});
			 			
			dialog.show();
			
			 
		}
		
		String vp = "";
		ImageView btn_back, back2;
		String title;
		/**
		 * selected is the list position of the row whose options button was last pressed; it
		 * starts at 0.
		 */
		int selected;
		
		@Override
		public void onBackPressed() {
			// Back always finishes this activity.
			finish();
			
		}
		
		/**********************Admob full Ads************************/

		private InterstitialAd createAdmobFullAd()
		{

			// The ad unit id comes from the AdMob_InterstitialAd string resource.
			InterstitialAd interstitialAd = new InterstitialAd(MyRingtoneList.this);
			interstitialAd.setAdUnitId(getString(R.string.AdMob_InterstitialAd));

			interstitialAd.setAdListener(new AdListener()
			{
				@Override
				public void onAdLoaded()
				{

				}

				public void onAdOpened()
				{

				}

				public void onAdClosed()
				{
					// Reloading on close keeps a fresh ad ready for the next show.
					loadAdmobAd();
				}

			});
			return interstitialAd;
		}


		private void loadAdmobAd()
		{
			mInterstitialAdMob.loadAd(new AdRequest.Builder().build());
		}

		private void showAdmobInterstitial()
		{
			// The ad is shown only once its load has completed.
			if (mInterstitialAdMob != null && mInterstitialAdMob.isLoaded())
			{
				mInterstitialAdMob.show();
			}
		}
	
}
