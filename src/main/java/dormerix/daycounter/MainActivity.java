/*
 * Shows one saved event at a time as a full-screen countdown. onResume loads the backgrounds and
 * events and picks the event to show: the one named by the launching intent, or else the one saved
 * in onPause. showEvent then fills in the title, date, digit images, photo, link and background.
 * The arrow and swipe listeners move the shared currentIndex through events with wrap-around and
 * call showEvent again. onCreate also forwards shared text to the event list, keeps launch
 * counters in preferences and shows the new-version dialog once per upgrade. onDestroy reschedules
 * the alarms and may start a background backup.
 */
package dormerix.daycounter;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import dormerix.daycounter.backuprecover.AutoBackupThread;
import dormerix.daycounter.backuprecover.BackupRecoverActivity;
import dormerix.daycounter.database.BackgroundDao;
import dormerix.daycounter.database.BackgroundRecord;
import dormerix.daycounter.database.EventDao;
import dormerix.daycounter.database.EventInfo;
import dormerix.daycounter.events.EventEditActivity;
import dormerix.daycounter.events.EventMainActivity;
import dormerix.daycounter.moreapps.MoreAppsActivity;
import dormerix.daycounter.photo.EventPhotoHelper;
import dormerix.daycounter.publicevents.PublicEventsActivity;
import dormerix.daycounter.setting.SettingActivity;

public class MainActivity extends BaseActivity
{
    private RelativeLayout rootLayout = null;
    private LinearLayout eventInfoLayout = null;
    private ImageView arrowLeft = null;
    private ImageView arrowRight = null;
    private TextView titleText = null;
    private TextView endTitleText = null;
    private TextView dateText = null;
    private LinearLayout daysContainer = null;
    private TextView daysText = null;
    private LinearLayout photoLayout = null;
    private TextView urlText = null;
    private TextView indexText = null;
    private ScrollView scrollView = null;
    private LinearLayout progressLayout = null;
    /**
     * Background styles from BackgroundDao. showEvent indexes 0, 1 and 2 for past, today and
     * future events, so at least three must be loaded.
     */
    private BackgroundRecord[] styles = null;
    /**
     * Style last applied by showEvent, which shareScreenshot reuses for the screenshot background.
     */
    private BackgroundRecord currentStyle = null;
    /**
     * Raw list of EventInfo, reloaded on each resume. It is package-visible so the navigation
     * listeners can read its size and items.
     */
    ArrayList events = null; // array of EventInfo
    /**
     * Position of the shown event in events. findEventById sets it and the listeners move it,
     * wrapping so that it stays within 0..size-1.
     */
    int currentIndex = 0;
    public EventInfo currentEvent = null;
    private long currentEventId = 0;
    /**
     * Event id from the launching intent, or -1 when there is none.
     */
    private long intentEventId = -1;

    /**
     * Digit drawables indexed by the digit's value, so digitImages[7] is the image for 7.
     */
    private final static int[] digitImages = {R.drawable.number0,
                                              R.drawable.number1,
                                              R.drawable.number2,
                                              R.drawable.number3,
                                              R.drawable.number4,
                                              R.drawable.number5,
                                              R.drawable.number6,
                                              R.drawable.number7,
                                              R.drawable.number8,
                                              R.drawable.number9};
    /**
     * Holds what AdFactory returns, which is null with the AdFactory shown.
     */
    private AdView adView;
    /**
     * Initializes the UI.
     *
     * @param savedInstanceState the saved instance state
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        adView = AdFactory.createAdView(this, prefs);

        Intent i = getIntent();
        String action = i.getAction();
        // Text shared from another app (ACTION_SEND) is passed as EXTRA_URL to the event list,
        // which starts in a new task. The rest of onCreate still runs afterwards.
        if (action != null && action.equals(Intent.ACTION_SEND))
        {
            String url = i.getStringExtra(Intent.EXTRA_TEXT);
            Intent addIntent = new Intent();
            addIntent.setClass(activity, EventMainActivity.class);
            addIntent.putExtra("EXTRA_URL", url);
            // FLAG_ACTIVITY_CLEAR_TASK exists only from Honeycomb on, so older releases use
            // CLEAR_TOP instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            {
                addIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
            else
            {
                addIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            }
            startActivity(addIntent);
        }

        intentEventId = i.getLongExtra("EXTRA_EVENTID", -1);

        // Opens the same preference file that BaseActivity already opened.
        prefs = getSharedPreferences("PREF_FILE", MODE_PRIVATE);

        rootLayout = (RelativeLayout)findViewById(R.id.rootview);
        arrowLeft = (ImageView)findViewById(R.id.iv_arrowleft);
        arrowLeft.setOnClickListener(new PrevEventListener(this));
        arrowRight = (ImageView)findViewById(R.id.iv_arrowright);
        arrowRight.setOnClickListener(new NextEventListener(this));
        titleText = (TextView)findViewById(R.id.tv_eventname);
        // Every text view gets Roboto Light from assets, and each call creates its own Typeface.
        titleText.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/Roboto-Light.ttf"));
        endTitleText = (TextView)findViewById(R.id.tv_eventname_end);
        endTitleText.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/Roboto-Light.ttf"));
        daysContainer = (LinearLayout)findViewById(R.id.ll_days);
        daysText = (TextView)findViewById(R.id.tv_days_convert);
        daysText.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/Roboto-Light.ttf"));
        dateText = (TextView)findViewById(R.id.tv_eventdate);
        dateText.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/Roboto-Light.ttf"));
        photoLayout = (LinearLayout)findViewById(R.id.ll_photo);
        urlText = (TextView)findViewById(R.id.tv_url);
        urlText.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/Roboto-Light.ttf"));
        indexText = (TextView)findViewById(R.id.tv_eventindex);
        indexText.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/Roboto-Light.ttf"));
        eventInfoLayout = (LinearLayout)findViewById(R.id.eventinfomain);

        scrollView = (ScrollView)findViewById(R.id.sv_eventinfo);
        // Swipes on the scroll view step through events just like the arrow buttons.
        scrollView.setOnTouchListener(new SwipeEventListener(this, this));

        progressLayout = (LinearLayout)findViewById(R.id.ll_progress);
        TextView progressText = (TextView)findViewById(R.id.tv_progress);
        progressText.setTypeface(Typeface.createFromAsset(this.getAssets(), "fonts/Roboto-Light.ttf"));

        SharedPreferences.Editor editor = prefs.edit();
        // Clears the auto-backup flag on every launch. onDestroy starts a backup only if the flag
        // has been set to true again before it runs.
        editor.putBoolean("PREF_AUTOBACKUP", false);

        int count = prefs.getInt("PREF_OPENCOUNT", 0);
        // Counts launches of this screen.
        editor.putInt("PREF_OPENCOUNT", count + 1);

        long startTime = prefs.getLong("PREF_STARTTIME", 0);
        // The start time is written only when none is stored (0). The local startTime keeps the
        // old value for the upgrade check below.
        if (startTime == 0)
        {
            editor.putLong("PREF_STARTTIME", Calendar.getInstance().getTimeInMillis());
        }
        editor.commit();

        int versionCode = prefs.getInt("PREF_VERSIONCODE", 0);
        int currentVersionCode = getVersionCode();

        // A stored code lower than the installed one (the stored default is 0) marks the first run
        // after install or upgrade. showNewVersionDialog stores the new code, so this block runs
        // once per version.
        if (versionCode < currentVersionCode)
        {
            // run once after first time upgrade the app from previous version
            long nowTime = Calendar.getInstance().getTimeInMillis();
            // If at least 33,200,000 ms have passed since startTime, it is moved to 28,000,000 ms
            // before now. A startTime of 0 from a first launch always passes this test.
            if (nowTime - startTime >= 33200000L)
            {
                SharedPreferences.Editor editor2 = prefs.edit();
                editor2.putLong("PREF_STARTTIME", nowTime - 28000000L);
                editor2.commit();
            }
            showNewVersionDialog(currentVersionCode);
        }
    }
    /**
     * Create options menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * Cleanup.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        if (prefs.getBoolean("PREF_AUTOBACKUP", false))
        {
            // start a thread to do backup, do not wait it to complete
            Thread thread = new AutoBackupThread(this);
            thread.start();
        }

        // Each destroy reschedules the alarm from the current time and then the midnight update,
        // with a 100 ms pause in between. An interrupted sleep is ignored.
        DayCounterUtils.scheduleAlarm(this, Calendar.getInstance(), false);
        try
        {
            Thread.sleep(100);
        }
        catch (Exception ex)
        {
            // ignore
        }

        DayCounterUtils.scheduleMidnightUpdate(this);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // save current event id to preferences
        SharedPreferences.Editor editor = prefs.edit();
        // Stores the id of the event at currentIndex so that onResume can reopen it. This relies
        // on onResume having loaded a non-empty events list.
        editor.putLong("PREF_LAST_EVENT", ((EventInfo)events.get(currentIndex)).id);
        editor.commit();

        // Cleared so that later resumes show the saved last event and not the intent's event
        // again.
        intentEventId = -1;
    }

    @Override
    public void onResume()
    {
        super.onResume();

        DayCounterUtils.loadAdView(this, prefs, R.id.adview);

        // Colors and font sizes are re-read on every resume, so values changed by other screens
        // show on return. setTextSize takes sp, with defaults of 24 for the title, 20 for the date
        // and day text, and 16 for the link.
        int actionBarBG = prefs.getInt("PREF_ACTIONBARBG", Color.parseColor("#EB87EA"));
        actionBar.setBackgroundDrawable(new ColorDrawable(actionBarBG));

        int fsTitle = prefs.getInt("PREF_FS_TITLE", 24);
        int fsDate = prefs.getInt("PREF_FS_DATE", 20);
        int fsUrl = prefs.getInt("PREF_FS_URL", 16);

        titleText.setTextSize(fsTitle);
        endTitleText.setTextSize(fsTitle);
        dateText.setTextSize(fsDate);
        daysText.setTextSize(fsDate);
        urlText.setTextSize(fsUrl);

        // Styles and events are reloaded on every resume so that edits made in other screens
        // appear. findEventById then recomputes currentIndex.
        styles = BackgroundDao.loadAll(this);
        events = EventDao.loadAllEvents(this);
        // An id from the intent takes priority over the saved last event. If no event has the
        // saved id (0 when nothing is saved), the first event is shown.
        if (intentEventId == -1)
        {
            currentEventId = prefs.getLong("PREF_LAST_EVENT", 0);
        }
        else
        {
            currentEventId = intentEventId;
        }
        currentEvent = findEventById(currentEventId);
        showEvent(currentEvent);
    }

    /**
     * Handle click event of Main Activity menu.
     *
     * @param item the clicked menu .
     *
     * @return false to allow normal menu processing to proceed, true to
     * consume it here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.action_shareevent: // Send screen-shot
                // Any exception while preparing the screenshot shows a failure toast instead of
                // crashing.
                try
                {
                    shareScreenshot();
                }
                catch (Exception ex)
                {
                    Toast.makeText(activity, R.string.sendscreenshotfail, Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.action_addevent:
                Intent addIntent = new Intent();
                addIntent.setClass(activity, EventEditActivity.class);
                // The edit screen is given event id 0.
                addIntent.putExtra("EXTRA_EVENTID", 0L);
                startActivity(addIntent);
                break;
            case R.id.action_eventlist:
                Intent intent = new Intent();
                intent.setClass(activity, EventMainActivity.class);
                // An empty EXTRA_URL, unlike the shared text that onCreate forwards.
                intent.putExtra("EXTRA_URL", "");
                startActivity(intent);
                break;
            case R.id.action_settings:
                Intent settingsIntent = new Intent();
                settingsIntent.setClass(this, SettingActivity.class);
                startActivity(settingsIntent);
                break;
            case R.id.action_backuprecover:
                Intent backupIntent = new Intent();
                backupIntent.setClass(this, BackupRecoverActivity.class);
                startActivity(backupIntent);
                break;
            case R.id.action_references:
                DayCounterUtils.showDialogRes(MainActivity.this, R.string.references, R.string.used_libraries);
                break;
            case R.id.action_newversion:
                // Passing 0 shows the dialog without storing a version code.
                showNewVersionDialog(0);
                break;
            case R.id.action_mailtodeveloper:
                sendFeedbackEmail();
                break;
            case R.id.action_moreapps:
                Intent moreAppsIntent = new Intent();
                moreAppsIntent.setClass(this, MoreAppsActivity.class);
                startActivity(moreAppsIntent);
                break;
            case R.id.action_publicevents:
                Intent publicEventsIntent = new Intent();
                publicEventsIntent.setClass(this, PublicEventsActivity.class);
                startActivity(publicEventsIntent);
                break;
            default:
                break;
        }
        // Every item, known or not, is reported as handled.
        return true;
    }

    /**
     * Linear search for the event with eventId that also sets currentIndex to its position,
     * falling back to index 0 when nothing matches. With ids [5, 9, 12], id 9 gives index 1, while
     * id 7 gives index 0 and event 5. At least one event is needed, because get(0) on an empty
     * list throws IndexOutOfBoundsException.
     */
    private EventInfo findEventById(long eventId)
    {
        for (int i = 0; i < events.size(); i++)
        {
            EventInfo eventInfo = (EventInfo)events.get(i);
            if (eventInfo.id == eventId)
            {
                currentIndex = i;
                return eventInfo;
            }
        }

        // if not found, return 1st event
        currentIndex = 0;
        return (EventInfo)events.get(currentIndex);
    }

    /**
     * Renders one event. The sign of the days until the event chooses both the background style
     * and the text color. The photo is downloaded when no local one can be shown. Text colors
     * (default black) and the wording option (default 15) are read from preferences on each call.
     */
    void showEvent(EventInfo eventInfo)
    {
        int textColorPast = prefs.getInt("PREF_TEXTCOLORPAST", 0xFF000000);
        int textColorToday = prefs.getInt("PREF_TEXTCOLORTODAY", 0xFF000000);
        int textColorFuture = prefs.getInt("PREF_TEXTCOLORFUTURE", 0xFF000000);

        progressLayout.setVisibility(View.GONE);

        scrollView.fullScroll(ScrollView.FOCUS_UP);

        // A 1-based position: the third of five events shows as 3/5.
        indexText.setText("" + (currentIndex + 1) + "/" + events.size());
        dateText.setText(getString(R.string.eventdate) + ": " + DayCounterUtils.formatDateKey(eventInfo.date));
        int wordingPref = prefs.getInt("PREF_WORDING", 15);
        titleText.setText(DayCounterUtils.formatEventTitle(this, eventInfo, wordingPref));

        // Positive means the event is ahead, 0 means today and negative means past.
        long days = DayCounterUtils.getDaysUntil(this, eventInfo.date);
        if (days > 0)
        {
            currentStyle = styles[2];
            dateText.setTextColor(textColorFuture);
            titleText.setTextColor(textColorFuture);
            endTitleText.setTextColor(textColorFuture);
            daysText.setTextColor(textColorFuture);
        }
        else if (days == 0)
        {
            currentStyle = styles[1];
            dateText.setTextColor(textColorToday);
            titleText.setTextColor(textColorToday);
            endTitleText.setTextColor(textColorToday);
            daysText.setTextColor(textColorToday);
        }
        else
        {
            currentStyle = styles[0];
            dateText.setTextColor(textColorPast);
            titleText.setTextColor(textColorPast);
            endTitleText.setTextColor(textColorPast);
            daysText.setTextColor(textColorPast);
        }
        DayCounterUtils.applyBackground(this, rootLayout, currentStyle);
        showDaysDigits(days);

        // for Chinese, hide the end title
        if (Locale.getDefault().getLanguage().equalsIgnoreCase("zh"))
        {
            endTitleText.setVisibility(View.GONE);
        }
        else
        {
            endTitleText.setText(DayCounterUtils.formatDayUnitWithSuffix(this, eventInfo.date, days, wordingPref));
        }

        // showPhoto reports whether it displayed a photo. If it did not, a download starts with
        // the progress layout, which was hidden at the top of this method.
        if (!EventPhotoHelper.showPhoto(this, eventInfo.id, null, photoLayout))
        {
            EventPhotoHelper.downloadEventPhoto(this, eventInfo.id, photoLayout, progressLayout);
        }

        EventPhotoHelper.showEventUrl(this, eventInfo.id, urlText);

        // dateDifference gets the earlier date first. Past and today events keep (event date,
        // today), while future events swap to (today, event date).
        int date1 = eventInfo.date;
        int date2 = DayCounterUtils.todayKey();
        if (days > 0)
        {
            date1 = date2;
            date2 = eventInfo.date;
        }
        String sDays = DayCounterUtils.formatRelativeDate(this, DayCounterUtils.dateDifference(date1, date2));
        // An empty relative-date text hides the line instead of leaving a blank row.
        if (sDays.length() == 0)
        {
            daysText.setVisibility(View.GONE);
        }
        else
        {
            daysText.setVisibility(View.VISIBLE);
            daysText.setText(sDays);
        }
    }

    /**
     * Rebuilds the digit row from scratch with one image per decimal digit of days. The minus sign
     * is skipped, so past events show the absolute count: -42 gives the images for 4 and 2.
     */
    private void showDaysDigits(long days)
    {
        daysContainer.removeAllViews();

        String sDays = "" + days;
        for (int i = 0; i < sDays.length(); i++)
        {
            // For '-' this value is -3, but the check below skips it before it can index
            // digitImages.
            int code = sDays.charAt(i) - '0';
            if (sDays.charAt(i) == '-')
            {
                continue;
            }
            ImageView image = new ImageView(this);
            // Layout params are in pixels and are not scaled for screen density.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(90, 120);
            image.setLayoutParams(params);
            image.setImageResource(digitImages[code]);
            daysContainer.addView(image);
        }

        // for Chinese, append the "day" image
        if (Locale.getDefault().getLanguage().equalsIgnoreCase("zh"))
        {
            ImageView image = new ImageView(this);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(90, 120);
            image.setLayoutParams(params);
            image.setImageResource(R.drawable.day);
            daysContainer.addView(image);
        }
    }

    /**
     * Gets the version code of the app.
     *
     * @return the version code
     */
    private int getVersionCode()
    {
        // Stays 0 if the package lookup fails. In that case the upgrade check in onCreate does not
        // fire.
        int versionCode = 0;

        try
        {
            versionCode = this.getPackageManager().getPackageInfo(this.getPackageName(), 0).versionCode;
        }
        catch (PackageManager.NameNotFoundException ex)
        {
            // ignore
        }
        return versionCode;
    }
    /**
     * Save the version code into shared preferences and show the new version dialog.
     *
     * @param versionCode the version code
     *
     * @return the saved version code
     */
    private int showNewVersionDialog(int versionCode)
    {
        int currentVersionCode = versionCode;

        // Only a non-zero code is stored, so the menu call with 0 shows the dialog without
        // recording an upgrade as seen.
        if (currentVersionCode != 0)
        {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("PREF_VERSIONCODE", currentVersionCode);
            editor.commit();
        }

        // The message is the app version followed by three fixed string resources.
        String message = getString(R.string.newversion_message_start1) + " " + DayCounterUtils.getAppVersion(this);
        message += getString(R.string.newversion_message_start2);
        message += getString(R.string.newversion_message);
        message += getString(R.string.newversion_message_end);

        DayCounterUtils.showDialog(MainActivity.this, R.string.newversion_title, message);

        return currentVersionCode;
    }

    /**
     * Share a screenshot of the current event.
     */
    private void shareScreenshot()
    {
        // Shows the screenshot area and moves the current style's background from the root onto
        // the event layout. ScreenshotSaver, running on its own thread, is given both layouts and
        // the style.
        LinearLayout screenshotLayout = (LinearLayout)findViewById(R.id.ll_screenshot);
        screenshotLayout.setVisibility(View.VISIBLE);
        rootLayout.setBackgroundColor(Color.TRANSPARENT); // make the screen shot has no background image
        DayCounterUtils.applyBackground(this, eventInfoLayout, currentStyle);
        Thread saver = new ScreenshotSaver(this, screenshotLayout, eventInfoLayout, rootLayout, currentStyle);
        saver.start();
    }

    private void sendFeedbackEmail()
    {
        // Opens a mail app with ACTION_SENDTO. The subject is the app name, with the version added
        // in parentheses when it is non-empty. If no app can handle the intent, or anything else
        // throws, a short toast is shown.
        try
        {
            Uri uri = Uri.parse( "mailto:feedback@mail.example" );
            Intent intent = new Intent( Intent.ACTION_SENDTO, uri );
            String version = DayCounterUtils.getAppVersion(this);
            String subject = getString(R.string.app_name);
            if (version.length() > 0)
            {
                subject += (" (" + version + ")");
            }
            intent.putExtra( Intent.EXTRA_SUBJECT, subject);
            startActivity(intent);
        }
        catch (Exception ex)
        {
            Toast.makeText(this, R.string.mailfail, Toast.LENGTH_SHORT).show();
        }
    }
}
