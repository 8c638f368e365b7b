/*
 * Fills the notification section with one checkbox per bit of the PREF_NOTIFICATION int, then adds
 * a description line. Each box starts checked when its bit is set, and its
 * NotificationCheckListener sets or clears that bit on change.
 */
package dormerix.daycounter.setting;

import android.graphics.Typeface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import dormerix.daycounter.R;

public class NotificationOptionsHelper {
	SettingActivity activity;
	
	NotificationOptionsHelper(SettingActivity a) {
		activity = a;
	}
	
	private void addOption(LinearLayout layout, int strId, int bitMask) {
		View item = View.inflate(activity, R.layout.setting_checkbox, null);
		TextView titleTextView = (TextView) item.findViewById(R.id.tv_title);
		titleTextView.setText(strId);
		titleTextView.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Light.ttf"));
		
		// The default 3 has bits 1 and 2 set, so both boxes start checked; a saved 2 masked with 1
		// gives 0, leaving the past-event box unchecked.
		int notification = activity.prefs.getInt("PREF_NOTIFICATION", 3) & bitMask;
		
		CheckBox checkBox = (CheckBox) item.findViewById(R.id.checkbox);
		if(notification==0)   checkBox.setChecked(false);
		else   checkBox.setChecked(true);
		// The listener is attached only after the initial state is set, so loading the row writes
		// nothing back.
		checkBox.setOnCheckedChangeListener(new NotificationCheckListener(this, bitMask));
		layout.addView(item);
	}
	
	public void populate(LinearLayout layout) {
		addOption(layout, R.string.pastevent, 1);
		addOption(layout, R.string.futureevent, 2);
		
		TextView descTextView = new TextView(activity);
		descTextView.setTextSize(15);
		descTextView.setText(R.string.notificationdesc);
		layout.addView(descTextView);
	}
}
