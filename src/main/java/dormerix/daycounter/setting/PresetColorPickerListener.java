/*
 * Saves a color chosen in the picker as the new preset at one index. It writes the color through
 * ColorDao, updates the array and button shared with the open preset dialog, then closes the
 * picker. Cancelling only closes the picker and leaves the preset unchanged.
 */
package dormerix.daycounter.setting;

import dormerix.daycounter.colorpicker.ColorPickerDialog;
import dormerix.daycounter.colorpicker.ColorPickerListener;
import dormerix.daycounter.database.ColorDao;

class PresetColorPickerListener implements ColorPickerListener {

    final int index;
    final PresetColorLongClickListener parent;

    PresetColorPickerListener(PresetColorLongClickListener parent, int index) {
	this.parent = parent;
	this.index = index;
    }

    @Override
    public void onCancel(ColorPickerDialog dialog) {
	dialog.getDialog().dismiss();

    }

    @Override
    public void onColorPicked(ColorPickerDialog dialog, int pickedColor) {
	ColorDao.updateColor(
		this.parent.owner.activity, this.index, pickedColor);
	this.parent.presetColors[this.index] = pickedColor;
	this.parent.presetButtons[this.index].setBackgroundColor(pickedColor);
	dialog.getDialog().dismiss();
    }

}
