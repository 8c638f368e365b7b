package dormerix.daycounter;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.a.a;
import android.support.v7.a.f;

/**
 * activity, prefs and actionBar stay null until a subclass has called super.onCreate.
 */
public class BaseActivity extends f
{

    public Activity activity = null;
    public SharedPreferences prefs = null;
    public a actionBar = null;
    /**
     * Initializes the UI.
     *
     * @param savedInstanceState the saved instance state
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        activity = this;
        prefs = this.getSharedPreferences("PREF_FILE", MODE_PRIVATE);
        actionBar  = this.g();
    }
}
