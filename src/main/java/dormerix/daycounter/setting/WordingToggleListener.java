/*
 * Expands or collapses the wording section, swapping its arrow icon and keeping wordingExpanded in
 * step with what is shown.
 */
package dormerix.daycounter.setting;

import android.view.View;

import dormerix.daycounter.R;

class WordingToggleListener implements View.OnClickListener {
	final SettingActivity activity;
	
	WordingToggleListener(SettingActivity a) {
		activity = a;
	}
	
	@Override
	public void onClick(View v) {
		if(activity.wordingExpanded == true) {
			activity.wordingLayout.setVisibility(View.GONE);
			activity.wordingArrow.setImageResource(R.drawable.close);
			activity.wordingExpanded = false;
		}
		else {
			// The four rows are built on the first expand only and kept in wordingSetting, so
			// repeated taps never add them twice.
			if(activity.wordingSetting == null) {
				activity.wordingSetting = new WordingOptionsHelper(activity);
				activity.wordingSetting.populate(activity.wordingLayout);
			}
			
			activity.wordingLayout.setVisibility(View.VISIBLE);
			activity.wordingArrow.setImageResource(R.drawable.open);
			activity.wordingExpanded = true;
		}
	}
}
