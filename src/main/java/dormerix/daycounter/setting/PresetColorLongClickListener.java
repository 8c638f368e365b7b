/*
 * Opens a color picker when a preset button is long-pressed, seeded with that preset's current
 * color, so the user can redefine the preset.
 */
package dormerix.daycounter.setting;

import android.view.View;
import android.widget.Button;

import dormerix.daycounter.colorpicker.ColorPickerDialog;

class PresetColorLongClickListener implements View.OnLongClickListener {

    final int[] presetColors;
    final Button[] presetButtons;
    final ColorSettingsSection owner;

    PresetColorLongClickListener(ColorSettingsSection owner, int[] colors, Button[] buttons) {
	this.owner = owner;
	this.presetColors = colors;
	this.presetButtons = buttons;
    }

    @Override
    public boolean onLongClick(View v) {
	int index = this.owner.indexOfPresetButton(v.getId());

	ColorPickerDialog picker = new ColorPickerDialog(owner.activity, this.presetColors[index],
		new PresetColorPickerListener(this, index));
	picker.show();
	// Returning true consumes the long press, so no ordinary click follows it.
	return true;
    }

}
