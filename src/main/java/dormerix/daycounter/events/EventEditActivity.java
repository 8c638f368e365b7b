/*
 * Creates or edits one event: its name, date, one URL and one photo, stored through EventDao and
 * SupplementDao. onCreate loads the event named by EXTRA_EVENTID or starts a blank one dated
 * today, attaches this package's listener classes to the views, and applies any URL passed in. The
 * state shared with those listeners is event, date and photos; the date dialog listeners write
 * date and call updateDateText. Supplement rows of type 1 hold the URL and type 2 hold photo
 * paths, and only the first row of each type is read or overwritten. Each onPause saves the event
 * when it has a name, and onResume redraws the photo area.
 */
package dormerix.daycounter.events;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import dormerix.daycounter.BaseActivity;
import dormerix.daycounter.DayCounterUtils;
import dormerix.daycounter.R;
import dormerix.daycounter.database.EventDao;
import dormerix.daycounter.database.EventInfo;
import dormerix.daycounter.database.Supplement;
import dormerix.daycounter.database.SupplementDao;
import dormerix.daycounter.photo.EventPhotoHelper;

public class EventEditActivity extends BaseActivity {
	private EditText nameField;
	EditText urlField;
	private Button resetButton;
	private Button deleteButton;
	private Button saveButton;
	private Button dateButton;
	private Button addPhotoButton;
	private Button withdrawButton;
	Button clearUrlButton;

	/**
	 * Event being edited; an id of 0 means no row exists yet, which loadUrl and the id checks
	 * below rely on.
	 */
	EventInfo event;
	private ImageView photoView;
	/**
	 * Photo supplement rows (type 2) of the event; only index 0 is shown or overwritten.
	 */
	ArrayList photos;
	private ArrayList urlSupplements;

	/**
	 * Selected date as {year, month 1-12, day}; the DatePicker uses 0-based months, so
	 * showDatePicker subtracts 1 and DatePickerConfirmListener adds it back.
	 */
	int date[];
	/**
	 * Target file of the pending camera capture, set by launchCamera before the camera starts and
	 * read in onActivityResult.
	 */
	private String photoPath;
	/**
	 * Request codes told apart in onActivityResult; both are compile-time constants, which lets
	 * them serve as switch labels.
	 */
	private final int cameraRequest = 1;
	final int galleryRequest = 2;
	/**
	 * URL passed in as EXTRA_URL; loadUrl stores it only on an event that already has a row.
	 */
	private String url;
	private LinearLayout photoLayout;

	// shared by the add-photo and reset buttons
	private View.OnClickListener addPhotoListener = new AddPhotoClickListener(this);

	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		int actionColor = prefs.getInt("PREF_ACTIONBARBG", Color.parseColor("#EB87EA"));
		actionBar.setBackgroundDrawable(new ColorDrawable(actionColor));
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setDisplayShowHomeEnabled(false);

		setContentView(R.layout.activity_eventeditor);

		Intent intent = getIntent();
		// A missing extra yields 0, which is taken as a request for a new event.
		long eventID = intent.getLongExtra("EXTRA_EVENTID", 0);
		url = intent.getStringExtra("EXTRA_URL");

		saveButton = (Button) findViewById(R.id.btn_save);
		saveButton.setTypeface(Typeface.createFromAsset(this.getAssets(),
				"fonts/Roboto-Light.ttf"));
		deleteButton = (Button) findViewById(R.id.btn_delete);
		deleteButton.setTypeface(Typeface.createFromAsset(this.getAssets(),
				"fonts/Roboto-Light.ttf"));

		// Loading event if eventId has been set.
		if (eventID != 0) {
			this.event = EventDao.loadEvent(this, eventID);
			this.date = DayCounterUtils.splitDateKey(event.date);
		} else {
			this.event = new EventInfo();
			date = DayCounterUtils.splitDateKey(DayCounterUtils
					.todayKey());

			// A new event has nothing to delete yet; saveEvent turns the button back on after the
			// first save.
			deleteButton.setEnabled(false);
			deleteButton.setTextColor(Color.parseColor("#8E8E8E"));

			setTitle(R.string.newevent);
		}

		nameField = (EditText) findViewById(R.id.et_eventname);
		nameField.setText(event.name);
		dateButton = (Button) findViewById(R.id.btn_eventdate);
		// Needs both date and dateButton, which are set just above.
		updateDateText();

		dateButton.setOnClickListener(new EditDateClickListener(this));
		saveButton.setOnClickListener(new EventSaveListener(this));
		deleteButton.setOnClickListener(new EventDeleteListener(this));

		photoLayout = (LinearLayout) findViewById(R.id.ll_photo);
		addPhotoButton = (Button) findViewById(R.id.btn_addphoto);
		addPhotoButton.setTypeface(Typeface.createFromAsset(this.getAssets(),
				"fonts/Roboto-Light.ttf"));
		addPhotoButton.setOnClickListener(addPhotoListener);
		resetButton = (Button) findViewById(R.id.btn_reset);
		resetButton.setTypeface(Typeface.createFromAsset(this.getAssets(),
				"fonts/Roboto-Light.ttf"));
		// Reset reuses the add-photo listener, so replacing a photo goes through the same flow as
		// adding one.
		resetButton.setOnClickListener(addPhotoListener);
		withdrawButton = (Button) findViewById(R.id.btn_withdraw);
		withdrawButton.setTypeface(Typeface.createFromAsset(this.getAssets(),
				"fonts/Roboto-Light.ttf"));
		withdrawButton.setOnClickListener(new RemovePhotoListener(this));

		TextView tv_quickurl = (TextView) findViewById(R.id.tv_quickurl);
		tv_quickurl.setTypeface(Typeface.createFromAsset(this.getAssets(),
				"fonts/Roboto-Light.ttf"));
		SpannableString ss = new SpannableString(
				getString(R.string.howtoseturlquickly));
		ss.setSpan(new UnderlineSpan(), 0, ss.length(), 0);
		tv_quickurl.setText(ss);
		tv_quickurl.setOnClickListener(new QuickUrlListener(this));

		clearUrlButton = (Button) findViewById(R.id.btn_clearurl);
		clearUrlButton.setTypeface(Typeface.createFromAsset(this.getAssets(),
				"fonts/Roboto-Light.ttf"));
		clearUrlButton.setOnClickListener(new ClearUrlListener(this));
		urlField = (EditText) findViewById(R.id.et_url);
		// The watcher is attached before loadUrl runs, so text set there also reaches it.
		urlField.addTextChangedListener(new UrlTextWatcher(this));
		urlField.setTypeface(Typeface.createFromAsset(this.getAssets(),
				"fonts/Roboto-Light.ttf"));

		// loadUrl uses clearUrlButton and urlField, so it must stay after both are found.
		loadUrl();
		// A result can arrive before onResume when the screen was recreated, so photos is set here.
		photos = SupplementDao.loadSupplements(this, event.id, 2);

		// photoView, photoLayout and addPhotoButton must all be set before onResume calls
		// refreshPhotoView.
		photoView = (ImageView) findViewById(R.id.iv_photo);

		// fonts
		TextView tv_name = (TextView) findViewById(R.id.tv_eventname);
		tv_name.setTypeface(Typeface.createFromAsset(this.getAssets(),
				"fonts/Roboto-Light.ttf"));
		TextView tv_date = (TextView) findViewById(R.id.tv_eventdate);
		tv_date.setTypeface(Typeface.createFromAsset(this.getAssets(),
				"fonts/Roboto-Light.ttf"));
		TextView tv_photo = (TextView) findViewById(R.id.tv_photo);
		tv_photo.setTypeface(Typeface.createFromAsset(this.getAssets(),
				"fonts/Roboto-Light.ttf"));
		TextView tv_url = (TextView) findViewById(R.id.tv_url);
		tv_url.setTypeface(Typeface.createFromAsset(this.getAssets(),
				"fonts/Roboto-Light.ttf"));
		nameField.setTypeface(Typeface.createFromAsset(this.getAssets(),
				"fonts/Roboto-Light.ttf"));
		urlField.setTypeface(Typeface.createFromAsset(this.getAssets(),
				"fonts/Roboto-Light.ttf"));

	}

	/**
	 * Picks the first free name of the form n.jpg inside path, counting from 1 and comparing only
	 * against plain files, and returns path/name. For example, with 1.jpg, 2.jpg and 4.jpg
	 * present, the result is path/3.jpg. A path that does not exist gives an empty string.
	 */
	private String createPhotoPath(String path) {
		// get file name list
		ArrayList<String> fileName = new ArrayList<String>();
		File file = new File(path);
		if (file.exists() == false) {
			return "";
		}
		// listFiles returns null when the listing fails, which is then treated like an empty
		// folder.
		File[] subFile = file.listFiles();
		if (subFile != null) {
			for (int i = 0; i < subFile.length; i++) {
				// not directory
				if (!subFile[i].isDirectory()) {
					fileName.add(subFile[i].getName());
				}
			}
		}

		// create id.jpg ,id=1,2.....
		String retval = "";
		long id = 1;
		// Each candidate is checked against every collected name, so the cost grows with the
		// number of files times the number of candidates.
		for (id = 1; id < Long.MAX_VALUE; id++) {
			// check file name if exist, make a new id
			boolean isUnique = true;
			retval = id + ".jpg";
			for (int i = 0; i < fileName.size(); i++) {
				if (retval.equals(fileName.get(i))) {
					isUnique = false;
					break;
				}
			}
			if (isUnique) {
				break;
			}
		}
		String result = path + "/" + retval;
		return result;
	}

	/**
	 * Saves the event and reports whether it now has a row; an empty name shows a hint toast and
	 * returns false.
	 */
	final boolean ensureNamed() {
		// Attempting to save event if it is not still saved.
		long id = saveEvent();
		if (id == 0) {
			Toast.makeText(this, R.string.namefirst, Toast.LENGTH_SHORT).show();
			return false;
		} else {
			event.id = id;
			return true;
		}
	}

	/**
	 * Reloads the photo rows from storage and switches between the add button (no photo) and the
	 * photo area showing the first row's path.
	 */
	final void refreshPhotoView() {
		photos = SupplementDao.loadSupplements(this, event.id, 2);
		if (photos.size() == 0) {
			addPhotoButton.setVisibility(View.VISIBLE);
			photoLayout.setVisibility(View.GONE);
			photoView.setVisibility(View.GONE);
		} else {
			// Hide addPhotoButton
			addPhotoButton.setVisibility(View.GONE);
			// show photoLayout
			photoLayout.setVisibility(View.VISIBLE);
			Supplement supplement = (Supplement) photos.get(0);
			// load image
			EventPhotoHelper.showImage(this, supplement.content, photoView, 300, false);
		}
	}

	/**
	 * Acts only for a stored event. A non-empty EXTRA_URL is written over the first URL row, or
	 * inserted with id 0 when none exists, and then shown; otherwise a stored non-empty URL is
	 * shown. The clear button stays visible only when a URL was placed in the field.
	 */
	private void loadUrl() {
		urlSupplements = SupplementDao.loadSupplements(this, event.id, 1);

		if (event.id != 0) {
			clearUrlButton.setVisibility(View.GONE);

			if (url != null && url.length() > 0) {
				if (urlSupplements.size() == 0) {
					SupplementDao.saveSupplement(this, url, 1, event.id, 0);
				} else {
					SupplementDao.saveSupplement(this, url, 1, event.id,
							((Supplement) urlSupplements.get(0)).id);
				}

				// Reloaded so that urlSupplements includes the row just written.
				urlSupplements = SupplementDao.loadSupplements(this, event.id, 1);
				clearUrlButton.setVisibility(View.VISIBLE);
				urlField.setText(url);

			} else if (urlSupplements.size() > 0) {
				Supplement supplement = ((Supplement) urlSupplements.get(0));
				String u = supplement.content;

				if (u.length() > 0) {
					clearUrlButton.setVisibility(View.VISIBLE);
					urlField.setText(u);
				}
			}
		}
	}

	/**
	 * Writes the event and its URL and returns the stored id, or returns 0 without touching
	 * storage when the name is empty. The date key is built from date with a 1-based month.
	 */
	final long saveEvent() {
		String name = nameField.getEditableText().toString();
		if (name.length() == 0) {
			return 0;
		}
		
		int dateKey = DayCounterUtils.toDateKey(date[0], date[1], date[2]);

		// End date, owner and privacy are written as 0, empty and 0; notifyDate is carried over,
		// so a save keeps the notifier's record of the day it last fired.
		long id = EventDao.saveEvent(this, event.id, name, dateKey,
				0, "", 0, event.notifyDate);

		// saveUrl runs after the event row is written, so a new event's URL gets its new id.
		event.id = id;
		saveUrl();

		// Reached only with a non-empty name, so delete becomes available once a save has gone
		// through.
		deleteButton.setEnabled(true);

		// Only a positive id is remembered as the last event; commit writes the preference
		// synchronously.
		if (id > 0) {
			SharedPreferences.Editor ed = prefs.edit();
			ed.putLong("PREF_LAST_EVENT", id);
			ed.commit();
		}
		return id;
	}

	/**
	 * Keeps the first URL row in step with the field: non-empty text updates that row or inserts
	 * one, and empty text deletes it. With no row and empty text, nothing is written.
	 */
	private void saveUrl() {
		urlSupplements = SupplementDao.loadSupplements(this, event.id, 1);
		String u = urlField.getEditableText().toString();
		if (urlSupplements.size() == 0) {
			if (u.length() > 0) {
				SupplementDao.saveSupplement(this, u, 1, event.id, 0);
			}
		} else {
			if (u.length() > 0) {
				SupplementDao.saveSupplement(this, u, 1, event.id, 
						((Supplement) urlSupplements.get(0)).id);
			} else {
				SupplementDao.deleteSupplement(this,
						((Supplement) urlSupplements.get(0)).id);
			}
		}

	}

	/**
	 * Builds a list dialog offering three photo sources. The dialog is created first so the same
	 * instance can be handed to the item listener before it is shown.
	 */
	final void showPhotoSourceDialog() {
		AlertDialog dialog = new AlertDialog.Builder(this).create();

		LayoutInflater inflater = LayoutInflater.from(this);
		View dialogView = inflater.inflate(R.layout.dialog_listview, null);
		ListView listView = (ListView) dialogView.findViewById(R.id.dialog_lv);

		ArrayList<PhotoSourceItem> itemList = new ArrayList<PhotoSourceItem>();
		itemList.add(new PhotoSourceItem(R.drawable.photo_128, this
				.getString(R.string.selectfromsd)));
		itemList.add(new PhotoSourceItem(R.drawable.camera_128, this
				.getString(R.string.takepicture)));
		itemList.add(new PhotoSourceItem(R.drawable.folder, this
				.getString(R.string.selectfromstorage)));
		PhotoSourceAdapter adapter = new PhotoSourceAdapter(this, itemList);

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new PhotoSourceClickListener(this, dialog));

		dialog.setView(dialogView);
		dialog.show();
	}

	/**
	 * Opens a DatePicker dialog set to date; only the positive button copies the picked values
	 * back, so cancelling leaves date as it was.
	 */
	final void showDatePicker() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);

		LayoutInflater inflater = LayoutInflater.from(this);
		View datepickerView = inflater.inflate(R.layout.dialog_datepicker, null);

		DatePicker datePicker = (DatePicker) datepickerView
				.findViewById(R.id.datepicker);
		// date[1] is 1-based and the picker's month is 0-based, so a stored month of 3 opens on
		// picker month 2.
		datePicker.init(date[0], date[1] - 1, date[2],
				new DateChangedListener(this));

		builder.setPositiveButton(R.string.confirm,
				new DatePickerConfirmListener(this, datePicker));
		builder.setNegativeButton(R.string.cancel,
				new CancelClickListener(this));
		builder.setView(datepickerView);
		builder.show();
	}

	/**
	 * Shows date as year / month / day without zero padding, so month 3 and day 5 end the text
	 * with "3 / 5".
	 */
	final void updateDateText() {
		String buttonText = date[0] + " / " + date[1] + " / " + date[2];
		dateButton.setText(buttonText);
	}

	/**
	 * Starts the camera after making sure the photo folder exists; photoPath is chosen before the
	 * camera opens, so onActivityResult knows where to write the returned image.
	 */
	final void launchCamera() {
		File extDir = DayCounterUtils.getExternalStorageDir();
		if (extDir == null) {
			Toast.makeText(this, R.string.nosdcard, Toast.LENGTH_SHORT).show();
		} else {

			String folderPath = extDir.getPath() + "/MY_D-DAY/photo";
			File folder = new File(folderPath);
			// mkdirs is tried only when the folder is missing, and a failure aborts before the
			// camera opens.
			if (!folder.exists() && !folder.mkdirs()) {
				Toast.makeText(this, R.string.cannotgetphoto, Toast.LENGTH_SHORT).show();
				return;
			}
			Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The folder exists at this point, so createPhotoPath does not take its empty-string
			// branch.
			photoPath = createPhotoPath(folderPath);

			startActivityForResult(i, cameraRequest);
		}
	}

	/**
	 * Resolves a content Uri to a file path through the DATA column. Falls back to the Uri's own
	 * path when the query returns no cursor, and returns null for a null Uri or an empty cursor.
	 */
	public String getPathFromUri(Uri contentUri) {
		if (contentUri != null) {
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor cursor = getContentResolver()
					.query(contentUri, proj, null, null, null);
			if (cursor != null) {
				int columnIndex = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				String photoPath = cursor.moveToFirst() ? cursor.getString(columnIndex) : null;
				cursor.close();
				return photoPath;
			} else {
				return contentUri.getPath();
			}
		} else {
			return null;
		}
	}

	/**
	 * Saves a photo returned from the camera or from a gallery pick as the event's first photo
	 * row, then redraws the photo area.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {

		// A null result Intent ends here before super is called, so nothing is saved for it.
		if (data == null) {
			return;
		} else {
			super.onActivityResult(requestCode, resultCode, data);
			// Stays 0 when the event has no photo yet, so a new row is written; otherwise the
			// first photo's row id is reused and that row is replaced.
			long id = 0;
			switch (requestCode) {
			case cameraRequest:
				try {
					// The camera result is read as a Bitmap from the "data" extra and compressed
					// to JPEG at quality 80 into photoPath; a missing extra or any write failure
					// lands in the catch.
					Bitmap takenImage = (Bitmap) data.getExtras().get("data");
					File imgFile = new File(photoPath);
					FileOutputStream fos = new FileOutputStream(imgFile);
					BufferedOutputStream bos = new BufferedOutputStream(fos);
					try {
						takenImage.compress(Bitmap.CompressFormat.JPEG, 80, bos);
						bos.flush();
					} finally {
						// Closing in finally releases the stream even when compress or flush
						// throws.
						bos.close();
					}

				} catch (Exception e) {
					Toast.makeText(this, R.string.cannotgetphoto, Toast.LENGTH_SHORT).show();
					break;
				}
				// The file is written whatever the result code is; the supplement row is saved
				// only on RESULT_OK and only when the file was written.
				if (resultCode == Activity.RESULT_OK) {
					try {
						if (photos.size() > 0) {
							Supplement supplement = (Supplement) photos.get(0);
							id = supplement.id;
						}
						SupplementDao.saveSupplement(activity, photoPath, 2, event.id, id);
						refreshPhotoView();
					} catch (Exception e) {
						Toast.makeText(this, R.string.cannotgetphoto, Toast.LENGTH_SHORT).show();
					}
				}

				break;
			case galleryRequest: {
				// The Uri is resolved before the result code is checked, and the row is saved only
				// for RESULT_OK with a resolved path.
				String selectedPath = getPathFromUri(data.getData());
				if (resultCode == Activity.RESULT_OK && selectedPath != null) {
					if (photos.size() > 0) {
						id = ((Supplement) photos.get(0)).id;
					}

					SupplementDao.saveSupplement(activity, selectedPath, 2, event.id, id);
					refreshPhotoView();
				}
				break;
			}
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		}
		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Attempting to save event if it is not still saved.
		long id = saveEvent();
		if (id > 0) {
			this.event.id = id;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshing photo
		refreshPhotoView();
	}

}
