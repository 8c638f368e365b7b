/*
 * Expands or collapses the notification section, swapping its arrow icon and keeping
 * notificationExpanded in step with what is shown.
 */
package dormerix.daycounter.setting;

import android.view.View;

import dormerix.daycounter.R;

class NotificationToggleListener implements View.OnClickListener {
	final SettingActivity activity;
	
	NotificationToggleListener(SettingActivity a) {
		activity = a;
	}
	
	@Override
	public void onClick(View v) {
		if(activity.notificationExpanded == true) {
			activity.notificationLayout.setVisibility(View.GONE);
			activity.notificationArrow.setImageResource(R.drawable.close);
			activity.notificationExpanded = false;
		}
		else {
			// The checkbox rows are added once, on the first expand, and kept in
			// notificationSetting; otherwise each expand would add duplicate rows.
			if(activity.notificationSetting == null) {
				activity.notificationSetting = new NotificationOptionsHelper(activity);
				activity.notificationSetting.populate(activity.notificationLayout);
			}
			
			activity.notificationLayout.setVisibility(View.VISIBLE);
			activity.notificationArrow.setImageResource(R.drawable.open);
			activity.notificationExpanded = true;
		}
	}
}
