/*
 * Applies a color picked from the color panel to the action bar setting. It repaints the row's
 * swatch, sets the activity's action bar background to a solid ColorDrawable, and stores the color
 * under PREF_ACTIONBARBG in the activity's shared preferences.
 */
package dormerix.daycounter.setting;

import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import dormerix.daycounter.colorpanel.ColorSelectListener;

class ActionBarColorCallback implements ColorSelectListener {

    final ActionBarColorClickListener parent;

    ActionBarColorCallback(ActionBarColorClickListener parent) {
	this.parent = parent;
    }

    @Override
    public void onColorSelected(View v, int actionBarColor) {
	SharedPreferences.Editor editor = this.parent.owner.activity.prefs.edit();
	this.parent.textView.setBackgroundColor(actionBarColor);
	this.parent.owner.activity.actionBar
		.setBackgroundDrawable(new ColorDrawable(actionBarColor));
	editor.putInt("PREF_ACTIONBARBG", actionBarColor);
	editor.commit();

    }

}
