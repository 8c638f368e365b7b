/*
 * Holds one photo source entry: an icon resource id and its label.
 */
package dormerix.daycounter.events;

public class PhotoSourceItem {
    public int imageResId;
    public String label;

    public PhotoSourceItem(final int imageResId, final String label) {
        this.imageResId = imageResId;
        this.label = label;
    }
}
