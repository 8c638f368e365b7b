/*
 * Delivers the color of a tapped preset button to the waiting callback, then closes the preset
 * dialog.
 */
package dormerix.daycounter.setting;

import android.app.AlertDialog;
import android.view.View;

class PresetColorClickListener implements View.OnClickListener {
    final int[] presetColors;
    final AlertDialog dialog;
    final ColorSelectedCallback callback;
    final ColorSettingsSection owner;

    PresetColorClickListener(ColorSettingsSection owner, ColorSelectedCallback callback, int[] colors, AlertDialog d) {
	this.owner = owner;
	this.callback = callback;
	this.presetColors = colors;
	this.dialog = d;
    }

    @Override
    public void onClick(View v) {
	// The index comes from the button id. The shared array already holds any long-press edits made
	// while this dialog is open.
	int index = this.owner.indexOfPresetButton(v.getId());
	this.callback.onColorSelected(this.presetColors[index]);
	this.dialog.dismiss();

    }

}
