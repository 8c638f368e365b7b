/*
 * Callback for ColorPickerDialog; both methods pass the dialog back, so one listener can tell
 * pickers apart.
 */
package dormerix.daycounter.colorpicker;

/**
 * Hears whether the user confirmed a colour in the picker or cancelled it.
 */
public interface ColorPickerListener
{
    void onCancel(ColorPickerDialog dialog);

    void onColorPicked(ColorPickerDialog dialog, int color);
}
