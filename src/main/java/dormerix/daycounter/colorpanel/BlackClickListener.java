/*
 * Handles a tap on the black button of the color dialog. It reports Color.BLACK and the tapped
 * view to the caller's ColorSelectListener, then dismisses the dialog that ColorPanel built.
 */
package dormerix.daycounter.colorpanel;

import android.app.AlertDialog;
import android.graphics.Color;
import android.view.View;

class BlackClickListener implements View.OnClickListener {
    final ColorPanel panel;
    final ColorSelectListener callback;
    final AlertDialog dialog;
    
    BlackClickListener(ColorPanel panel, ColorSelectListener callback, AlertDialog dialog) {
        this.panel = panel;
        this.callback = callback;
        this.dialog = dialog;
    }
    @Override
    public void onClick(View btn) {
        this.callback.onColorSelected(btn, Color.BLACK);
        this.dialog.dismiss();
    }
};
