/*
 * Stores a color picked from the color panel under its row's text-color preference key and
 * repaints that row's swatch.
 */
package dormerix.daycounter.setting;

import android.content.SharedPreferences;
import android.view.View;

import dormerix.daycounter.colorpanel.ColorSelectListener;

class TextColorCallback implements ColorSelectListener {
    final TextColorClickListener parent;

    TextColorCallback(TextColorClickListener parent) {
	this.parent = parent;
    }

    @Override
    public void onColorSelected(View v, int pickedColor) {
	SharedPreferences.Editor editor = this.parent.owner.activity.prefs.edit();
	this.parent.textView.setBackgroundColor(pickedColor);
	// The key comes from the row that opened the panel, so each of the three text-color rows
	// writes only its own setting.
	editor.putInt(this.parent.prefKey, pickedColor);
	editor.commit();
    }

}
