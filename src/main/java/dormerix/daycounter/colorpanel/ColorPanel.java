/*
 * Builds and shows the color dialog: a black button, a white button and 24 palette buttons whose
 * colors are loaded through ColorDao. Each button gets its own listener holding this panel, the
 * caller's ColorSelectListener and the dialog. A tap reports a color and closes the dialog, while
 * a long press on a palette button opens a picker that saves a new color. The colors array is
 * state shared with those listeners: showColorDialog fills it, and the listeners read and write it
 * by slot through indexOfButton.
 */
package dormerix.daycounter.colorpanel;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import dormerix.daycounter.R;
import dormerix.daycounter.database.ColorDao;

public class ColorPanel {
    /**
     * Palette button ids in slot order; slot i here is row i of colortable, entry i of colors and
     * entry i of the buttons array.
     */
    private final int[] colorButtonIds = new int[] {
        R.id.btn_color1,  R.id.btn_color2,  R.id.btn_color3,  R.id.btn_color4,  R.id.btn_color5,  R.id.btn_color6,
        R.id.btn_color7,  R.id.btn_color8,  R.id.btn_color9,  R.id.btn_color10, R.id.btn_color11, R.id.btn_color12,
        R.id.btn_color13, R.id.btn_color14, R.id.btn_color15, R.id.btn_color16, R.id.btn_color17, R.id.btn_color18,
        R.id.btn_color19, R.id.btn_color20, R.id.btn_color21, R.id.btn_color22, R.id.btn_color23, R.id.btn_color24
    };
    int[] colors;

    final int indexOfButton(int btnId) {
        for (int i=0; i<this.colorButtonIds.length; ++i)
            if (btnId == this.colorButtonIds[i])
                return i;
        // An id not in the list falls back to slot 0.
        return 0;
    }

    public void showColorDialog(Context ctx, final ColorSelectListener callback) {
        final AlertDialog dialog = new AlertDialog.Builder(ctx).create();
        dialog.setTitle(R.string.colorpanel);
        View layout = LayoutInflater.from(ctx).inflate(R.layout.dialog_color, null);
        layout.setBackgroundColor(Color.parseColor("#CCCCCC"));

        Button btnBlack = (Button) layout.findViewById(R.id.btn_black);
        btnBlack.setOnClickListener(new BlackClickListener(this, callback, dialog));
        Button btnWhite = (Button) layout.findViewById(R.id.btn_white);
        btnWhite.setOnClickListener(new WhiteClickListener(this, callback, dialog));

        Button colorBtns[] = new Button[this.colorButtonIds.length];
        this.colors = ColorDao.loadColors(ctx);
        for (int i=0; i<this.colorButtonIds.length; ++i) {
            colorBtns[i] = (Button) layout.findViewById(this.colorButtonIds[i]);
            colorBtns[i].setBackgroundColor(this.colors[i]);
            colorBtns[i].setOnClickListener(new ColorButtonClickListener(this, callback, dialog));
            colorBtns[i].setOnLongClickListener(new ColorButtonLongClickListener(this, ctx, colorBtns));
        }
        dialog.setView(layout);
        dialog.show();
    }
}
