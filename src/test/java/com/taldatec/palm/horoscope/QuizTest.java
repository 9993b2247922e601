/*
 * Robolectric tests that drive the fortune quiz from start to finish. The main screen's banners
 * start FortuneAnswerActivity with a "type" extra. The quiz shows a guide dialog on the first run,
 * moves through its questions on taps, and hands the chosen result to FortuneResultActivity, whose
 * locked cover leads to VipActivity until a VIP broadcast unlocks it. The helpers build the quiz,
 * look up its single dialog fragment by the shared tag, send real touches, and advance the paused
 * main looper so posted and delayed work runs. The "sp_horoscope" preferences carry state between
 * steps: first_answer decides whether the guide appears, and has_unlock_report decides whether an
 * interstitial is created.
 */
package com.taldatec.palm.horoscope;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.taldatec.palm.horoscope.activity.FortuneAnswerActivity;
import com.taldatec.palm.horoscope.activity.FortuneResultActivity;
import com.taldatec.palm.horoscope.activity.MainActivity;
import com.taldatec.palm.horoscope.activity.VipActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.dialog.AnswerGuideDialog;
import app.dialog.FortuneAnswerDialog;

@RunWith(RobolectricTestRunner.class)
public class QuizTest {

    /**
     * Moves the main looper's clock forward by ms and runs everything that falls due. Delayed
     * posts such as the switch to the next question need a real amount of time, while idle(0) runs
     * only work that is already due.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** A finger tap: down and up on the view, then its posted click runs. */
    private static void tap(View v) {
        // Both events share one down and event time and the point (1,1), so the view reads them as
        // an immediate press and release inside its bounds. Going through dispatchTouchEvent,
        // rather than performClick, exercises the path a finger takes.
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Every dialog here is shown under the single tag "BaseDialogFragment". This returns whichever
     * one is attached, or null once it has been dismissed and its fragment transaction has run.
     */
    private static DialogFragment dialog(FortuneAnswerActivity q) {
        return (DialogFragment) q.getSupportFragmentManager().findFragmentByTag("BaseDialogFragment");
    }

    /**
     * The activity goes through create, start and resume and becomes visible. idle(0) then runs
     * work posted during startup, so a guide dialog is already attached when the test looks for
     * it.
     */
    private static FortuneAnswerActivity quiz(String type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FortuneAnswerActivity.class)
                .putExtra("type", type);
        FortuneAnswerActivity q = Robolectric.buildActivity(FortuneAnswerActivity.class, intent)
                .setup().visible().get();
        idle(0);
        return q;
    }

    /**
     * The cast is unchecked: the id must name a TextView under root, otherwise the test fails with
     * an exception.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void featureBannersOpenTheQuizOfEachType() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
        // The pager adapter and its first fragment's view only exist after main-looper work has
        // run, so this polls until both are there, failing after 5000 ms.
        ServerRule.awaitMain(() -> main.pagerAdapter != null && main.pagerAdapter.getFragment(0).getView() != null);
        View feature = main.pagerAdapter.getFragment(0).getView();
        int[] banners = {R.id.layout_fortune_love_banner, R.id.layout_fortune_wealth_banner};
        String[] types = {"love", "wealth"};
        // Each click records one started activity and getNextStartedActivity removes it. The
        // second round therefore sees only the wealth intent.
        for (int i = 0; i < 2; i++) {
            feature.findViewById(banners[i]).performClick();
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(FortuneAnswerActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(types[i], next.getStringExtra("type"));
        }
    }

    @Test
    public void firstQuizShowsGuideAnswersWalkQuestionsLowerCaseLetterOpensResult() {
        FortuneAnswerActivity q = quiz("love");
        AnswerGuideDialog guide = (AnswerGuideDialog) dialog(q);
        assertTrue(guide.getDialog().isShowing());
        assertTrue(text(guide.getDialog().getWindow().getDecorView(), R.id.tv_content).startsWith("Answer each question"));
        assertEquals(R.drawable.bg_love_guide_image, shadowOf(((ImageView) guide.getDialog()
                .findViewById(R.id.iv_header)).getDrawable()).getCreatedFromResId());
        // By the time the guide is showing, first_answer has already been written as false, which
        // is what keeps later quizzes from showing it. The default of true in this read means that
        // a missing key fails the check.
        assertFalse(q.getSharedPreferences("sp_horoscope", 0).getBoolean("first_answer", true));
        guide.getDialog().findViewById(R.id.tv_cancel).performClick();
        idle(0);
        // Cancelling removes the guide fragment. idle(0) lets that transaction complete before the
        // lookup, which must then find nothing.
        assertNull(dialog(q));

        assertEquals("Love test", q.titleView.getText().toString());
        // The love quiz's first question has two answers, so the third answer view is hidden.
        assertEquals(View.GONE, q.answerView3.getVisibility());
        assertEquals("1/6", q.progressView.getText().toString());
        assertTrue(q.questionView.getText().toString().startsWith("A friend invites you"));

        // Answer 1 leads to question 2; taps during the switch are ignored.
        tap(q.answerView1);
        tap(q.answerView2);
        // 700 ms of looper time lets the delayed switch to the next question run.
        idle(700);
        assertEquals("2/6", q.progressView.getText().toString());
        assertEquals("Walk over and say hello", q.answerView1.getText().toString());
        assertEquals(View.GONE, q.moreView.getVisibility());

        // Question 2, answer 2 leads to question 5, whose answer 2 links to "b": result B.
        tap(q.answerView2);
        idle(700);
        assertEquals("5/6", q.progressView.getText().toString());
        assertEquals("How do you usually show that you care?", q.questionView.getText().toString());
        tap(q.answerView2);
        // No extra wait is needed here, because tap() has already idled the looper and the result
        // intent is recorded. The title and content extras come from the result that the last
        // answer links to, and the quiz finishes itself as it hands off.
        Intent result = shadowOf(q).getNextStartedActivity();
        assertEquals(FortuneResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("love", result.getStringExtra("type"));
        assertEquals("The Quiet Carer", result.getStringExtra("title"));
        assertTrue(result.getStringExtra("content").startsWith("You show love through steady"));
        assertTrue(q.isFinishing());
    }

    @Test
    public void laterQuizGuideFromMoreBackAsksQuitClosesThroughInterstitial() {
        Context ctx = RuntimeEnvironment.getApplication();
        // Presets first_answer to false, as if a quiz had already run, so no guide appears at
        // startup. commit() writes synchronously, before the activity reads the value.
        ctx.getSharedPreferences("sp_horoscope", 0).edit().putBoolean("first_answer", false).commit();
        FortuneAnswerActivity q = quiz("wealth");
        assertNull(dialog(q));
        assertEquals("Wealth test", q.titleView.getText().toString());
        assertEquals(View.VISIBLE, q.answerView3.getVisibility());
        assertEquals("Treat myself and the people I love", q.answerView3.getText().toString());
        // While the wealth quiz is still on its first question, the more view reopens the guide,
        // this time with the wealth-specific text.
        q.moreView.performClick();
        idle(0);
        AnswerGuideDialog guide = (AnswerGuideDialog) dialog(q);
        assertTrue(guide.getDialog().isShowing());
        assertTrue(text(guide.getDialog().getWindow().getDecorView(), R.id.tv_content).startsWith("Pick the answer"));
        guide.getDialog().findViewById(R.id.tv_cancel).performClick();
        idle(0);

        // Back does not leave the quiz. It shows FortuneAnswerDialog, and "continue" dismisses
        // that dialog while the quiz keeps running.
        q.onBackPressed();
        idle(0);
        assertTrue(dialog(q) instanceof FortuneAnswerDialog);
        dialog(q).getDialog().findViewById(R.id.tv_continue).performClick();
        idle(0);
        assertNull(dialog(q));
        assertFalse(q.isFinishing());

        // With has_unlock_report not set, the quiz has an interstitial loaded by this point.
        assertTrue(q.interstitialAd.isLoaded());
        q.onBackPressed();
        idle(0);
        // Quit does not finish the activity during the click. After one idle the interstitial is
        // no longer loaded and the activity is finishing, so leaving goes through the ad.
        dialog(q).getDialog().findViewById(R.id.tv_quit).performClick();
        assertFalse(q.isFinishing());
        idle(0);
        assertFalse(q.interstitialAd.isLoaded());
        assertTrue(q.isFinishing());

        // Unlocked: no interstitial, quit closes at once.
        ctx.getSharedPreferences("sp_horoscope", 0).edit().putBoolean("has_unlock_report", true).commit();
        FortuneAnswerActivity u = quiz("wealth");
        // With has_unlock_report set to true, no interstitial object exists at all, and quit
        // finishes the activity inside the click itself.
        assertNull(u.interstitialAd);
        u.onBackPressed();
        idle(0);
        dialog(u).getDialog().findViewById(R.id.tv_quit).performClick();
        assertTrue(u.isFinishing());
    }

    @Test
    public void resultShowsTitleAndImageLockedCoverOpensVipBroadcastUnlocks() {
        Context ctx = RuntimeEnvironment.getApplication();
        String[] types = {"love", "wealth"};
        String[] titles = {"Love report", "Wealth report"};
        int[] images = {R.drawable.bg_love_result_image, R.drawable.bg_wealth_result_image};
        FortuneResultActivity r = null;
        // Each type gets its own result activity. The page title and image follow the type, while
        // the report title and content are shown exactly as passed in the extras. Only the last
        // activity (wealth) is kept for the lock checks.
        for (int i = 0; i < 2; i++) {
            Intent intent = new Intent(ctx, FortuneResultActivity.class).putExtra("type", types[i])
                    .putExtra("title", "T" + i).putExtra("content", "C" + i);
            r = Robolectric.buildActivity(FortuneResultActivity.class, intent).setup().get();
            assertEquals(titles[i], r.titleView.getText().toString());
            assertEquals(images[i], shadowOf(r.imageView.getDrawable()).getCreatedFromResId());
            assertEquals("T" + i, r.reportTitleView.getText().toString());
            assertEquals("C" + i, r.contentView.getText().toString());
        }
        // The content cover shows because nothing has unlocked the report yet. Clicking it opens
        // VipActivity.
        assertEquals(View.VISIBLE, r.contentCover.getVisibility());
        r.contentCover.performClick();
        assertEquals(VipActivity.class.getName(),
                shadowOf(r).getNextStartedActivity().getComponent().getClassName());
        // The unlock arrives as a local broadcast with the VIP action. idle(0) delivers it on the
        // main looper, after which unlocked is set and both the cover and the unlock layout are
        // hidden.
        LocalBroadcastManager.getInstance(ctx).sendBroadcast(
                new Intent("com.taldatec.palm.horoscope.VIP_BROADCAST_ACTION"));
        idle(0);
        assertTrue(r.unlocked);
        assertEquals(View.GONE, r.contentCover.getVisibility());
        assertEquals(View.GONE, r.unlockLayout.getVisibility());
    }
}
