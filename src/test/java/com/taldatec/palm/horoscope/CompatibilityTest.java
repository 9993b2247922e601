/*
 * Robolectric tests of the compatibility picker and its result screen. The picker test seeds sign
 * 5 as the stored sign, so the "me" slot starts filled. Grid taps then fly an icon into the first
 * empty slot, and the main looper is advanced so each flight ends. The test checks that confirm
 * starts the result screen only when both slots hold an id. The result test loads the pair table
 * from assets to check that either id order shows the stored texts. It then checks that a VIP
 * broadcast removes every cover.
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taldatec.palm.horoscope.activity.CompatibilityActivity;
import com.taldatec.palm.horoscope.activity.CompatibilityResultActivity;
import com.taldatec.palm.horoscope.activity.VipActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.time.Duration;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CompatibilityTest {

    /**
     * Measures and lays out the grid before tapping, because RecyclerView has no view holders
     * until a layout pass.
     */
    private static void tapGrid(CompatibilityActivity a, int position) {
        RecyclerView grid = a.recyclerView;
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /**
     * Moves the main looper clock 400 ms, enough for a flight animation to end and its slot to
     * fill.
     */
    private static void fly() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    /**
     * Reads which drawable resource an ImageView shows, so icons are compared by id rather than by
     * pixels.
     */
    private static int iconRes(ImageView icon) {
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void storedSignPrefillsPicksFlyIntoSlotsTapClearsConfirmNeedsBoth() {
        Context ctx = RuntimeEnvironment.getApplication();
        // Id 5 is Leo, so the "me" slot opens prefilled with Leo's name, tag and icon.
        ctx.getSharedPreferences("sp_horoscope", 0).edit().putInt("horoscope_id", 5).commit();
        CompatibilityActivity a = Robolectric.buildActivity(CompatibilityActivity.class).setup().visible().get();
        ViewGroup container = a.findViewById(R.id.layout_container);
        // Child count before any pick; each flight adds one temporary view to this container and
        // removes it when the flight lands.
        int children = container.getChildCount();
        assertEquals("Leo", a.meNameText.getText().toString());
        // The slot's tag holds the chosen sign id, or null when the slot is empty.
        assertEquals(5, a.meIcon.getTag());
        assertEquals(R.drawable.ic_sign_5, iconRes(a.meIcon));

        // Confirm with the "it" slot empty opens nothing.
        a.confirmText.performClick();
        assertNull(shadowOf(a).getNextStartedActivity());

        // Gemini flies into the empty "it" slot; the slot fills only when the flight ends.
        tapGrid(a, 2);
        // One more child is the flying icon; the slot's tag stays null until it lands.
        assertEquals(children + 1, container.getChildCount());
        assertNull(a.itIcon.getTag());
        fly();
        assertEquals(children, container.getChildCount());
        assertEquals("Gemini", a.itNameText.getText().toString());
        assertEquals(3, a.itIcon.getTag());
        assertEquals(R.drawable.ic_sign_3, iconRes(a.itIcon));
        // Confirm is enabled only while both slots hold an id.
        assertTrue(a.confirmText.isEnabled());

        // Both slots set: a further pick is ignored.
        tapGrid(a, 8);
        fly();
        assertEquals(5, a.meIcon.getTag());
        assertEquals(3, a.itIcon.getTag());

        // Tapping the "me" slot clears it; confirm then opens nothing; the next pick refills "me".
        a.meIcon.performClick();
        assertNull(a.meIcon.getTag());
        assertEquals(a.getString(R.string.choose), a.meNameText.getText().toString());
        assertEquals(R.drawable.ic_match_empty, iconRes(a.meIcon));
        assertFalse(a.confirmText.isEnabled());
        a.confirmText.performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        // Position 11 is Pisces, id 12; it fills the now-empty "me" slot while "it" keeps Gemini.
        tapGrid(a, 11);
        fly();
        assertEquals("Pisces", a.meNameText.getText().toString());
        assertEquals(3, a.itIcon.getTag());

        a.confirmText.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(CompatibilityResultActivity.class.getName(), next.getComponent().getClassName());
        // From is the "me" slot and to is the "it" slot, so 12 then 3.
        assertEquals(12, next.getIntExtra("from_horoscope_id", 0));
        assertEquals(3, next.getIntExtra("to_horoscope_id", 0));

        // Tapping the "it" slot clears it too.
        a.itIcon.performClick();
        assertNull(a.itIcon.getTag());
        assertEquals(a.getString(R.string.choose), a.itNameText.getText().toString());
    }

    /**
     * Builds the result screen for the two ids and waits until the love text is filled, because
     * the pair data loads off the main thread.
     */
    private static CompatibilityResultActivity result(int from, int to) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CompatibilityResultActivity.class)
                .putExtra("from_horoscope_id", from).putExtra("to_horoscope_id", to);
        CompatibilityResultActivity r = Robolectric.buildActivity(CompatibilityResultActivity.class, intent)
                .setup().get();
        ServerRule.awaitMain(() -> r.loveMatch.getText().length() > 0);
        return r;
    }

    @Test
    public void resultShowsPairTextsInEitherKeyOrderLockedCoversOpenVipBroadcastUnlocks() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // Parses the asset directly, so expected texts come from the same data the screen reads.
        Map<String, Map<String, String>> table = new Gson().fromJson(
                new InputStreamReader(ctx.getAssets().open("horoscope_match.json")),
                new TypeToken<Map<String, Map<String, String>>>() {}.getType());
        // The data: 78 pairs.
        assertEquals(78, table.size());

        // "1_2" is not stored, "2_1" is: the lookup falls back to the other order.
        Map<String, String> m = table.get("2_1");
        CompatibilityResultActivity back = result(1, 2);
        assertEquals("Aries & Taurus", back.mappingTitle.getText().toString());
        assertEquals(m.get("love"), back.loveMatch.getText().toString());
        assertEquals(m.get("career"), back.careerMatch.getText().toString());
        assertEquals(m.get("friendship"), back.friendshipMatch.getText().toString());

        // The title follows the requested order, while the texts come from the same "2_1" entry.
        CompatibilityResultActivity r = result(2, 1);
        assertEquals("Taurus & Aries", r.mappingTitle.getText().toString());
        assertEquals(m.get("friendship"), r.friendshipMatch.getText().toString());
        assertEquals(View.VISIBLE, r.loveMatchLayout.getVisibility());
        r.loveMatchLayout.performClick();
        assertEquals(VipActivity.class.getName(),
                shadowOf(r).getNextStartedActivity().getComponent().getClassName());
        // A locked text is capped at three lines beneath its cover.
        assertEquals(3, r.loveMatch.getMaxLines());

        // The broadcast is sent on the application context, which reaches the same
        // LocalBroadcastManager as the open activity.
        LocalBroadcastManager.getInstance(ctx).sendBroadcast(
                new Intent("com.taldatec.palm.horoscope.VIP_BROADCAST_ACTION"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(r.unlocked);
        // The three topic covers and the unlock bar must all be gone after one broadcast.
        for (View cover : new View[]{r.loveMatchLayout, r.careerMatchLayout, r.friendshipMatchLayout, r.unlockLayout}) {
            assertEquals(View.GONE, cover.getVisibility());
        }
        assertEquals(Integer.MAX_VALUE, r.loveMatch.getMaxLines());
        // The unlocked text grows to fit its whole content rather than staying at a fixed height.
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, r.loveMatch.getLayoutParams().height);
    }
}
