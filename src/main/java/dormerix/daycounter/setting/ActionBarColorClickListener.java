/*
 * Opens the color panel when the action bar swatch is tapped. The callback it hands over reaches
 * the section's activity and the swatch back through this listener's fields.
 */
package dormerix.daycounter.setting;

import android.view.View;
import android.widget.TextView;

import dormerix.daycounter.colorpanel.ColorPanel;

class ActionBarColorClickListener implements View.OnClickListener {
    final ColorSettingsSection owner;
    final TextView textView;

    ActionBarColorClickListener(ColorSettingsSection owner,
			    TextView textView) {
	this.owner = owner;
	this.textView = textView;
    }

    @Override
    public void onClick(View v) {
	new ColorPanel().showColorDialog(this.owner.activity, new ActionBarColorCallback(this));
    }
}
