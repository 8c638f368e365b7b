/*
 * Callback that receives a chosen color as an int.
 */
package dormerix.daycounter.setting;

public interface ColorSelectedCallback {
	void onColorSelected(int color);
}
