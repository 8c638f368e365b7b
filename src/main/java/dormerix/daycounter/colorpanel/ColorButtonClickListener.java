/*
 * Handles a tap on one of the palette buttons. It maps the button to its slot through the panel,
 * reports that slot's current color to the callback, then closes the dialog.
 */
package dormerix.daycounter.colorpanel;

import android.app.AlertDialog;
import android.view.View;

class ColorButtonClickListener implements View.OnClickListener {
    final ColorPanel panel;
    final ColorSelectListener callback;
    final AlertDialog dialog;
    
    ColorButtonClickListener(ColorPanel panel, ColorSelectListener callback, AlertDialog dialog) {
        this.panel = panel;
        this.callback = callback;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View btn) {
        // The color is read from the panel at tap time, so a color saved earlier by a long press
        // on this button is already seen; an id not in the panel's list maps to slot 0.
        int index = this.panel.indexOfButton(btn.getId());
        int color = this.panel.colors[index];
        this.callback.onColorSelected(btn, color);
        this.dialog.dismiss();
    }
};
