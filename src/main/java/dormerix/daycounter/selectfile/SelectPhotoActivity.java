/*
 * Browses folders below the external storage root so the user can pick an image for an event.
 * onCreate reads the current photo path and the ids from the intent, sets rootDir, and starts a
 * LoadFilesTask at the current photo's folder, or at the public DCIM folder when there is no
 * photo. The click listeners and the task share this activity's package-private fields: currentDir
 * tracks the folder shown, while entries and adapter are replaced on each scan. Picking an image
 * opens a preview dialog whose set button saves the path and closes the screen.
 */
package dormerix.daycounter.selectfile;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import dormerix.daycounter.BaseActivity;
import dormerix.daycounter.DayCounterUtils;
import dormerix.daycounter.R;
import dormerix.daycounter.photo.EventPhotoHelper;

/**
 * Lets the user browse external storage and pick a .jpg, .jpeg or .png image to save for the event
 * and supplement ids passed in.
 */
public class SelectPhotoActivity extends BaseActivity {
	
	ListView fileListView;
	LinearLayout loadingLayout;
	
	/**
	 * Null when DayCounterUtils finds no external storage, in which case no listing is ever
	 * loaded.
	 */
	File rootDir;
	/**
	 * Set by the click listeners just before each LoadFilesTask starts.
	 */
	File currentDir;
	
	/**
	 * Rebuilt by every scan; FileItemClickListener indexes it by list position.
	 */
	ArrayList entries;
	FileListAdapter adapter;
	
	/**
	 * Length of rootDir's path, set in onCreate only when rootDir exists.
	 */
	private int rootPathLength;	
	long eventId;
	long supplementId;
	
	TextView dirTextView;
	
	// Path relative to the storage root, "/" for the root itself
	String displayPath(String path) {
		// With a root of /sdcard (7 characters), /sdcard/DCIM gives /DCIM, and /sdcard itself
		// gives an empty string that becomes "/"; a path shorter than the root would make
		// substring throw.
		String title = path.substring(rootPathLength);
		if(title.length() == 0) {
			title = "/";
		}
		return title;
	}
	
	final void showPhotoPreview(String path) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		ImageView imgview = new ImageView(this);
		
		EventPhotoHelper.showImage(this, path, imgview, 300, false);
		
		builder.setView(imgview);
		
		// The set button saves this path for the event and then finishes the activity.
		builder.setPositiveButton(R.string.set, new SetPhotoClickListener(this, path));
		
		builder.setNegativeButton(R.string.cancel, new CancelClickListener(this));
		
		builder.show();
	}
	
	/**
	 * Runs on the LoadFilesTask worker thread and replaces entries and the adapter. When listFiles
	 * returns null only the ".." row is listed.
	 */
	protected void scanDirectory(File dir) {
		// A new list each scan, so the adapter still on screen keeps its own list while this one
		// is filled.
		entries = new ArrayList();

		// Every folder except the root gets a ".." row first; tapping it moves to the parent
		// folder.
		if (!dir.getPath().equals(rootDir.getPath())) 
			entries.add(new FileEntry(dir));
		
		File[] files = dir.listFiles();

		if (files != null) {
			int nfiles = files.length;

			if (nfiles > 0) {
				// File's natural order is by path name, so folders and images are sorted together
				// rather than grouped.
				Arrays.sort(files);
			}
			
			for (int i = 0; i < nfiles; i++) {
				if(!files[i].isDirectory()) {
					// Files without a dot are skipped. The extension runs from the last dot, so
					// photo.JPG gives ".jpg" after lowercasing, while pic.jpg.zip gives ".zip" and
					// is left out.
					int index = files[i].getName().lastIndexOf(".");
					if(index >= 0) {
						String ext = files[i].getName().substring(index).toLowerCase();
	
						if (ext.equals(".jpg") || ext.equals(".jpeg") || ext.equals(".png")) {
							String name = files[i].getName();
							FileEntry entry = new FileEntry(files[i], name);
							entries.add(entry);
						}
					}
				}
				else {
					// Directories are all listed, with no filtering by name.
					String name = files[i].getName();
					FileEntry entry = new FileEntry(files[i], name);
					entries.add(entry);
				}
			}
		}
		// Built on the worker thread; LoadFilesTask attaches it to the list in onPostExecute.
		adapter = new FileListAdapter(this, entries);
	}
	
    @SuppressLint("NewApi") @Override
   	protected void onCreate(Bundle savedInstanceState) {
   			
   	   	super.onCreate(savedInstanceState);
   	   	
   	   	// Falls back to the same default color SettingActivity uses when no action bar color is
   	   	// saved.
   	   	int actionbarbg = prefs.getInt("PREF_ACTIONBARBG", Color.parseColor("#EB87EA"));

   	    actionBar.setBackgroundDrawable(new ColorDrawable(actionbarbg));
   	    actionBar.setDisplayHomeAsUpEnabled(true);
   	    actionBar.setDisplayShowHomeEnabled(false);
           		        	   	
        setContentView(R.layout.activity_selectphoto);
        
        Intent intent = getIntent();
		// The extra must be present: a null path would make the equals call below throw.
		String photopath = intent.getStringExtra("EXTRA_PHOTOPATH");
		
		// Both ids default to 0 when absent and are handed unchanged to SupplementDao if a photo
		// is set.
		eventId = intent.getLongExtra("EXTRA_EVENTID", 0);
	    supplementId = intent.getLongExtra("EXTRA_SUPPLEID", 0);
		
		// The string "R.drawable.icon" counts as no photo, just like an empty path.
		if(photopath.equals("R.drawable.icon"))  photopath = "";
		
		File imagePathFile = null;
		if(photopath.length() > 0)  imagePathFile = new File(photopath);
		
		rootDir = DayCounterUtils.getExternalStorageDir();
		
		fileListView = (ListView) this.findViewById(R.id.lv_filelist);
	
		fileListView.setOnItemClickListener(new FileItemClickListener(this));
			
		loadingLayout = (LinearLayout) this.findViewById(R.id.ll_loadfiles);
		
		dirTextView = (TextView) findViewById(R.id.tv_dir);
		dirTextView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf"));
		dirTextView.setOnClickListener(new ParentDirClickListener(this));
		
		// With no storage root nothing loads, so currentDir stays null and ParentDirClickListener
		// ignores taps.
		if (rootDir == null) {
			dirTextView.setText(R.string.nosdcard);
		} else {
			rootPathLength = rootDir.getPath().length();
		
			String path = Environment.getExternalStoragePublicDirectory(
					Environment.DIRECTORY_DCIM).getAbsolutePath();
			
			// A current photo opens the folder that holds it instead of DCIM.
			if(imagePathFile != null) path = imagePathFile.getParent();
		
			currentDir = new File(path);
			
			new LoadFilesTask(this, currentDir).execute();
		}
		
		TextView loadingText = (TextView)findViewById(R.id.tv_loading);
		loadingText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf"));
		
    }

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// No items are added, so the options menu holds nothing.
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Only the up arrow is handled: it closes the screen without saving a photo.
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				break;
		}
		return true;
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
}
