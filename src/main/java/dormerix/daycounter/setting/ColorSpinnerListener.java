/*
 * Forwards a spinner selection for one background row to the section's applyChoice, together with
 * the row's preview cell. The slot record is looked up by its 1-based slot number at selection
 * time.
 */
package dormerix.daycounter.setting;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class ColorSpinnerListener implements AdapterView.OnItemSelectedListener {

    final TextView textView;
    final int slotNumber;
    final ColorSettingsSection owner;

    ColorSpinnerListener(ColorSettingsSection owner,
			 TextView targetCell,
			 int slotNumber) {
	this.owner = owner;
	this.textView = targetCell;
	this.slotNumber = slotNumber;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
			       long id) {
	owner.applyChoice(this.textView,
		owner.slots[this.slotNumber - 1], position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
