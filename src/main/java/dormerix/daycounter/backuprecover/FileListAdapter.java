/*
 * Turns BackupEntry rows into list views: getView reuses or inflates a listitem_file row, and
 * bindView sets its text, font and one of three icons. The icons are static and reloaded by each
 * constructor call, so bindView relies on an adapter having been built first.
 */
package dormerix.daycounter.backuprecover;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import dormerix.daycounter.R;

public class FileListAdapter extends ArrayAdapter 
{
    LayoutInflater inflater;  
    static Drawable folderIcon, backupIcon, parentIcon;

	public FileListAdapter( Context context, ArrayList entries, int layoutID) 
	{
		// The resource id 0 is never used, because getView builds every row itself.
		super( context, 0, entries );
		inflater = LayoutInflater.from( context );
		
		folderIcon = context.getResources().getDrawable( R.drawable.folder );
		backupIcon = context.getResources().getDrawable( R.drawable.folderbackup );
		parentIcon = context.getResources().getDrawable( R.drawable.folderparent );	
	}
	
	public static void bindView( final Context context, final ViewGroup view, BackupEntry entry )
	{
        TextView tv = (TextView)view.findViewById( R.id.tv_filename );
		tv.setTypeface( Typeface.createFromAsset( context.getAssets(), "fonts/Roboto-Light.ttf" ));	
		ImageView iv = (ImageView)view.findViewById( R.id.iv_icon );
		
		tv.setText( entry.displayName );
		
		// isParent is tested first, so a ".." row always gets the parent icon; isBackup then picks
		// the backup icon for recoverable folders.
		if ( entry.isParent )
		{
			iv.setImageDrawable( parentIcon );
		}
		else if ( entry.isBackup)
		{
			iv.setImageDrawable( backupIcon );
		}
		else
		{
			iv.setImageDrawable( folderIcon );			
		}
		
	}

	@Override
    public View getView(int position, View convertView, ViewGroup parent) 
	{
		
		RelativeLayout ll;
		
		// A recycled row is rebound in place. The cast relies on listitem_file having a
		// RelativeLayout root.
		if (convertView == null) {
			ll = (RelativeLayout)inflater.inflate( R.layout.listitem_file, null );
        } else {
        	ll = (RelativeLayout)convertView;
        }      
        BackupEntry entry = (BackupEntry)getItem( position );
        bindView( getContext(), ll, entry );
		
		return ll;
    }
	
	
}
