/*
 * Forwards a snackbar action click to the owning helper's actionCallback, which is read at click
 * time and must be set by then.
 */
package app.snackbar;

import android.view.View;

public class SnackbarActionListener implements View.OnClickListener {

    public final SnackbarHelper owner;

    public SnackbarActionListener(SnackbarHelper owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.actionCallback.onActionClick(v);
    }
}
