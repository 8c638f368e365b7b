/*
 * Toggles the panel's hint list between shown and gone and relabels the tapped button with the
 * action its next tap will take.
 */
package dormerix.daycounter.manual;

import android.view.View;
import android.widget.Button;

import dormerix.daycounter.R;

class ToggleHintsListener implements View.OnClickListener {

    final ShowHintService service;

    ToggleHintsListener(ShowHintService service) {

        this.service = service;

    }

    @Override
    public void onClick(final View v) {

        final Button btn = (Button) v;
        // Any state other than VISIBLE, such as INVISIBLE, counts as hidden.
        if (service.hintsLayout.getVisibility() == View.VISIBLE){
            service.hintsLayout.setVisibility(View.GONE);
            btn.setText(R.string.show);
        } else {
            service.hintsLayout.setVisibility(View.VISIBLE);
            btn.setText(R.string.hide);
        }

    }

}
