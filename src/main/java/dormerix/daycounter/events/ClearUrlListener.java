/*
 * Empties the editor's URL field and hides its clear button when tapped.
 */
package dormerix.daycounter.events;

import android.view.View;
import android.widget.Toast;

import dormerix.daycounter.R;

class ClearUrlListener implements View.OnClickListener {

    final EventEditActivity activity;

    ClearUrlListener(final EventEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {

        activity.clearUrlButton.setVisibility(View.GONE);

        // The check runs before the field is cleared, so the toast appears only when the field was
        // already empty at the tap.
        if (activity.urlField.getEditableText().toString().length() == 0) {
            Toast.makeText(activity, R.string.urlcleared, Toast.LENGTH_SHORT).show();
        }
        activity.urlField.setText("");

    }

}
