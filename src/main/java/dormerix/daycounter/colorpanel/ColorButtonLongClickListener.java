/*
 * Opens a color picker when a palette button is long-pressed, starting from that slot's current
 * color. The result goes to a ColorPickCallback, which holds this listener and the slot index and
 * reaches the panel, context and buttons array through it.
 */
package dormerix.daycounter.colorpanel;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import dormerix.daycounter.colorpicker.ColorPickerDialog;

class ColorButtonLongClickListener implements View.OnLongClickListener {
    final ColorPanel panel;
    final Context context;
    final Button[] buttons;
    
    ColorButtonLongClickListener(ColorPanel panel, Context context, Button[] buttons) {
        this.panel = panel;
        this.context = context;
        this.buttons = buttons;
    }

    @Override
    public boolean onLongClick(View btn) {
        int index = this.panel.indexOfButton(btn.getId());
        int initialColor = this.panel.colors[index];

        ColorPickerDialog dialog = new ColorPickerDialog(this.context, initialColor, new ColorPickCallback(this, index));
        dialog.show();
        // Returning true consumes the long press, so the button's click listener does not also
        // fire and close the color dialog.
        return true;
    }
};
