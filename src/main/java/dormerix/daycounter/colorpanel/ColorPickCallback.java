/*
 * Receives the outcome of a palette button's color picker. A picked color is written in order to
 * the colortable row for the slot, the panel's colors array that later taps read, and the button's
 * background. Either outcome dismisses only the picker's dialog, so the color dialog stays open.
 */
package dormerix.daycounter.colorpanel;

import dormerix.daycounter.colorpicker.ColorPickerDialog;
import dormerix.daycounter.colorpicker.ColorPickerListener;
import dormerix.daycounter.database.ColorDao;

class ColorPickCallback implements ColorPickerListener {
    final ColorButtonLongClickListener listener;
    final int position;
    
    ColorPickCallback(ColorButtonLongClickListener listener, int position) {
        this.listener = listener;
        this.position = position;
    }
    
    @Override
    public void onCancel(ColorPickerDialog dialog) {
        dialog.getDialog().dismiss();
    }

    @Override
    public void onColorPicked(ColorPickerDialog dialog, int color) {
        ColorDao.updateColor(this.listener.context, this.position, color);
        this.listener.panel.colors[this.position] = color;
        this.listener.buttons[this.position].setBackgroundColor(color);
        dialog.getDialog().dismiss();
    }
};
