/*
 * Applies a preset color picked for a gradient's end stop. It paints the end swatch, stores the
 * color as value2 of the shared slot record, saves the whole slot, and redraws the dialog's
 * preview with both stops.
 */
package dormerix.daycounter.setting;

import dormerix.daycounter.database.BackgroundDao;

class GradientEndCallback implements ColorSelectedCallback {
    final GradientEndClickListener parent;

    GradientEndCallback(GradientEndClickListener parent) {
	this.parent = parent;
    }

    @Override
    public void onColorSelected(int pickedColor) {
	this.parent.textView.setBackgroundColor(pickedColor);
	this.parent.slot.value2 = pickedColor;
	BackgroundDao.updateBackground(this.parent.owner.activity,
		this.parent.slot.time, this.parent.slot.type,
		this.parent.slot.value, this.parent.slot.value2);
	this.parent.owner.applyGradientBackground(
		this.parent.preview, this.parent.slot.value,
		this.parent.slot.value2);

    }

}
