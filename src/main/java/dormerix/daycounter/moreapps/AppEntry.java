/*
 * Holds one listed app: a drawable resource id for its icon, a display name, a short intro and a
 * package name.
 */
package dormerix.daycounter.moreapps;

public class AppEntry
{
	String	name, intro, packageName;
	int icon;
	
	AppEntry(int picId, String name, String intro, String packageName)
	{
		this.icon = picId;
		this.name = name;
		this.intro = intro;
		this.packageName = packageName;
	}
	
	
}
