/*
 * Stores the font size picked in a spinner under the preference key given at construction,
 * committing on each selection.
 */
package dormerix.daycounter.setting;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.AdapterView;

class PrefSpinnerListener implements AdapterView.OnItemSelectedListener {
	final TextSettingsSection owner;
	final String key;
	
	PrefSpinnerListener(TextSettingsSection o, String k) {
		owner = o;
		key = k;
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view,
			int position, long id) {
		SharedPreferences.Editor editor = owner.activity.prefs.edit();
		
		// Sizes step by 2 from 16: position 0 gives 16, and position 3 gives 22.
		int value = position*2 + 16;//Auto assign the real font size value...
		editor.putInt(key, value);
		editor.commit();
	}
	
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
}
