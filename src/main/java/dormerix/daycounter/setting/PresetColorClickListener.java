package dormerix.daycounter.setting;

import android.app.AlertDialog;
import android.view.View;

class PresetColorClickListener implements View.OnClickListener {
    final int[] presetColors;
    final AlertDialog dialog;
    final ColorSelectedCallback callback;
    final ColorSettingsSection owner;

    PresetColorClickListener(ColorSettingsSection ColorSettingsSection, ColorSelectedCallback presetcolorcallback, int[] colors, AlertDialog d) {
	this.owner = ColorSettingsSection;
	this.callback = presetcolorcallback;
	this.presetColors = colors;
	this.dialog = d;
    }

    @Override
    public void onClick(View v) {
	int index = this.owner.indexOfPresetButton(v.getId());
	this.callback.onColorSelected(this.presetColors[index]);
	this.dialog.dismiss();

    }

}
