/*
 * Handles taps on a background preview cell by switching on the current type of its slot. Resource
 * backgrounds open the row's spinner, solid colors open the preset color dialog, and gradients
 * open the gradient editor for that slot.
 */
package dormerix.daycounter.setting;

import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

class ColorCellClickListener implements View.OnClickListener {
    final int slotNumber;

    final ColorSettingsSection owner;
    final Spinner spinner;
    final TextView cellView;


    ColorCellClickListener(ColorSettingsSection owner, int slotNumber, Spinner choiceSpinner,
			   TextView targetCell) {
	this.owner = owner;
	this.slotNumber = slotNumber;
	this.spinner = choiceSpinner;
	this.cellView = targetCell;
    }

    @Override
    public void onClick(View v) {
	// The type is reread on every tap, so a change made through the spinner picks the matching
	// action on the next click; any type other than 1, 2 or 3 does nothing.
	if (this.owner.slots[this.slotNumber - 1].type == 1) {
	    spinner.performClick();
	} else if (this.owner.slots[this.slotNumber - 1].type == 2) {
	    ColorCellCallback callback = new ColorCellCallback(this);
	    this.owner.showPresetColorDialog(callback);
	} else if (this.owner.slots[this.slotNumber - 1].type == 3) {
	    this.owner.showGradientDialog(this.cellView,
		    this.owner.slots[this.slotNumber - 1]);
	}
    }

}
