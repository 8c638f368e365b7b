/*
 * Form for suggesting a public event by email. onCreate sets up the optional action bar, finds the
 * form fields, applies a font and a color scheme chosen by platform version, and wires the button
 * to ShareSubmitListener. On click, buildBody turns the picked date into a date key and joins the
 * fields into key=value lines. sendMail then hands that text to a mail app through a mailto SENDTO
 * intent. hasActionBar records whether the up button was set up, and the home item finishes the
 * screen only when it is true.
 */
package dormerix.daycounter.publicevents;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import dormerix.daycounter.DayCounterUtils;
import dormerix.daycounter.R;

public class ShareEventActivity extends Activity
{
	private EditText	nameEdit, photoUrlEdit, urlEdit, nicknameEdit;
	private boolean		hasActionBar;
	private DatePicker	datePicker;
	private Button		shareButton;

	/**
	 * Fields are joined in a fixed order, separated by blank lines, with the typed text placed as
	 * it is. For a name of Party, the body begins with eventname=Party, followed by a blank line
	 * and eventdate= plus the date key.
	 */
	final String buildBody()
	{
		// DatePicker months run from 0 to 11, so one is added to pass toDateKey a month from 1 to
		// 12.
		int date = DayCounterUtils.toDateKey(datePicker.getYear(), datePicker.getMonth() + 1, datePicker.getDayOfMonth());
		String result = "eventname=" + nameEdit.getEditableText().toString();
		result += "\n\neventdate=" + date;
		result += "\n\nphotourl=" + photoUrlEdit.getEditableText().toString();
		result += "\n\nurl=" + urlEdit.getEditableText().toString();
		result += "\n\nnickname=" + nicknameEdit.getEditableText().toString();
		return result;
	}

	/**
	 * Send mail to developer.
	 */
	final void sendMail(String content)
	{
		// If no app can handle the mailto intent, startActivity throws ActivityNotFoundException
		// and the catch shows a toast instead.
		try
		{
			Uri uri = Uri.parse("mailto:events@mail.example");
			Intent it = new Intent(Intent.ACTION_SENDTO, uri);
			// The subject and body go in as extras, while the recipient comes from the mailto uri.
			it.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.shareevent_subject));
			it.putExtra(Intent.EXTRA_TEXT, content);
			startActivity(it);
		}
		catch (Exception e)
		{
			Toast.makeText(this, R.string.mailfail, Toast.LENGTH_SHORT).show();
		}
	}

	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		hasActionBar = false;
		// getActionBar exists only from Honeycomb on, and it can still return null, which leaves
		// hasActionBar false.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			ActionBar actionBar = getActionBar();
			if (actionBar != null)
			{
				hasActionBar = true;
				actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
				actionBar.setDisplayHomeAsUpEnabled(true);
				actionBar.setDisplayShowHomeEnabled(false);
			}
		}

		setContentView(R.layout.activity_shareevents);

		shareButton = (Button) findViewById(R.id.btn_shareevent);
		shareButton.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf"));

		datePicker = (DatePicker) findViewById(R.id.datepicker);

		nameEdit = (EditText) findViewById(R.id.et_eventname);
		nameEdit.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf"));

		photoUrlEdit = (EditText) findViewById(R.id.et_photourl);
		photoUrlEdit.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf"));

		urlEdit = (EditText) findViewById(R.id.et_url);
		urlEdit.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf"));

		nicknameEdit = (EditText) findViewById(R.id.et_nickname);
		nicknameEdit.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf"));

		TextView descView = (TextView) findViewById(R.id.tv_shareeventdesc);
		descView.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf"));

		TextView tv=(TextView)findViewById(R.id.tv_eventname);
		tv.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf"));
		
		tv=(TextView)findViewById(R.id.tv_eventdate);
		tv.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf"));
		
		tv=(TextView)findViewById(R.id.tv_photourl);
		tv.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf"));
		
		tv=(TextView)findViewById(R.id.tv_url);
		tv.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf"));
		
		tv=(TextView)findViewById(R.id.tv_nickname);
		tv.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Roboto-Light.ttf"));
		
		

		// The root view is needed only for setting its background color below.
		RelativeLayout root = (RelativeLayout) findViewById(R.id.rootview);
		shareButton.setOnClickListener(new ShareSubmitListener(this));
		// Honeycomb and newer get an explicit background plus text colors for every field and
		// label; older versions change only the background.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
		{
			root.setBackgroundColor(0xff000000);
			descView.setTextColor(Color.parseColor("#B0E2FF"));
			shareButton.setTextColor(Color.parseColor("#FFBBFF"));
			
			nameEdit.setTextColor(Color.parseColor("#EBEBEB"));
			photoUrlEdit.setTextColor(Color.parseColor("#EBEBEB"));
			urlEdit.setTextColor(Color.parseColor("#EBEBEB"));
			nicknameEdit.setTextColor(Color.parseColor("#EBEBEB"));
			
			tv=(TextView)findViewById(R.id.tv_eventname);
			tv.setTextColor(Color.parseColor("#D9D9D9"));
			tv=(TextView)findViewById(R.id.tv_eventdate);
			tv.setTextColor(Color.parseColor("#D9D9D9"));
			tv=(TextView)findViewById(R.id.tv_photourl);
			tv.setTextColor(Color.parseColor("#D9D9D9"));
			tv=(TextView)findViewById(R.id.tv_url);
			tv.setTextColor(Color.parseColor("#D9D9D9"));
			tv=(TextView)findViewById(R.id.tv_nickname);
			tv.setTextColor(Color.parseColor("#D9D9D9"));
		}
		else
		{
			root.setBackgroundColor(Color.parseColor("#C1FFC1"));
			
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{

		switch (item.getItemId())
		{
		case android.R.id.home:
			// Without an action bar there is no up button, so the home item is ignored.
			if (hasActionBar)
				finish();
			break;

		default:
		}//switch
		// Every item is reported as handled, whatever its id.
		return true;
	}

	@Override
	public void onResume()
	{
		super.onResume();

	}

}
