/*
 * Builds the background rows and the action bar row of the settings screen and keeps the in-memory
 * slot records in step with the database. addRows must run first, because it loads the slots and
 * creates the spinner adapter that addBackgroundRow reads. Each background row pairs a preview
 * cell with a spinner whose positions 0 to 5 name built-in resources, 6 a gradient and 7 a solid
 * color. Spinner picks go through applyChoice; cell taps open the preset dialog or gradient
 * dialog, whose listeners edit the same slot records in place. Preset colors come from ColorDao
 * and can be redefined by long press.
 */
package dormerix.daycounter.setting;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import dormerix.daycounter.ColorPalette;
import dormerix.daycounter.DayCounterUtils;
import dormerix.daycounter.R;
import dormerix.daycounter.database.BackgroundDao;
import dormerix.daycounter.database.BackgroundRecord;
import dormerix.daycounter.database.ColorDao;

public class ColorSettingsSection {

	/**
	 * Shared with the listener classes, which reach the preferences, action bar and context
	 * through it.
	 */
	SettingActivity activity;
	/**
	 * Indexed by slot number minus one and null until addRows runs; listeners change these records
	 * directly and then persist them.
	 */
	BackgroundRecord[] slots;
	private LayoutInflater inflater;
	private ArrayAdapter spinnerAdapter;
	/**
	 * Position k here matches position k of the color array from ColorDao, so a button's index
	 * selects its preset color and its stored slot.
	 */
	private final int[] presetButtonIds = {R.id.btn_color1, R.id.btn_color2, R.id.btn_color3, R.id.btn_color4, R.id.btn_color5, R.id.btn_color6, R.id.btn_color7, R.id.btn_color8, R.id.btn_color9, R.id.btn_color10, R.id.btn_color11, R.id.btn_color12, R.id.btn_color13, R.id.btn_color14, R.id.btn_color15, R.id.btn_color16, R.id.btn_color17, R.id.btn_color18, R.id.btn_color19, R.id.btn_color20, R.id.btn_color21, R.id.btn_color22, R.id.btn_color23, R.id.btn_color24};

	/**
	 * Linear search over the button ids; an id not in the list yields 0, so it is treated as the
	 * first preset.
	 */
	int indexOfPresetButton(int buttonId) {
		for (int k = 0; k < this.presetButtonIds.length; ++k) {
			if (buttonId == this.presetButtonIds[k]) {
				return k;
			}
		}
		return 0;
	}

	ColorSettingsSection(SettingActivity activity) {
		this.activity = activity;
		this.inflater = LayoutInflater.from(activity);
	}

	// Maps a stored background (type 1 = resource, 2 = color, 3 = gradient) to its spinner position.
	private int choiceIndex(BackgroundRecord slot) {
		// Resource values 1 to 3 sit at spinner positions 3 to 5 and values 4 to 6 at positions 0
		// to 2, the inverse of applyChoice; for example value 5 gives position 1.
		if (slot.type == 1) {
			switch (slot.value) {
				case 1:
					return 3;
				case 2:
					return 4;
				case 3:
					return 5;
				case 4:
					return 0;
				case 5:
					return 1;
				case 6:
					return 2;
				default:
					return 0;
			}
		}
		else if (slot.type == 3) {
			return 6;
		}
		else if (slot.type == 2) {
			return 7;
		}
		return 0;
	}

	/**
	 * Paints a two-stop gradient running from bottom-left to top-right with square corners.
	 */
	@SuppressLint("NewApi")
	void applyGradientBackground(View view, int startColor, int endColor) {
		GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.BL_TR, new int[]{startColor, endColor});
		drawable.setCornerRadius(0.0f);
		// setBackground exists from API 16 on; older devices take setBackgroundDrawable, and the
		// lint suppression covers the newer call.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			view.setBackground(drawable);
		}
		else {
			view.setBackgroundDrawable(drawable);
		}
	}

	private void addBackgroundRow(LinearLayout parent, int slotNumber, String titleKeyUnused) {
		int titleRes;
		// Slot 2 is today and slot 3 is future; slot 1 and any other number get the past title.
		if (slotNumber == 2) {
			titleRes = R.string.background_today;
		}
		else if (slotNumber == 3) {
			titleRes = R.string.background_future;
		}
		else {
			titleRes = R.string.background_past;
		}

		View row = this.inflater.inflate(R.layout.setting_bgcolor, null);

		TextView titleView = (TextView) row.findViewById(R.id.tv_bgtitle);
		titleView.setText(titleRes);
		titleView.setTypeface(Typeface.createFromAsset(this.activity.getAssets(), "fonts/Roboto-Light.ttf"));

		TextView cell = (TextView) row.findViewById(R.id.tv_bg);
		cell.setTypeface(Typeface.createFromAsset(this.activity.getAssets(), "fonts/Roboto-Light.ttf"));

		applySlotStyle(cell, this.slots[slotNumber - 1]);

		Spinner choiceSpinner = (Spinner) row.findViewById(R.id.sp_bg);
		// The click listener is given this row's spinner so a tap on a resource-type cell can open
		// it.
		cell.setOnClickListener(new ColorCellClickListener(this, slotNumber, choiceSpinner, cell));
		choiceSpinner.setAdapter(this.spinnerAdapter);
		// The stored choice is selected before the listener is attached. If the spinner later
		// reports this position, applyChoice only rewrites the same resource values, and positions
		// 6 and 7 return early because the type already matches.
		choiceSpinner.setSelection(choiceIndex(this.slots[slotNumber - 1]));
		choiceSpinner.setOnItemSelectedListener(new ColorSpinnerListener(this, cell, slotNumber));
		parent.addView(row);
	}

	void applySlotStyle(TextView cell, BackgroundRecord slot) {
		// Any type other than 1 or 2 is drawn as a gradient from value to value2.
		if (slot.type == 1) {
			cell.setBackgroundResource(DayCounterUtils.getBackgroundResource(this.activity, slot));
			// Resource backgrounds show no hint text, while color and gradient cells show a prompt
			// to tap for a change.
			cell.setText("");
		}
		else if (slot.type == 2) {
			cell.setBackgroundColor(slot.value);
			cell.setText(R.string.clickchangecolor);
		}
		else {
			applyGradientBackground(cell, slot.value, slot.value2);
			cell.setText(R.string.clickchangecolorgradient);
		}
	}

	void applyChoice(TextView cell, BackgroundRecord slot, int choice) {
		// Positions 0 to 5 always overwrite the slot with a resource value and write 0 as the
		// second database value; for example position 3 stores type 1 with value 1.
		switch (choice) {
			case 0:
				slot.type = 1;
				slot.value = 4;
				BackgroundDao.updateBackground(this.activity, slot.time, 1, 4, 0);
				break;
			case 1:
				slot.type = 1;
				slot.value = 5;
				BackgroundDao.updateBackground(this.activity, slot.time, 1, 5, 0);
				break;
			case 2:
				slot.type = 1;
				slot.value = 6;
				BackgroundDao.updateBackground(this.activity, slot.time, 1, 6, 0);
				break;
			case 3:
				slot.type = 1;
				slot.value = 1;
				BackgroundDao.updateBackground(this.activity, slot.time, 1, 1, 0);
				break;
			case 4:
				slot.type = 1;
				slot.value = 2;
				BackgroundDao.updateBackground(this.activity, slot.time, 1, 2, 0);
				break;
			case 5:
				slot.type = 1;
				slot.value = 3;
				BackgroundDao.updateBackground(this.activity, slot.time, 1, 3, 0);
				break;
			case 6:
				// Switching to a gradient seeds both stops from the palette pair at index time
				// minus one. If the slot is already a gradient, the user's stops are kept and the
				// method returns without restyling.
				if (slot.type != 3) {
					slot.value = ColorPalette.colorPairs[slot.time - 1][0];
					slot.value2 = ColorPalette.colorPairs[slot.time - 1][1];
					slot.type = 3;
					BackgroundDao.updateBackground(this.activity, slot.time, 3, slot.value, slot.value2);
				}
				else {
					return;
				}

				break;
			case 7:
				// Switching to a solid color seeds it from the palette entry for this slot; if it
				// is already a solid color, the chosen color is kept and nothing is redrawn.
				if (slot.type != 2) {
					slot.value = ColorPalette.colors[slot.time - 1];
					slot.type = 2;
					BackgroundDao.updateBackground(this.activity, slot.time, 2, slot.value, 0);
				}
				else {
					return;
				}
				break;
		}
		// Reached only when the slot changed, so the cell is restyled from the updated record.
		applySlotStyle(cell, slot);
	}

	void showPresetColorDialog(ColorSelectedCallback callback) {
		AlertDialog dialog = new AlertDialog.Builder(this.activity).create();
		dialog.setTitle(R.string.colorpanel);
		View view = LayoutInflater.from(this.activity).inflate(R.layout.dialog_color, null);
		view.setBackgroundColor(Color.parseColor("#CCCCCC"));
		Button[] buttons = new Button[this.presetButtonIds.length];
		// loadColors must supply at least one color per button id, since index i is read for every
		// button.
		int[] presetColors = ColorDao.loadColors(this.activity);
		int i = 0;
		while (i < this.presetButtonIds.length) {
			buttons[i] = (Button) view.findViewById(this.presetButtonIds[i]);
			buttons[i].setBackgroundColor(presetColors[i]);
			// All buttons share one presetColors array and one buttons array. A long-press edit
			// therefore changes what a later tap delivers without reopening the dialog.
			buttons[i].setOnClickListener(new PresetColorClickListener(this, callback, presetColors, dialog));
			buttons[i].setOnLongClickListener(new PresetColorLongClickListener(this, presetColors, buttons));
			i++;
		}
		dialog.setView(view);
		dialog.show();
	}

	final void showGradientDialog(TextView cell, BackgroundRecord slot) {
		AlertDialog dialog = new AlertDialog.Builder(this.activity).create();
		dialog.setTitle(R.string.customizedcolorgradient);
		View view = LayoutInflater.from(this.activity).inflate(R.layout.dialog_colorgradient, null);
		TextView startCell = (TextView) view.findViewById(R.id.tv_startcolor);
		TextView endCell = (TextView) view.findViewById(R.id.tv_endcolor);
		TextView preview = (TextView) view.findViewById(R.id.tv_colorgradient);
		startCell.setBackgroundColor(slot.value);
		// The start and end listeners edit this slot in place, save it, and redraw the dialog
		// preview on each pick.
		startCell.setOnClickListener(new GradientStartClickListener(this, startCell, slot, preview));
		endCell.setBackgroundColor(slot.value2);
		endCell.setOnClickListener(new GradientEndClickListener(this, endCell, slot, preview));
		applyGradientBackground(preview, slot.value, slot.value2);
		dialog.setView(view);
		dialog.show();
		// On dismiss the row's cell is repainted from the slot, so both edited stops show outside
		// the dialog.
		dialog.setOnDismissListener(new GradientDialogDismissListener(this, cell, slot));
	}

	private void addActionBarRow(LinearLayout parent) {
		// The parsed color is the default used while no action bar color is stored.
		int color = this.activity.prefs.getInt("PREF_ACTIONBARBG", Color.parseColor("#EB87EA"));
		View row = this.inflater.inflate(R.layout.setting_textcolor, null);
		TextView label = (TextView) row.findViewById(R.id.tv_setting);
		label.setText(R.string.actionbarbg);
		label.setTypeface(Typeface.createFromAsset(this.activity.getAssets(), "fonts/Roboto-Light.ttf"));
		TextView swatch = (TextView) row.findViewById(R.id.tv_color);
		swatch.setBackgroundColor(color);
		swatch.setOnClickListener(new ActionBarColorClickListener(this, swatch));
		parent.addView(row);
	}

	public void addRows(LinearLayout parent) {
		this.slots = BackgroundDao.loadAll(this.activity);
		// This order defines the spinner positions that choiceIndex and applyChoice rely on;
		// reordering the array breaks both mappings.
		String[] backgroundOptions = {this.activity.getString(R.string.grid), this.activity.getString(R.string.weave)
				, this.activity.getString(R.string.notestyle), this.activity.getString(R.string.pink)
				, this.activity.getString(R.string.golden), this.activity.getString(R.string.blue)
				, this.activity.getString(R.string.customizedcolorgradient), this.activity.getString(R.string.customizedcolor)};
		this.spinnerAdapter = new ArrayAdapter(this.activity, android.R.layout.simple_spinner_item, backgroundOptions);
		this.spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Calls run in screen order: past, today and future rows, then the action bar row.
		addBackgroundRow(parent, 1, "PREF_TEXTCOLORPAST");
		addBackgroundRow(parent, 2, "PREF_TEXTCOLORTODAY");
		addBackgroundRow(parent, 3, "PREF_TEXTCOLORFUTURE");
		addActionBarRow(parent);
	}
}
