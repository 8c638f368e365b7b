/*
 * Builds the text rows of the settings screen: three font-size spinners and three text-color
 * swatches, each bound to its own shared preference key. addRows creates the shared size adapter
 * before any size row reads it. Size picks are handled by PrefSpinnerListener, and color taps by
 * TextColorClickListener, which opens the color panel and saves the result under the row's key.
 */
package dormerix.daycounter.setting;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import dormerix.daycounter.R;

public class TextSettingsSection {

	SettingActivity activity;
	private ArrayAdapter adapter;
	private LayoutInflater inflater;

	TextSettingsSection(SettingActivity activity) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
	}

	private void addTextColorRow(LinearLayout parent, int fontNumber,
			String prefKey) {
		int titleRes;
		// Used while no color is saved.
		int defaultColor = Color.BLACK;
		// Font 2 is today and font 3 is future; font 1 and any other number get the past title.
		if (fontNumber == 2) {
			titleRes = R.string.textcolor_today;
		}
		else if (fontNumber == 3) {
			titleRes = R.string.textcolor_future;
		}
		else {
			titleRes = R.string.textcolor_past;
		}
		int color = this.activity.prefs.getInt(prefKey, defaultColor);

		View row = this.inflater.inflate(R.layout.setting_textcolor, null);
		TextView label = (TextView) row.findViewById(R.id.tv_setting);
		label.setText(titleRes);
		label.setTypeface(Typeface.createFromAsset(this.activity.getAssets(), "fonts/Roboto-Light.ttf"));

		TextView swatch = (TextView) row.findViewById(R.id.tv_color);
		swatch.setBackgroundColor(color);
		swatch.setOnClickListener(
				new TextColorClickListener(this, swatch, prefKey));
		parent.addView(row);
	}

	private void addTextSizeRow(LinearLayout parent, int titleRes, String prefKey, int defaultSize) {
		View row = this.inflater.inflate(R.layout.setting_textsize, null);

		TextView titleView = (TextView) row.findViewById(R.id.tv_fstitle);
		titleView.setText(titleRes);
		titleView.setTypeface(Typeface.createFromAsset(this.activity.getAssets(), "fonts/Roboto-Light.ttf"));

		// The saved size maps to a position by integer division, so an odd size rounds down; for
		// example 21 gives (21 - 16) / 2 = 2, the "20" entry. A stored size below 16 or above 30
		// gives a position outside 0 to 7.
		Spinner sizeSpinner = (Spinner) row.findViewById(R.id.sp_textsize);
		sizeSpinner.setAdapter(this.adapter);
		// Sizes run from 16 in steps of 2, matching the spinner entries.
		sizeSpinner.setSelection((this.activity.prefs.getInt(prefKey, defaultSize) - 16) / 2);
		// Each size row gets its own listener bound to its own preference key.
		sizeSpinner.setOnItemSelectedListener(new PrefSpinnerListener(this, prefKey));
		parent.addView(row);
	}

	public void addRows(LinearLayout parent) {
		// Builds eight entries, 16 to 30 in steps of 2; for example index 4 holds "24", the
		// default title size.
		String[] choices = new String[8];
		for (int i = 0; i < 8; ++i) {
			choices[i] = "" + (i * 2 + 16);
		}
		this.adapter = new ArrayAdapter(this.activity, android.R.layout.simple_spinner_item
				, choices);
		this.adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// The defaults 24, 20 and 16 select positions 4, 2 and 0 while nothing is saved.
		addTextSizeRow(parent, R.string.textsize_eventtitle
				, "PREF_FS_TITLE", 24);
		addTextSizeRow(parent, R.string.textsize_eventdate
				, "PREF_FS_DATE", 20);
		addTextSizeRow(parent, R.string.textsize_eventurl
				, "PREF_FS_URL", 16);

		// The three color keys are the same strings that ColorSettingsSection passes to its
		// background rows.
		addTextColorRow(parent, 1, "PREF_TEXTCOLORPAST");
		addTextColorRow(parent, 2, "PREF_TEXTCOLORTODAY");
		addTextColorRow(parent, 3, "PREF_TEXTCOLORFUTURE");
	}
}
