/*
 * Text watcher on the URL field that shows or hides the activity's clear-URL button; only
 * afterTextChanged acts, since the final length is all it needs.
 */
package dormerix.daycounter.events;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * The clear-URL button shows while the URL field holds text.
 */
class UrlTextWatcher implements TextWatcher {

    final EventEditActivity activity;

    UrlTextWatcher(final EventEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
    }

    @Override
    public void afterTextChanged(final Editable s) {

        // This also fires when code sets the text, so a prefilled URL shows the button too.
        activity.clearUrlButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);

    }

}
