/*
 * Builds an AlertDialog around a preview strip and three 0-255 sliders, one per colour channel.
 * The class listens to its own sliders and recolours the preview on every move. It also listens to
 * the dialog's buttons and cancel, and forwards the outcome to the ColorPickerListener. getColor()
 * reads the sliders whenever it is called, so the colour is never stored apart from them.
 */
package dormerix.daycounter.colorpicker;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import dormerix.daycounter.R;

/**
 * A colour picker: red, green and blue sliders under a preview of the colour. Confirm hands the
 * colour to the listener, cancel (or back) tells it nothing was picked.
 */
public class ColorPickerDialog implements SeekBar.OnSeekBarChangeListener, DialogInterface.OnClickListener,
        DialogInterface.OnCancelListener
{
    private final AlertDialog dialog;
    private final ColorPickerListener listener;
    private final TextView preview;
    /**
     * Index 0 is red, 1 green, 2 blue, matching channels and getColor().
     */
    private final SeekBar[] bars = new SeekBar[3];

    public ColorPickerDialog(Context context, int initialColor, ColorPickerListener listener)
    {
        this.listener = listener;
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        preview = new TextView(context);
        preview.setHeight(120);
        layout.addView(preview);
        int[] channels = {Color.red(initialColor), Color.green(initialColor), Color.blue(initialColor)};
        for (int i = 0; i < bars.length; i++)
        {
            bars[i] = new SeekBar(context);
            bars[i].setMax(255);
            // Progress is set before the listener is attached, so no callback reaches getColor()
            // while later bars are still null; the preview is coloured once after the loop.
            bars[i].setProgress(channels[i]);
            bars[i].setOnSeekBarChangeListener(this);
            layout.addView(bars[i]);
        }
        preview.setBackgroundColor(getColor());
        dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.colorpanel)
                .setView(layout)
                .setPositiveButton(R.string.confirm, this)
                .setNegativeButton(R.string.cancel, this)
                .setOnCancelListener(this)
                .create();
    }

    public AlertDialog getDialog()
    {
        return dialog;
    }

    public void show()
    {
        dialog.show();
    }

    /**
     * The opaque colour the sliders stand at.
     */
    public int getColor()
    {
        // Color.rgb always sets alpha to 255, so any alpha in initialColor is not kept.
        return Color.rgb(bars[0].getProgress(), bars[1].getProgress(), bars[2].getProgress());
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
        preview.setBackgroundColor(getColor());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {
    }

    @Override
    public void onClick(DialogInterface d, int which)
    {
        // Any button other than confirm, meaning cancel, reports onCancel.
        if (which == DialogInterface.BUTTON_POSITIVE)
        {
            listener.onColorPicked(this, getColor());
        }
        else
        {
            listener.onCancel(this);
        }
    }

    /**
     * Back or a touch outside cancels the dialog; a button press dismisses it instead, so each way
     * out reaches the listener once.
     */
    @Override
    public void onCancel(DialogInterface d)
    {
        listener.onCancel(this);
    }
}
