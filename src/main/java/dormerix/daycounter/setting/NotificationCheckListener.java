package dormerix.daycounter.setting;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

class NotificationCheckListener implements CompoundButton.OnCheckedChangeListener {
	final NotificationOptionsHelper helper;
	final int bitMask;
	
	NotificationCheckListener(NotificationOptionsHelper h, int b) {
		helper = h;
		bitMask = b;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Re-read so the other flag is kept. The default must stay 3, as in the helper.
		int notification = helper.activity.prefs.getInt("PREF_NOTIFICATION", 3);
		
		// Example: 3 with mask 2 unchecked gives 1; 0 with mask 1 checked gives 1.
		if(isChecked)   notification = notification | bitMask;//Do bitwise or to set the true flag...
		else   notification = notification & (~bitMask);//Do bitwise and with the reversed bits to reset the flag...
		
		SharedPreferences.Editor editor = helper.activity.prefs.edit();
		editor.putInt("PREF_NOTIFICATION", notification);
		editor.commit();
	}
}
