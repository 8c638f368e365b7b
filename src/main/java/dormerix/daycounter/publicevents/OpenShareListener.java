/*
 * Click handler for the share button of the public events screen. It opens ShareEventActivity with
 * an explicit intent that carries no extras.
 */
package dormerix.daycounter.publicevents;

import android.content.Intent;
import android.view.View;

class OpenShareListener implements View.OnClickListener
{
	final PublicEventsActivity activity;
	
	OpenShareListener(PublicEventsActivity act)
	{
		activity = act;
	}
	@Override
	public void onClick(View v)
	{
		Intent intent=new Intent();
		intent.setClass(activity, ShareEventActivity.class);
		activity.startActivity(intent);
		
	}

}
