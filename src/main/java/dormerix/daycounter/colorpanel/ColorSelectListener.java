/*
 * Receives the tapped button and the chosen color from the color dialog.
 */
package dormerix.daycounter.colorpanel;

import android.view.View;

public interface ColorSelectListener {
    public void onColorSelected(View btn, int color);
}
