// Stand-in for the support library's action bar under its shortened name, android.support.v7.a.a:
// no registry serves it. Each call hands on to the platform ActionBar.
package android.support.v7.a;

import android.app.ActionBar;
import android.graphics.drawable.Drawable;

public class a
{
    private final ActionBar bar;

    a(ActionBar bar)
    {
        this.bar = bar;
    }

    public void a(Drawable background)
    {
        bar.setBackgroundDrawable(background);
    }

    public void a(int navigationMode)
    {
        bar.setNavigationMode(navigationMode);
    }

    public void a(boolean showHome)
    {
        bar.setDisplayShowHomeEnabled(showHome);
    }

    public void b(boolean homeAsUp)
    {
        bar.setDisplayHomeAsUpEnabled(homeAsUp);
    }
}
