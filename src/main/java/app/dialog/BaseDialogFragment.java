/*
 * Gives its dialogs a shared way to show, dismiss and build themselves: subclasses supply only
 * createView, and onCreateDialog wraps that view in a Dialog with DialogTheme.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.taldatec.palm.horoscope.R;

public abstract class BaseDialogFragment extends DialogFragment {
    public void showDialog(FragmentManager fragmentManager) {
        // isAdded stops the same fragment from being added twice; every subclass is added under
        // the same tag.
        if (!isAdded()) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(this, "BaseDialogFragment");
            transaction.commit();
        }
    }

    @Override
    public void dismiss() {
        try {
            // Only a dialog that exists and is showing is dismissed; state-loss dismissal lets
            // this run after the host saved its state, and any exception is printed.
            if (getDialog() != null ? getDialog().isShowing() : false) {
                dismissAllowingStateLoss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = getDialog();
        // Builds a new Dialog only when none exists yet, inflating the subclass view with the
        // activity's inflater.
        if (dialog == null) {
            View view = createView(LayoutInflater.from(getActivity()), savedInstanceState);
            dialog = new Dialog(getActivity(), R.style.DialogTheme);
            dialog.setContentView(view);
        }
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Subclasses inflate and wire their layout here; it runs while the dialog is created.
     */
    public abstract View createView(LayoutInflater inflater, Bundle savedInstanceState);
}
