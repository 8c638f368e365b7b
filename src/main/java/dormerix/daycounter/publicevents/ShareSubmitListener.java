/*
 * Send button handler. It builds the body from the current form values and passes it to sendMail,
 * which opens a mail app.
 */
package dormerix.daycounter.publicevents;

import android.view.View;

class ShareSubmitListener implements View.OnClickListener
{
	final ShareEventActivity	activity;

	ShareSubmitListener(ShareEventActivity act)
	{
		activity=act;
	}

	@Override
	public void onClick(View v)
	{
		String body = activity.buildBody();
		activity.sendMail(body);
	}

}
