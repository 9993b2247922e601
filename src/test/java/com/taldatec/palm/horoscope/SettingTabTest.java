/*
 * Tests the setting tab, page 2 of MainActivity's pager, against the class rule's replacement
 * server. Star ratings lead either to the store page or to a feedback dialog. Feedback needs both
 * fields and is posted to the server. Invite shares the store link. The native ad hides on a VIP
 * broadcast. Each test builds a fresh MainActivity. open() clicks a setting row and returns the
 * dialog it shows. restore() resets horoscope.server because the feedback test points it at a
 * closed port.
 */
package com.taldatec.palm.horoscope;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.taldatec.palm.horoscope.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

import app.dialog.FeedbackDialog;
import app.dialog.InviteFriendDialog;
import app.dialog.RateUsDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingTabTest {
    @ClassRule public static ServerRule serverRule = new ServerRule();
    /**
     * The store page address that both the rating and the sharing paths must use.
     */
    private static final String STORE =
            "https://play.google.com/store/apps/details?id=com.taldatec.palm.horoscope";
    private MainActivity main;
    private Fragment setting;

    @Before
    public void openSettingTab() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // The setting fragment exists only after the looper has run the pager's setup.
        setting = main.pagerAdapter.getFragment(2);
    }

    @After
    public void restore() {
        System.setProperty("horoscope.server", serverRule.server.url());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks a view of the setting tab and returns the dialog it shows. */
    private Dialog open(int id, Class<?> dialogClass) {
        setting.getView().findViewById(id).performClick();
        idle();
        // The fragment under the shared tag must have the expected class. The platform Dialog is
        // taken separately, because the tests click views inside it.
        assertTrue(dialogClass.isInstance(main.getSupportFragmentManager().findFragmentByTag("BaseDialogFragment")));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        idle();
    }

    @Test
    public void rateUsStarsOpenStoreOrFeedback() {
        int[] stars = {R.id.iv_star_1, R.id.iv_star_2, R.id.iv_star_3, R.id.iv_star_4, R.id.iv_star_5};
        // One star of 1-3 (feedback) and one of 4-5 (store): 3 and 4.
        for (int i = 2; i < 4; i++) {
            Dialog rate = open(R.id.tv_rate_us, RateUsDialog.class);
            click(rate, stars[i]);
            // Whatever the star, the rating dialog closes after a single tap.
            assertTrue(!rate.isShowing());
            Intent started = shadowOf(main).getNextStartedActivity();
            // i is 0-based, so i + 1 is the star number: star 4 takes the store branch and star 3
            // takes the feedback branch.
            if (i + 1 > 3) {
                assertEquals(Intent.ACTION_VIEW, started.getAction());
                assertEquals(STORE, started.getDataString());
            } else {
                // A low rating starts no activity and opens FeedbackDialog instead. Dismissing it
                // clears the tag, so the next open() finds RateUsDialog.
                assertNull(started);
                assertTrue(main.getSupportFragmentManager().findFragmentByTag("BaseDialogFragment") instanceof FeedbackDialog);
                Dialog feedback = ShadowDialog.getLatestDialog();
                assertTrue(feedback.isShowing());
                feedback.dismiss();
                idle();
            }
        }
    }

    @Test
    public void feedbackNeedsBothFieldsReachesServerAndToastsResult() throws Exception {
        // Earlier tests share the class's server and may already have stored feedback, so every
        // count is taken relative to kept.
        int kept = serverRule.server.feedback().size();
        Dialog dialog = open(R.id.tv_feedback, FeedbackDialog.class);
        EditText email = dialog.findViewById(R.id.et_email);
        EditText suggestion = dialog.findViewById(R.id.et_suggestion);
        // The first submit has only a suggestion and the second only an email. Both are refused,
        // the dialog stays open, and the later count of kept + 1 shows neither reached the server.
        suggestion.setText("More signs");
        click(dialog, R.id.tv_submit);
        email.setText("a@b.example");
        suggestion.setText("");
        click(dialog, R.id.tv_submit);
        assertTrue(dialog.isShowing());

        suggestion.setText("More signs");
        click(dialog, R.id.tv_submit);
        // With both fields filled, the dialog closes at once. The success toast appears only after
        // the server answers, so the wait polls for its text. The server stores the pair as
        // {email, suggestion}.
        assertTrue(!dialog.isShowing());
        ServerRule.awaitMain(() -> main.getString(R.string.feedback_success).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(kept + 1, serverRule.server.feedback().size());
        assertArrayEquals(new String[]{"a@b.example", "More signs"}, serverRule.server.feedback().get(kept));

        // The socket closes at the end of the try block, so the URL names a port with nothing
        // listening. The submit then ends in the failure toast, and the server's count stays at
        // kept + 1.
        try (ServerSocket socket = new ServerSocket(0)) {
            System.setProperty("horoscope.server", "http://127.0.0.1:" + socket.getLocalPort());
        }
        dialog = open(R.id.tv_feedback, FeedbackDialog.class);
        ((EditText) dialog.findViewById(R.id.et_email)).setText("c@d.example");
        ((EditText) dialog.findViewById(R.id.et_suggestion)).setText("Down");
        click(dialog, R.id.tv_submit);
        ServerRule.awaitMain(() -> main.getString(R.string.feedback_failed).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(kept + 1, serverRule.server.feedback().size());
    }

    @Test
    public void inviteSharesStoreLinkThroughFacebookOrShareSheet() {
        // The system share wraps an ACTION_SEND intent, carrying the store link as its text,
        // inside a chooser.
        click(open(R.id.tv_invite_friends, InviteFriendDialog.class), R.id.tv_sys_share);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(STORE, send.getStringExtra(Intent.EXTRA_TEXT));

        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the second share button starts nothing and shows the network
        // toast instead.
        shadowOf(cm).setActiveNetworkInfo(null);
        click(open(R.id.tv_invite_friends, InviteFriendDialog.class), R.id.tv_facebook_share);
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(main.getString(R.string.check_your_network), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void nativeAdLoadsAndVipBroadcastHidesIt() {
        ViewGroup container = setting.getView().findViewById(R.id.layout_native_ad_container);
        // One child in the container means the native ad view was added when the tab opened.
        assertEquals(1, container.getChildCount());
        assertEquals(View.VISIBLE, container.getVisibility());
        LocalBroadcastManager.getInstance(main)
                .sendBroadcast(new Intent("com.taldatec.palm.horoscope.VIP_BROADCAST_ACTION"));
        idle();
        assertEquals(View.GONE, container.getVisibility());
    }
}
