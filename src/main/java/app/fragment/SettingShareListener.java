/*
 * Holds the setting fragment as an InviteFriendDialog share listener and declares no methods of
 * its own.
 */
package app.fragment;

import app.dialog.InviteFriendDialog;

public class SettingShareListener implements InviteFriendDialog.FacebookShareListener {

    public final SettingFragment fragment;

    public SettingShareListener(SettingFragment fragment) {
        this.fragment = fragment;
    }

}
