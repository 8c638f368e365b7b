/*
 * Renders each AppEntry as a row of the app list. getView reuses a recycled row or inflates the
 * row layout, then calls bindItem, which fills the icon, name and intro views from the entry.
 * Because bindItem is static, it can fill any view group that holds those three ids.
 */
package dormerix.daycounter.moreapps;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import dormerix.daycounter.R;

public class AppListAdapter extends ArrayAdapter
{
	LayoutInflater	inflater;

	public AppListAdapter(Context context, ArrayList objects)
	{
		// Resource id 0 is passed because the overridden getView supplies every row, so the
		// adapter's default layout is never inflated.
		super(context, 0, objects);
		inflater = LayoutInflater.from(context);
	}

	static public void bindItem(Context context, ViewGroup viewGroup, AppEntry localEntry)
	{
		ImageView iv = (ImageView) viewGroup.findViewById(R.id.iv_app);
		iv.setImageResource(localEntry.icon);

		TextView tv = (TextView) viewGroup.findViewById(R.id.tv_name);
		// The font is loaded from assets on every bind, once for each of the two text views.
		tv.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf"));
		tv.setText(localEntry.name);

		tv = (TextView) viewGroup.findViewById(R.id.tv_intro);
		tv.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Roboto-Light.ttf"));
		tv.setText(localEntry.intro);

	}

	@Override
	public View getView(int pos, View view, ViewGroup vg)
	{
		LinearLayout ll;
		// A recycled row is reused as it is; all three fields are rebound below, so nothing from
		// its previous entry remains.
		if (view == null)
			ll = (LinearLayout) inflater.inflate(R.layout.listitem_moreapps, null);
		else
			ll = (LinearLayout) view;
		Context context = getContext();
		AppEntry localEntry = (AppEntry) getItem(pos);

		bindItem(context, ll, localEntry);
		return ll;
	}
}
