/*
 * Tests PrefsSerializer, which copies the app's "PREF_FILE" preferences to a file and back.
 * Loading replaces all preferences and accepts only boolean, float, int, long and string values; a
 * file that holds any other class is refused as a whole. Each test writes to a new file in its own
 * temporary folder.
 */
package dormerix.daycounter.backuprecover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PrefsSerializerTest
{
    /**
     * The rule creates a fresh folder for every test and deletes it afterwards, so saved files
     * never carry over.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The same preference file the app uses, so the serializer reads and writes exactly what these
     * assertions inspect.
     */
    private final SharedPreferences prefs = context.getSharedPreferences("PREF_FILE", Context.MODE_PRIVATE);

    /** Booleans, floats, ints, longs and strings come back; a string set is skipped; other keys go. */
    @Test
    public void restoresListedTypesOnly() throws Exception
    {
        // 1L << 40 (1,099,511,627,776) does not fit in an int, so it only comes back equal if it
        // is stored and restored as a long.
        prefs.edit().putBoolean("b", true).putFloat("f", 1.5f).putInt("i", 7).putLong("l", 1L << 40)
                .putString("s", "x").putStringSet("set", new HashSet<>(Arrays.asList("a"))).commit();
        File file = tmp.newFile();
        assertTrue(PrefsSerializer.savePreferences(context, file));
        // After saving, a changed value (i=8) and an extra key ("other") are put in, so the load
        // must overwrite the first and remove the second.
        prefs.edit().clear().putInt("i", 8).putString("other", "y").commit();

        assertTrue(PrefsSerializer.loadPreferences(context, file));
        assertTrue(prefs.getBoolean("b", false));
        assertEquals(1.5f, prefs.getFloat("f", 0), 0);
        assertEquals(7, prefs.getInt("i", 0));
        assertEquals(1L << 40, prefs.getLong("l", 0));
        assertEquals("x", prefs.getString("s", ""));
        // Exactly the five saved keys are left: "set" is not restored and "other" is gone.
        assertEquals(new HashSet<>(Arrays.asList("b", "f", "i", "l", "s")), prefs.getAll().keySet());
    }

    /** A class not on the list (here Double) fails the load and leaves the preferences as they were. */
    @Test
    public void refusesUnlistedClass() throws Exception
    {
        prefs.edit().putInt("i", 7).commit();
        // The file is written by hand as a serialized HashMap, with one allowed Integer and one
        // Double.
        HashMap<String, Object> map = new HashMap<>();
        map.put("i", 8);
        map.put("d", 2.5);
        File file = tmp.newFile();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file)))
        {
            out.writeObject(map);
        }

        // The load returns false, and i is still 7, not 8, so none of the file's values is applied
        // when any one of them is refused.
        assertFalse(PrefsSerializer.loadPreferences(context, file));
        assertEquals(Collections.singletonMap("i", 7), prefs.getAll());
    }
}
