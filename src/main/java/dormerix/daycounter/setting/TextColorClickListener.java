/*
 * Opens the color panel for one text-color row. The panel's callback reads the swatch and
 * preference key kept here to update the right row and setting.
 */
package dormerix.daycounter.setting;

import android.view.View;
import android.widget.TextView;

import dormerix.daycounter.colorpanel.ColorPanel;

class TextColorClickListener implements View.OnClickListener {
    final TextView textView;
    final String prefKey;
    final TextSettingsSection owner;

    TextColorClickListener(TextSettingsSection owner, TextView targetCell, String key) {
	this.owner = owner;
	this.textView = targetCell;
	this.prefKey = key;
    }

    @Override
    public void onClick(View v) {
	new ColorPanel().showColorDialog(this.owner.activity, new TextColorCallback(this));
    }
}
