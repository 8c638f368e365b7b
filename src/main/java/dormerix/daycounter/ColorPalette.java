/*
 * Constant, fully opaque ARGB colors: three single colors and three two-color pairs.
 */
package dormerix.daycounter;

public class ColorPalette
{
    public final static int[] colors =
    {
        0xffffbbff,
        0xffffdead,
        0xffbbffff
    };

    public final static int[][] colorPairs =
    {
        {0xffff44aa, 0xffffb7dd },
        {0xffff8800, 0xffffddaa },
        {0xff00bbff, 0xff99ffff }
    };
}
