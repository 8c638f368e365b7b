/*
 * Receives a preset color chosen for a background cell in solid-color mode. It paints the cell,
 * writes the color into the section's slot record and saves that slot with a second value of zero.
 */
package dormerix.daycounter.setting;

import dormerix.daycounter.database.BackgroundDao;

class ColorCellCallback implements ColorSelectedCallback {
    final ColorCellClickListener clickListener;

    ColorCellCallback(ColorCellClickListener clickListener) {
	this.clickListener = clickListener;
    }

    @Override
    public void onColorSelected(int color) {
	this.clickListener.cellView.setBackgroundColor(color);
	// slotNumber is 1-based, so slot 1 lives in slots[0]; the in-memory record is updated before
	// the same values are written to the database.
	this.clickListener.owner.slots[this.clickListener.slotNumber - 1].value = color;
	BackgroundDao.updateBackground(
		this.clickListener.owner.activity,
		this.clickListener.owner.slots[this.clickListener.slotNumber - 1].time,
		this.clickListener.owner.slots[this.clickListener.slotNumber - 1].type,
		this.clickListener.owner.slots[this.clickListener.slotNumber - 1].value, 0);

    }

}
