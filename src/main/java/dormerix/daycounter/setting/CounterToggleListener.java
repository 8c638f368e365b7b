/*
 * Shows or hides the counter section and swaps its arrow. Its single checkbox row is added once in
 * SettingActivity.onCreate, so nothing is built here.
 */
package dormerix.daycounter.setting;

import android.view.View;

import dormerix.daycounter.R;

class CounterToggleListener implements View.OnClickListener {
	final SettingActivity activity;
	
	CounterToggleListener(SettingActivity a) {
		activity = a;
	}
	
	@Override
	public void onClick(View v) {
		if(activity.counterExpanded == true) {
			activity.counterLayout.setVisibility(View.GONE);
			activity.counterArrow.setImageResource(R.drawable.close);
			activity.counterExpanded = false;
		}
		else {
			activity.counterLayout.setVisibility(View.VISIBLE);
			activity.counterArrow.setImageResource(R.drawable.open);
			activity.counterExpanded = true;
		}
	}
}
