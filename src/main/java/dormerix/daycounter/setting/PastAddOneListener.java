/*
 * Saves the past-add-one checkbox state as the PREF_PASTADDONE boolean each time it changes,
 * committing straight away.
 */
package dormerix.daycounter.setting;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

class PastAddOneListener implements CompoundButton.OnCheckedChangeListener {
	final SettingActivity activity;
	
	PastAddOneListener(SettingActivity a) {
		activity = a;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		SharedPreferences.Editor editor = activity.prefs.edit();
		editor.putBoolean("PREF_PASTADDONE", isChecked);
		editor.commit();
		
		activity.pastAddOneCheckBox.setChecked(isChecked);
	}
}
