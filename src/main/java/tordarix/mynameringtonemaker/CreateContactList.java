/*
 * Shows the device contacts in a searchable list and writes one ringtone URI, received from the
 * starting intent, into the custom-ringtone field of the contact the user taps. onCreate wires the
 * views and starts loader 0, whose cursor onCreateLoader builds and onLoadFinished hands to the
 * adapter. Each edit of the search field restarts that loader with the typed text as a
 * display-name filter. Tapping a row reads the contact id from the adapter's cursor, updates that
 * contact and closes the activity.
 */
package tordarix.mynameringtonemaker;

import android.annotation.SuppressLint;
import android.app.LoaderManager;
import android.content.ContentValues;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleCursorAdapter;
import android.widget.Toast;

public class CreateContactList extends AppCompatActivity  implements TextWatcher,
LoaderManager.LoaderCallbacks<Cursor>{

    /** The adapter used to display contacts */
    private SimpleCursorAdapter mAdapter2;
    
    ListView listview;
    RelativeLayout rev_main,rev_search;
    Button btn_back,btn_search,btn_close;
	Cursor cursor;
    private EditText mFilter;
    /** The actual URI for the ringtone to set */
	private Uri mRingtoneUri;
	@SuppressLint("WrongConstant")
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_contact_list);
		// The intent must carry the "mp3Uri" extra; MyRingtoneList.chooseContactForRingtone puts a
		// MediaStore audio content URI string there, and this URI is what every tapped contact
		// receives.
		mRingtoneUri = Uri.parse(this.getIntent().getStringExtra("mp3Uri"));
		Log.e("", "uri"+mRingtoneUri);
		mFilter = (EditText) findViewById(R.id.search_filter);
		rev_main = (RelativeLayout) findViewById(R.id.rev_main);
		rev_main.setVisibility(View.VISIBLE);
		rev_search = (RelativeLayout) findViewById(R.id.rev_search);
		rev_search.setVisibility(View.GONE);
		btn_search = (Button) findViewById(R.id.btn_search);
		btn_search.setOnClickListener(new View.OnClickListener() 
		{ 
		public void onClick(View arg0) {  
		// Search swaps the header bar for the filter bar, then focuses the field and asks for the
		// soft keyboard so typing can start at once.
		rev_main.setVisibility(View.GONE);
		rev_search.setVisibility(View.VISIBLE);
		mFilter.requestFocus();
		InputMethodManager lManager =  (InputMethodManager)getSystemService(
			      INPUT_METHOD_SERVICE);
			    lManager.showSoftInput(mFilter, InputMethodManager.SHOW_IMPLICIT);
		}

		});
		btn_close = (Button) findViewById(R.id.btn_close);
		btn_close.setOnClickListener(new View.OnClickListener() 
		{ 
			public void onClick(View arg0) {  
			// Clearing the text fires afterTextChanged, which restarts the loader with an empty
			// filter, so the full unfiltered list comes back as the search bar closes.
			mFilter.setText("");
			rev_main.setVisibility(View.VISIBLE);
			rev_search.setVisibility(View.GONE);
			InputMethodManager imm1 = (InputMethodManager)getSystemService(CreateContactList.this.INPUT_METHOD_SERVICE);
            imm1.hideSoftInputFromWindow(mFilter.getWindowToken(), 0);
			}

			});
		
		listview = (ListView) findViewById(R.id.listview);
		
        // Setup the adapter, but pass in 'null' as the cursor; the loader supplies it
 
        try {
        	// Flag 0 turns off the adapter's own requery, because the loader delivers a fresh
        	// cursor for every change.
        	mAdapter2 = new SimpleCursorAdapter(this, R.layout.row_contact, null,
                    new String[] {ContactsContract.Contacts.CUSTOM_RINGTONE,
                        ContactsContract.Contacts.STARRED,ContactsContract.Contacts.DISPLAY_NAME},
                    new int[] {R.id.row_ringtone,R.id.row_starred,R.id.row_display_name}, 0)
        	{
        	
          public View getView(final int position, View convertView, ViewGroup parent) {
            final View row = super.getView(position, convertView, parent);
             
      // The background is set on every call because recycled row views would otherwise keep the
      // previous row's stripe; rows 0, 2 and 4 get list_patti_1, and rows 1 and 3 get
      // list_patti_2.
      if(position%2==0){
   
		row.setBackgroundResource(R.drawable.list_patti_1);
      }else{
    	  
		 row.setBackgroundResource(R.drawable.list_patti_2);
         }
      return row;
  	        }
        	};
        	
        	mAdapter2.setViewBinder(new SimpleCursorAdapter.ViewBinder() {
        	    // Only the two flag columns are handled here; DISPLAY_NAME returns false, so the
        	    // adapter falls back to setting it as the row text.
        	    public boolean setViewValue(View view, Cursor cursor, int columnIndex) {
        	        boolean handled = false;
        	        String columnName = cursor.getColumnName(columnIndex);
        	        String columnValue = cursor.getString(columnIndex);
        	        if (columnName.equals(ContactsContract.Contacts.CUSTOM_RINGTONE)) {
        	            handled = true;
        	            // The icon shows when the contact has any custom ringtone; INVISIBLE
        	            // rather than GONE keeps the row layout the same width either way.
        	            if ((columnValue != null) && (columnValue.length() > 0)) {
        	                view.setVisibility(View.VISIBLE);
        	            }
        	            else {
        	                view.setVisibility(View.INVISIBLE);
        	            }
        	        }
        	        else if (columnName.equals(ContactsContract.Contacts.STARRED)) {
        	            handled = true;
        	            // STARRED is read as a string and only the value "1" counts as starred.
        	            if ((columnValue != null) && columnValue.equals("1")) {
        	                view.setVisibility(View.VISIBLE);
        	            }
        	            else {
        	                view.setVisibility(View.INVISIBLE);
        	            }
        	        }
        	        return handled;
        	    }
        	});

            listview.setDivider(null);        
            // Set the adapter
            listview.setAdapter(mAdapter2);
   
            listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

    			@Override
    			public void onItemClick(AdapterView<?> adapterView, View view,
    					int position, long id) {
                 // The position indexes the adapter's current cursor, which holds the filtered and
                 // sorted rows now on screen.
                 assignRingtoneToContact(position);
    			}
    		});
            
            // Initialize the loader (this will start population the list)
            getLoaderManager().initLoader(0, null, this);
        }
        catch (SecurityException e) {
        	// A SecurityException raised in this setup is logged instead of ending the activity.
        	Log.e("RingtoneMaker", e.toString());
        }
		
    	if (mFilter != null) {
            // The watcher is attached only after the initial unfiltered load has been started, so
            // every later load comes from afterTextChanged.
            mFilter.addTextChangedListener(this);
        }
    }

	/**
	 * Loads the contacts, optionally filtered by display name, starred and
	 * most contacted first.
	 */
	@Override
	public android.content.Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // On the first call from onCreate, args is null, so the first load has no WHERE clause.
        String filter = (args != null) ?args.getString("filter") : null;
        
        // Null for no filter
        String where = null;
        String[] whereArgs = null;
        
        // Add a WHERE clause if there's a filter
        if ((filter != null) && (filter.length() > 0)) {
            where = "(" + ContactsContract.Contacts.DISPLAY_NAME + " LIKE ?)";
            // The text is bound as an argument, not spliced into SQL; typing "an" gives "%an%",
            // which matches any display name containing "an".
            whereArgs = new String[] { "%" + filter + "%" };
        }
        
		// Starred contacts come first, then the most contacted, then the most recently contacted,
		// with names A to Z breaking the remaining ties.
		return new CursorLoader(this,
                ContactsContract.Contacts.CONTENT_URI,
                new String[] {
                    ContactsContract.Contacts._ID,
                    ContactsContract.Contacts.CUSTOM_RINGTONE,
                    ContactsContract.Contacts.DISPLAY_NAME,
                    ContactsContract.Contacts.LAST_TIME_CONTACTED,
                    ContactsContract.Contacts.STARRED,
                    ContactsContract.Contacts.TIMES_CONTACTED },
                    where,
                    whereArgs,
                    
                ContactsContract.Contacts.STARRED + " DESC" + "," +
                    ContactsContract.Contacts.TIMES_CONTACTED + " DESC" + "," +
                    ContactsContract.Contacts.LAST_TIME_CONTACTED + " DESC" + "," +
                    ContactsContract.Contacts.DISPLAY_NAME + " ASC"
        );
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		Log.v("RingtoneMaker", data.getCount() + " contacts");
        // swapCursor does not close the old cursor, which stays with the loader that produced it.
        mAdapter2.swapCursor(data);
	}
	
	@SuppressLint("WrongConstant")
	private void assignRingtoneToContact(int position)
	{
	    final Cursor c = mAdapter2.getCursor();
	    // Moving the adapter's cursor is enough here because the activity finishes right after
	    // reading this row.
	    c.moveToPosition(position);
	    final String contactId = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts._ID));
	    final String displayName = c.getString(c.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
	    // The contact URI is the contacts content URI with the id appended as its last segment.
	    final Uri uri = Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, contactId);
	    final ContentValues values = new ContentValues();
	    values.put(ContactsContract.Contacts.CUSTOM_RINGTONE, mRingtoneUri.toString());
	    // The update's row count is not checked, so the toast and the finish happen whether or not
	    // a row changed.
	    getContentResolver().update(uri, values, null, null);

	    Toast.makeText(this, "Successfully assigned ringtone to: " + displayName, Toast.LENGTH_SHORT).show();
	    // Finishing returns the user to the screen that started this activity.
	    this.finish();
	}

	@Override
	public void onLoaderReset(Loader<Cursor> arg0) {
		// The reference is dropped because the loader is about to close this cursor.
		mAdapter2.swapCursor(null);
	}
	
	@Override
	public void afterTextChanged(Editable arg0) {
		 Bundle args = new Bundle();
	        args.putString("filter", mFilter.getText().toString());
	        // Each edit restarts loader 0 and discards the previous query; typing "ann" one letter
	        // at a time runs three loads.
	        getLoaderManager().restartLoader(0, args, CreateContactList.this);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

 
}
