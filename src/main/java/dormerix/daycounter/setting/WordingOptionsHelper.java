/*
 * Fills the wording section with four checkboxes, each bound to one bit of the PREF_WORDING int. A
 * box starts checked when its bit is set, and a WordingCheckListener sets or clears that bit on
 * change.
 */
package dormerix.daycounter.setting;

import android.graphics.Typeface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import dormerix.daycounter.R;

public class WordingOptionsHelper {
	SettingActivity activity;
	
	WordingOptionsHelper(SettingActivity a) {
		activity = a;
	}
	
	private void addOption(LinearLayout layout, int strId, int bitMask) {
		View item = View.inflate(activity, R.layout.setting_checkbox, null);
		TextView titleTextView = (TextView) item.findViewById(R.id.tv_title);
		titleTextView.setText(strId);
		titleTextView.setTypeface(Typeface.createFromAsset(activity.getAssets(), "fonts/Roboto-Light.ttf"));
		
		// The default 15 has all four bits 1, 2, 4 and 8 set, so every box starts checked when
		// nothing is saved.
		int wording = activity.prefs.getInt("PREF_WORDING", 15) & bitMask;
		
		CheckBox checkBox = (CheckBox) item.findViewById(R.id.checkbox);
		if(wording==0)   checkBox.setChecked(false);
		else   checkBox.setChecked(true);
		// The listener is attached after the initial state is set, so building the row writes
		// nothing back.
		checkBox.setOnCheckedChangeListener(new WordingCheckListener(this, bitMask));
		layout.addView(item);
	}
	
	public void populate(LinearLayout layout) {
		// Rows appear as since, passed, until, remaining, while their bits are 1, 4, 2, 8; screen
		// order does not follow the bit values.
		addOption(layout, R.string.show_since, 1);
		addOption(layout, R.string.show_passed, 4);
		addOption(layout, R.string.show_until, 2);
		addOption(layout, R.string.show_remaining, 8);
	}
}
