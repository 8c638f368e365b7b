// Stand-in for the support library's activity base under its shortened name, android.support.v7.a.f:
// no registry serves it. It is android.app.Activity, and g() hands out the platform action bar.
package android.support.v7.a;

import android.app.Activity;

public class f extends Activity
{
    public a g()
    {
        return new a(getActionBar());
    }
}
