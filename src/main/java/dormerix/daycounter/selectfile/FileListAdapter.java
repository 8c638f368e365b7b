/*
 * Draws FileEntry rows for the file ListView. getView reuses a recycled row when one is offered,
 * or inflates a new one, and hands it to bindView. bindView sets the name and picks the icon: the
 * parent-folder drawable for the ".." row, the folder drawable for directories, and for image
 * files a thumbnail loaded by EventPhotoHelper.showImage with 120 passed as-is.
 */
package dormerix.daycounter.selectfile;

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
import dormerix.daycounter.photo.EventPhotoHelper;

public class FileListAdapter extends ArrayAdapter {
	
	/**
	 * Static, so each constructor call reloads both icons and the static bindView reads whichever
	 * were loaded last; an adapter must be built before bindView can show folder icons.
	 */
	static Drawable folderIcon;
	static Drawable parentFolderIcon;
	
	LayoutInflater inflater;

	public FileListAdapter(Context context, ArrayList entries) {
		super(context, 0, entries);

		this.inflater = LayoutInflater.from(context);

		folderIcon = context.getResources().getDrawable(R.drawable.folder);
		parentFolderIcon = context.getResources().getDrawable(R.drawable.folderparent);
	}
	
	public static void bindView(Context context, ViewGroup view, FileEntry entry) {
		TextView titleTextView =  (TextView) view.findViewById(R.id.tv_filename);
		// A fresh Typeface is created from the asset on every bind, including for recycled rows.
		titleTextView.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf"));
		
		ImageView iconImageView = (ImageView) view.findViewById(R.id.iv_icon);

		titleTextView.setText(entry.name);

		if (entry.isParent) {
			iconImageView.setImageDrawable(parentFolderIcon);
		} else if (entry.file.isDirectory()) {
			iconImageView.setImageDrawable(folderIcon);
		} else {
			EventPhotoHelper.showImage(context, entry.file.getPath(), iconImageView, 120, false);
		}
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RelativeLayout view;
		
		// The ListView passes back an old row as convertView when it can; a new row is inflated
		// only when none is offered.
		if (convertView == null)   view = (RelativeLayout) inflater.inflate(R.layout.listitem_file, null);
		else   view = (RelativeLayout) convertView;
		
		Context context = getContext();
		FileEntry entry = (FileEntry) getItem(position);
		
		bindView(context, view, entry);

		return view;
	}

}
