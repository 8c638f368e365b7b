/*
 * Shows the folders in the external storage backup area and lets the user make, recover, rename
 * and delete backups. Listing runs off the UI thread: ListLoadTask and BackupTask call
 * loadDirectory in the background, which fills entries and adapter, and they then attach adapter
 * on the UI thread. The listeners in this package read and write currentDir, entries and
 * progressDialog directly, and they index entries by list position. Recovery runs on
 * RecoverThread, which finishes this activity when it is done.
 */
package dormerix.daycounter.backuprecover;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import dormerix.daycounter.BaseActivity;
import dormerix.daycounter.DayCounterUtils;
import dormerix.daycounter.R;

public class BackupRecoverActivity extends BaseActivity
{
	protected FileListAdapter adapter;
	protected ListView fileList;
	protected File currentDir;
	TextView pathText; 
	ProgressDialog progressDialog; 
	ArrayList entries;
	/**
	 * Stays null when there is no external storage, as do currentDir and rootDir; the backup
	 * button is hidden in that case, so BackupClickListener is never reached.
	 */
	String backupDirPath;
	private int listLayout;
	private TextView descText;
	/**
	 * Holds the length of rootDir's path, which relativePath uses to strip the storage root from
	 * the path shown to the user.
	 */
	private int rootPathLength;
	private File rootDir;
	private Button backupButton;
	
	/**
	 * Builds the dialog for a backup row with recover and cancel. It adds delete for every folder
	 * except the one named exactly "autobackup", which can only be recovered.
	 */
	void showRecoverDialog(final BackupEntry entry)
	{
	    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder( this );
	    alertDialogBuilder.setMessage( this.getString(R.string.recover_note ) );
	    
	    alertDialogBuilder.setPositiveButton( R.string.recover, 
	    		new RecoverClickListener( this, entry ));
	    
	    alertDialogBuilder.setNegativeButton( R.string.cancel, 
	    		new DismissListener( this ));

	    
	    // cannot delete autobackup folder
	    if ( !entry.file.getName().equals( "autobackup"))
	    {
	    	alertDialogBuilder.setNeutralButton( R.string.delete, new DeleteClickListener( this, entry ));
	    }
	    
	    alertDialogBuilder.show();
	}
	
	/**
	 * Asks for a backup name. A non-empty defaultString is prefilled; otherwise a hint shows and
	 * the field starts empty. RenameClickListener writes the result.
	 */
	void showRenameDialog( final BackupEntry entry, String defaultString )
	{
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder( this );
	    alertDialogBuilder.setTitle( R.string.namebackup);
	    
	    final EditText input = new EditText( this );

	    if ( defaultString.length()>0)
	    {
	    	input.setHint( defaultString );
	    	input.setText( defaultString );
	    }
	    else
	    	input.setHint( R.string.unnamed );
	    

	    alertDialogBuilder.setView(input );
	    
	    alertDialogBuilder.setPositiveButton( R.string.confirm, 
	    		new RenameClickListener(this, input, entry));

	    alertDialogBuilder.setNegativeButton( R.string.cancel, 
	    		new EmptyCancelListener( this ));

	    alertDialogBuilder.show();
	}
	
    /**
     * Returns the first line, or "" when the file is empty or cannot be read; closing the reader
     * also closes the file stream beneath it.
     */
    private String readFirstLine(File file)
    {
    	String str;
        try 
        {
	        FileInputStream  handle = new FileInputStream( file);
	        InputStreamReader tmp = new InputStreamReader( handle );
	        BufferedReader reader = new BufferedReader( tmp ); 
	        str = reader.readLine();
	        tmp.close();
	        // An empty file has no first line.
	        if ( str == null )
	        	str = "";
        } 
        catch (IOException ignore) {
        	str = "";
        }
        
		return str;
    }
	
	/**
	 * Expects a path that starts with the root path. With a root of "/sd" (length 3),
	 * "/sd/MY_D-DAY/backup" becomes "/MY_D-DAY/backup", and "/sd" itself becomes "" and so "/".
	 */
	String relativePath( String absolutePath )
	{
		String ret = absolutePath.substring( rootPathLength );
		if ( ret.length() == 0 )
			ret = "/";
		return ret;
	}
    
	/**
	 * Runs on a background thread: it touches no views and only builds entries and adapter for the
	 * calling task to attach. Files are skipped, and only folders become rows, sorted by path.
	 */
	@SuppressLint("SimpleDateFormat")
	protected void loadDirectory( File dir )
	{
		entries = new ArrayList();
		
		// no parent entry at the storage root
		if ( !dir.getPath().equals( rootDir.getPath() ))
			entries.add( new BackupEntry( dir ));
		
		// listFiles returns null when the folder does not exist or cannot be read, and then no new
		// adapter is made. If the backup folder is missing, BackupTask's reload after it creates
		// the folder is what fills the list.
		File[] children = dir.listFiles();
		if ( children != null )
		{
			if ( children.length > 0 )
				Arrays.sort( children );
	
			for (int i = 0; i < children.length; i++)
			{			 
				if ( children[i].isDirectory() )
				{
					String dirName = children[i].getName();
					
					// special handling for "autobackup" folder
					if ( dirName.equals( "autobackup" ))
					{
						String str = this.getString( R.string.system_autobackup );
						BackupEntry entry = new BackupEntry( children[i], str, true, "" );
						entries.add( entry );
					}
					else
					{
						// The name "autobackup" itself has ten characters, so it is tested first.
						// Any other name of ten or fewer characters cannot carry a timestamp and
						// becomes a plain folder.
						if ( dirName.length() <= 10 )
						{				
							BackupEntry entry = new BackupEntry( children[i], 
									dirName, false, "" );				
							entries.add( entry );						
						}
						else
						{
							String first10Chars = dirName.substring(0, 10 );
							
							if ( first10Chars.equals( "autobackup" ))
							{
								// if the format is right, converts into nice format
								String timeString = dirName.substring(10, dirName.length() );
								
								// For "autobackup1234" the suffix "1234" is read as milliseconds
								// since the epoch. A suffix that is not a number, such as
								// "autobackupX", falls back to a plain folder row.
								long timestamp;
								try{
									timestamp = Long.parseLong( timeString );
								}catch(Exception ignore){
									BackupEntry entry = new BackupEntry( children[i], dirName, false, "" );				
									entries.add( entry );
									continue;
								}
								
								SimpleDateFormat df = new SimpleDateFormat("MMM dd, yyyy HH:mm");
                                boolean isChinese = Locale.getDefault().getLanguage().equalsIgnoreCase( "zh" );
                                File customNameFile = new File( children[i].getPath() + "/backupname.txt" );
                                String backupNote = "";
                                if ( customNameFile.exists() )
                                    backupNote = readFirstLine( customNameFile );
                                
                                String shownNote = backupNote;
                                if ( shownNote.length() == 0 )
                                    shownNote = this.getString( R.string.unnamed );
                                
                                // For example, the note "Trip" gives "Trip. ", then the
                                // backup-time label, a colon, a line break and the date as MMM dd,
                                // yyyy HH:mm. The raw note, not the shown text, is kept on the
                                // entry, so the rename dialog starts empty for unnamed backups.
                                String title = shownNote + ". " + this.getString(R.string.backuptime) + ":\n"
                                		+ df.format(new Date( timestamp ));
                                
								// Chinese locales get full-width punctuation and a year-first date
								// instead.
								if ( isChinese )
								{
									df = new SimpleDateFormat( "yyyy/MM/dd HH:mm" );
									title = shownNote + "。" + this.getString(R.string.backuptime) + "：" + "\n"
									  + df.format(new Date( timestamp ));
								}
								
								// create the entry with pretty name
								
								BackupEntry entry = new BackupEntry( children[i], title, true, backupNote );					
								entries.add( entry );
							}
							else
							{
								BackupEntry entry = new BackupEntry( children[i], dirName, false, "" );				
								entries.add( entry );
							}
							
						}					
					}
					
				}
				
			}
			
			adapter = new FileListAdapter( this, entries, listLayout );
			return;
			
		}
		
	}
	
    @SuppressLint("NewApi") 
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);

        // The action bar colour comes from PREF_ACTIONBARBG and falls back to the fixed colour
        // given here when that preference is unset.
        int colour = prefs.getInt( "PREF_ACTIONBARBG", Color.parseColor( "#EB87EA" ));
        actionBar.setBackgroundDrawable(new ColorDrawable( colour ));
        actionBar.setNavigationMode( ActionBar.NAVIGATION_MODE_STANDARD );
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(false);
       
        setContentView( R.layout.activity_backuprecover );
        
        // external storage root, null without an SD card
        rootDir = DayCounterUtils.getExternalStorageDir();

        backupButton = (Button)findViewById( R.id.btn_backup );
        
        backupButton.setTypeface( Typeface.createFromAsset( this.getAssets(), "fonts/Roboto-Light.ttf" ));
        backupButton.setOnClickListener( new BackupClickListener( this ));
        
        fileList = (ListView)findViewById( R.id.lv_backuplist );
       
        fileList.setOnItemLongClickListener( new ItemLongClickListener( this ));  
		
        fileList.setOnItemClickListener( new ItemClickListener( this ) );
		
		pathText = (TextView)findViewById( R.id.tv_dir );
		pathText.setTypeface( Typeface.createFromAsset( this.getAssets(), "fonts/Roboto-Light.ttf" ));
        descText = (TextView)findViewById( R.id.tv_backuplist_desc );
        descText.setTypeface( Typeface.createFromAsset( this.getAssets(), "fonts/Roboto-Light.ttf" ));
        
        // Without external storage nothing is listed and the backup controls are hidden, leaving
        // only the message.
        if ( rootDir == null )
        {
        	backupButton.setVisibility( View.GONE );
        	descText.setVisibility( View.GONE );
    		pathText.setText( R.string.nosdcard );
        }
        else
        {
	        rootPathLength = rootDir.getPath().length();
	        backupDirPath = rootDir.getPath() + "/MY_D-DAY/backup";
	        
	        // Browsing starts at the backup folder, not the storage root; the ".." row still lets
	        // the user go up to the root.
	        currentDir = new File( backupDirPath );
	        new ListLoadTask( this, currentDir ).execute();
        }
        
        TextView backupDescText = (TextView)findViewById( R.id.tv_backup_desc );
        backupDescText.setTypeface( Typeface.createFromAsset( this.getAssets(), "fonts/Roboto-Light.ttf" ));
	        
        

    }
    

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
	
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen, and every item is reported as handled.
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
