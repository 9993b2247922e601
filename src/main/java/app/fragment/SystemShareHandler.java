/*
 * Implements the invite dialog's system share option. It sends a plain-text intent holding the
 * app's store link through a chooser titled with the app name, started from the settings fragment.
 */
package app.fragment;

import android.content.Intent;

import com.taldatec.palm.horoscope.R;

import app.dialog.InviteFriendDialog;

/**
 * Shares the store link through the system share sheet.
 */
public class SystemShareHandler implements InviteFriendDialog.SystemShareListener {
    public final SettingFragment fragment;

    public SystemShareHandler(SettingFragment fragment) {
        this.fragment = fragment;
    }

    public void share() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.taldatec.palm.horoscope");
        fragment.startActivity(Intent.createChooser(intent, fragment.getString(R.string.app_name)));
    }
}
