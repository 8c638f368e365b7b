package dormerix.daycounter.setting;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

class WordingCheckListener implements CompoundButton.OnCheckedChangeListener {
	final WordingOptionsHelper helper;
	final int bitMask;
	
	WordingCheckListener(WordingOptionsHelper h, int b) {
		helper = h;
		bitMask = b;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Re-read on each change so flags set by the other boxes are kept. The default must stay
		// 15, as in the helper.
		int wording = helper.activity.prefs.getInt("PREF_WORDING", 15);
		
		// Example: 15 with mask 4 unchecked gives 11, and checking it again gives 15.
		if(isChecked)   wording = wording | bitMask;//Do bitwise or to set the true flag...
		else   wording = wording & (~bitMask);//Do bitwise and with the reversed bits to reset the flag...
		
		SharedPreferences.Editor editor = helper.activity.prefs.edit();
		editor.putInt("PREF_WORDING", wording);
		editor.commit();
	}
}
