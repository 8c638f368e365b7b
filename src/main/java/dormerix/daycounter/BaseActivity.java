/*
 * Base for the app's activities: onCreate keeps the activity itself, the private "PREF_FILE"
 * preferences and the action bar in public fields, so subclasses and their helper classes can use
 * them after calling super.onCreate.
 */
package dormerix.daycounter;

import android.app.ActionBar;
import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;

public class BaseActivity extends Activity
{

    public Activity activity = null;
    public SharedPreferences prefs = null;
    public ActionBar actionBar = null;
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
        actionBar  = this.getActionBar();
    }
}
