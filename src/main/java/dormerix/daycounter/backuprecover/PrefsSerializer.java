/*
 * Saves the whole PREF_FILE preferences map to a file with Java serialization and reads it back,
 * so the ".xml" file the backup code writes holds a Java object stream, not XML. Loading resolves
 * only the classes in PREFERENCE_CLASSES and rewrites every preference of a supported type in a
 * single commit.
 */
package dormerix.daycounter.backuprecover;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class PrefsSerializer {
    /**
     * Holds the allow-list that resolveClass checks for each class in the stream. Number is listed
     * because reading an Integer, Long or Float also resolves their superclass; any other class
     * fails the read with InvalidClassException.
     */
    private static final List<String> PREFERENCE_CLASSES = Arrays.asList(
            "java.util.HashMap",
            "java.util.HashSet",
            "java.lang.String",
            "java.lang.Number",
            "java.lang.Boolean",
            "java.lang.Float",
            "java.lang.Integer",
            "java.lang.Long" );

    /**
     * Writes every PREF_FILE entry. Returns false on any error, and the stream is still flushed
     * and closed, the file stream also when the header or the flush fails.
     */
    public static boolean savePreferences( Context context, File target )
    {
        FileOutputStream file = null;
        ObjectOutputStream output = null;
        boolean ret = true;
        try
        {
            file = new FileOutputStream( target );
            output = new ObjectOutputStream( file );
            SharedPreferences pref = context.getSharedPreferences( 
            		"PREF_FILE", 
            		Context.MODE_PRIVATE );
            
            // The map is written as a single object; loadPreferences can read it back only if its
            // class is HashMap, the one map class on the allow-list.
            output.writeObject( pref.getAll() );
        } 
        catch ( Exception e ) 
        {
        	ret = false;
        } 
        finally 
        {
            try 
            {
                if ( output != null ) 
                {
                    // Flushing before the close pushes buffered object data through to the file
                    // stream.
                    output.flush();
                    output.close();
                }
            } 
            catch ( IOException ignore )
            { }
            try 
            {
                if ( file != null ) 
                    file.close();
            } 
            catch ( IOException ignore )
            { }
        }
        return ret;
    }

    public static boolean loadPreferences( Context context, File source )
    {
        FileInputStream file = null;
        ObjectInputStream input = null;
    	boolean ret = true;

        try 
        {
            file = new FileInputStream( source );
            input = new ObjectInputStream( file )
            {
                @Override
                protected Class<?> resolveClass( ObjectStreamClass desc )
                        throws IOException, ClassNotFoundException
                {
                    // Rejects a class before it is loaded, so reading stops before any object of
                    // that type is built.
                    if ( !PREFERENCE_CLASSES.contains( desc.getName() ))
                        throw new InvalidClassException( desc.getName() );
                    return super.resolveClass( desc );
                }
            };
            SharedPreferences.Editor prefEdit = context.getSharedPreferences( 
            		"PREF_FILE", 
            		Context.MODE_PRIVATE ).edit();
            
            // The clear and the puts take effect only at commit. If the read or a cast throws,
            // commit is skipped and the current preferences stay as they were.
            prefEdit.clear();
            @SuppressWarnings("unchecked")
            
            Map<String, ?> entries = (Map<String, ?>)input.readObject();
            
            for ( Map.Entry<String, ?> entry : entries.entrySet() ) 
            {
                Object v = entry.getValue();
                String key = entry.getKey();
                               
                // For example, a saved map {"x": true, "n": 3} gives putBoolean("x", true) and
                // putInt("n", 3); values of any other type are not written back.
                if ( v instanceof Boolean )
                    prefEdit.putBoolean( key, ((Boolean) v).booleanValue() );
                else if ( v instanceof Float )
                    prefEdit.putFloat( key, ((Float) v).floatValue() );
                else if ( v instanceof Integer )
                    prefEdit.putInt( key, ((Integer) v).intValue() );
                else if ( v instanceof Long )
                    prefEdit.putLong( key, ((Long) v).longValue() );
                else if ( v instanceof String )
                    prefEdit.putString( key, ((String) v ));
            }
            
            // commit writes synchronously. Its result is not checked, so ret stays true once this
            // line runs.
            prefEdit.commit();
        }
        catch ( Exception e ) 
        {
            ret = false;
        } 
        finally 
        {
            try 
            {
                if ( input != null )
                {
                    input.close();
                }
                // Still open when the stream header could not be read.
                if ( file != null )
                    file.close();
            } 
            catch ( Exception ignore )
            { }
        }
        return ret;
    }

}
