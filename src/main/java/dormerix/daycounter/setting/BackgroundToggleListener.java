/*
 * Expands or collapses the background color section of the settings screen, swapping its arrow
 * icon and keeping bgExpanded in step.
 */
package dormerix.daycounter.setting;

import android.view.View;

import dormerix.daycounter.R;

class BackgroundToggleListener implements View.OnClickListener {
	final SettingActivity activity;
	
	BackgroundToggleListener(SettingActivity a) {
		activity = a;
	}
	
	@Override
	public void onClick(View v) {
		if(activity.bgExpanded == true) {
			activity.bgLayout.setVisibility(View.GONE);
			activity.bgArrow.setImageResource(R.drawable.close);
			activity.bgExpanded = false;
		}
		else {
			// The color rows are built once, on first expand, and kept in bgSetting; later toggles
			// only change visibility.
			if(activity.bgSetting == null) {
				activity.bgSetting = new ColorSettingsSection(activity);
				activity.bgSetting.addRows(activity.bgLayout);
			}
			
			activity.bgLayout.setVisibility(View.VISIBLE);
			activity.bgArrow.setImageResource(R.drawable.open);
			activity.bgExpanded = true;
		}
	}
}
