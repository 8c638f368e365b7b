/*
 * Opens the preset color dialog when the start-stop swatch of the gradient dialog is tapped. The
 * swatch, slot record and preview are kept here so the start callback can update all three after a
 * pick.
 */
package dormerix.daycounter.setting;

import android.view.View;
import android.widget.TextView;

import dormerix.daycounter.database.BackgroundRecord;

class GradientStartClickListener implements View.OnClickListener {

    final TextView textView;
    final BackgroundRecord slot;
    final ColorSettingsSection owner;
    final TextView preview;

    GradientStartClickListener(ColorSettingsSection owner, TextView targetCell,
			       BackgroundRecord record, TextView gradientPreview) {
	this.owner = owner;
	this.textView = targetCell;
	this.slot = record;
	this.preview = gradientPreview;
    }

    @Override
    public void onClick(View v) {
	GradientStartCallback callback = new GradientStartCallback(this);
	this.owner.showPresetColorDialog(callback);
    }

}
