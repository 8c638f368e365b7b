/*
 * Opens the preset color dialog when the end-stop swatch of the gradient dialog is tapped. The
 * fields keep the swatch, the slot being edited and the preview, which the end callback reads back
 * through this listener.
 */
package dormerix.daycounter.setting;

import android.view.View;
import android.widget.TextView;

import dormerix.daycounter.database.BackgroundRecord;

class GradientEndClickListener implements View.OnClickListener {

    final TextView textView;
    final BackgroundRecord slot;
    final ColorSettingsSection owner;
    final TextView preview;

    GradientEndClickListener(ColorSettingsSection owner, TextView targetCell,
			     BackgroundRecord record, TextView gradientPreview) {
	this.owner = owner;
	this.textView = targetCell;
	this.slot = record;
	this.preview = gradientPreview;
    }

    @Override
    public void onClick(View v) {
	GradientEndCallback callback = new GradientEndCallback(this);
	this.owner.showPresetColorDialog(callback);
    }

}
