/*
 * Expands or collapses the font section of the settings screen, swapping its arrow icon and
 * keeping fontExpanded in step.
 */
package dormerix.daycounter.setting;

import android.view.View;

import dormerix.daycounter.R;

class FontToggleListener implements View.OnClickListener {
	final SettingActivity activity;
	
	FontToggleListener(SettingActivity a) {
		activity = a;
	}
	
	@Override
	public void onClick(View v) {
		if(activity.fontExpanded == true) {
			activity.fontLayout.setVisibility(View.GONE);
			activity.fontArrow.setImageResource(R.drawable.close);
			activity.fontExpanded = false;
		}
		else {
			// The text rows are built on the first expand only and kept in fontSetting; later taps
			// just toggle visibility.
			if(activity.fontSetting == null) {
				activity.fontSetting = new TextSettingsSection(activity);
				activity.fontSetting.addRows(activity.fontLayout);
			}
			
			activity.fontLayout.setVisibility(View.VISIBLE);
			activity.fontArrow.setImageResource(R.drawable.open);
			activity.fontExpanded = true;
		}
	}
}
