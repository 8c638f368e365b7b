package dormerix.daycounter.setting;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class ColorSpinnerListener implements AdapterView.OnItemSelectedListener {

    final TextView textView;
    final int position;
    final ColorSettingsSection owner;

    ColorSpinnerListener(ColorSettingsSection ColorSettingsSection,
			 TextView targetCell,
			 int number) {
	this.owner = ColorSettingsSection;
	this.textView = targetCell;
	this.position = number;
    }

    @Override
    public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
			       long arg3) {
	owner.applyChoice(this.textView,
		owner.slots[this.position - 1], arg2);
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }
}
