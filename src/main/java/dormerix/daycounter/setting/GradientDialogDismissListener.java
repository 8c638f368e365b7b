/*
 * Repaints a background row's preview cell with the slot's current gradient when the gradient
 * dialog closes, so stops changed inside the dialog also show in the row. value and value2 are
 * read at dismiss time, not when the listener is built.
 */
package dormerix.daycounter.setting;

import android.content.DialogInterface;
import android.widget.TextView;

import dormerix.daycounter.database.BackgroundRecord;

class GradientDialogDismissListener implements DialogInterface.OnDismissListener {
    final TextView textView;
    final BackgroundRecord slot;
    final ColorSettingsSection owner;

    GradientDialogDismissListener(ColorSettingsSection owner,
				  TextView targetCell, BackgroundRecord record) {
	this.owner = owner;
	this.textView = targetCell;
	this.slot = record;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
	this.owner.applyGradientBackground(this.textView,
		this.slot.value, this.slot.value2);
    }

}
