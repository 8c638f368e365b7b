/*
 * Adapter that turns EventInfo items into rows of listitem_event, reusing a passed-in row when
 * there is one. Each row shows the name, the formatted date and the provider. When the adapter was
 * built with showDownload, each row also gets a download button tied to its own event through
 * SaveEventClickListener.
 */
package dormerix.daycounter.events;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import dormerix.daycounter.DayCounterUtils;
import dormerix.daycounter.R;
import dormerix.daycounter.database.EventInfo;

public class EventListAdapter extends ArrayAdapter {

	private LayoutInflater inflater;
	private boolean showDownload;
	Activity activity;

	public EventListAdapter(Activity activity, ArrayList list,
			boolean showDownload) {
		// Resource id 0 is passed because getView inflates its own layout, so the base class never
		// inflates one.
		super(activity, 0, list);
		inflater = LayoutInflater.from(activity);
		this.showDownload = showDownload;
		this.activity = activity;
	}

	/**
	 * Every property, including visibility and colors, is set on each bind, because a reused row
	 * may still carry values from another event.
	 */
	private void bindView(ViewGroup item, EventInfo eventInfo) {
		TextView eventName = (TextView) item.findViewById(R.id.tv_eventname);
		eventName.setTypeface(Typeface.createFromAsset(activity.getAssets(),
				"fonts/Roboto-Light.ttf"));
		eventName.setText(eventInfo.name);

		TextView eventDate = (TextView) item.findViewById(R.id.tv_eventdate);
		eventDate.setTypeface(Typeface.createFromAsset(activity.getAssets(),
				"fonts/Roboto-Light.ttf"));
		eventDate.setText(DayCounterUtils.formatDateKey(eventInfo.date));

		TextView provider = (TextView) item.findViewById(R.id.tv_provider);
		provider.setTypeface(Typeface.createFromAsset(activity.getAssets(),
				"fonts/Roboto-Light.ttf"));
		provider.setText(activity.getString(R.string.provider) + " "
				+ eventInfo.owner);
		// An empty owner replaces the provider line with the self-created text.
		if (eventInfo.owner.length() == 0) {
			provider.setText(R.string.createbyyourself);
		}

		Button downloadButton = (Button) item.findViewById(R.id.btn_download);
		downloadButton.setTypeface(Typeface.createFromAsset(
				activity.getAssets(), "fonts/Roboto-Light.ttf"));
		if (showDownload) {
			downloadButton.setVisibility(View.VISIBLE);
			// A new listener on each bind ties the button to the event now shown, replacing any
			// listener left from the row's earlier use.
			downloadButton.setOnClickListener(new SaveEventClickListener(this,
					eventInfo));
		} else {
			downloadButton.setVisibility(View.GONE);
		}

		eventName.setTextColor(Color.parseColor("#0066FF"));
		eventDate.setTextColor(Color.GRAY);
		provider.setTextColor(Color.GRAY);
		downloadButton.setTextColor(Color.BLACK);
	}

	@Override
	@SuppressLint("InflateParams")
	public View getView(int position, View view, ViewGroup parent) {
		ViewGroup itemView;

		if (view == null) {
			// The layout's root must be a LinearLayout for this cast to succeed.
			itemView = (LinearLayout) inflater.inflate(
					R.layout.listitem_event, null);
		} else {
			itemView = (LinearLayout) view;
		}

		EventInfo eventInfo = (EventInfo) getItem(position);
		bindView(itemView, eventInfo);
		return itemView;
	}
}
