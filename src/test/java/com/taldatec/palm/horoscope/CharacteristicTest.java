/*
 * Robolectric tests of the sign grid and its detail screen. The first test taps the tenth grid
 * cell and checks that the detail screen shows that sign's facts with the analysis locked. It then
 * checks that the cover opens the VIP screen and that a VIP broadcast unlocks the analysis in
 * place. The second test seeds the unlock flag in the shared "sp_horoscope" preferences and checks
 * that the detail screen opens already unlocked. Both wait for the motto text to fill, because the
 * detail screen loads its data off the main thread.
 */
package com.taldatec.palm.horoscope;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taldatec.palm.horoscope.activity.CharacteristicActivity;
import com.taldatec.palm.horoscope.activity.CharacteristicDetailActivity;
import com.taldatec.palm.horoscope.activity.VipActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CharacteristicTest {

    /**
     * Reads a TextView's current text by id, so assertions compare plain strings.
     */
    private static String text(CharacteristicDetailActivity d, int id) {
        return d.<TextView>findViewById(id).getText().toString();
    }

    @Test
    public void gridOpensTappedSignsDetailWithAllFactsLockedAnalysisOpensVipBroadcastUnlocks() throws Exception {
        // setup() runs create, start and resume, and visible() attaches the window so views can be
        // measured and clicked.
        CharacteristicActivity list = Robolectric.buildActivity(CharacteristicActivity.class).setup().visible().get();
        RecyclerView grid = list.recyclerView;
        // RecyclerView binds no children until it is measured and laid out, so a phone-sized pass
        // is forced before any view holder is looked up.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        assertEquals(12, grid.getAdapter().getItemCount());
        // Position 9 is the tenth sign, so the extra expected below is id 10 (position plus one).
        View cell = grid.findViewHolderForAdapterPosition(9).itemView;
        assertEquals("Capricorn", ((TextView) cell.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("12/22-01/19", ((TextView) cell.findViewById(R.id.tv_date)).getText().toString());
        cell.performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(CharacteristicDetailActivity.class.getName(), next.getComponent().getClassName());
        // The default 0 would show that the extra was missing, because no sign has id 0.
        assertEquals(10, next.getIntExtra("horoscope_id", 0));

        CharacteristicDetailActivity d = Robolectric.buildActivity(CharacteristicDetailActivity.class, next)
                .setup().get();
        // Polls until the motto text is filled, because the detail data arrives off the main
        // thread; reading the views earlier would find them empty.
        ServerRule.awaitMain(() -> d.mottoText.getText().length() > 0);
        assertEquals("Capricorn", text(d, R.id.tv_characteristic_title));
        assertEquals("Facts about Capricorn", text(d, R.id.tv_name));
        assertEquals("12/22-01/19", text(d, R.id.tv_date));
        // Only checks that these are filled, because their wording comes from the asset data.
        for (int id : new int[]{R.id.tv_key_1, R.id.tv_key_2, R.id.tv_key_3, R.id.tv_analysis_text}) {
            assertFalse(text(d, id).isEmpty());
        }
        assertEquals("Element: Earth", text(d, R.id.tv_element));
        for (int id : new int[]{R.id.tv_polarity, R.id.tv_color, R.id.tv_gem, R.id.tv_flower}) {
            // Each fact must read as a label, a colon, a space and a non-blank value, for example
            // "Element: Earth".
            assertTrue(text(d, id).matches("\\w+: \\S.*"));
        }
        assertEquals("Capricorn analysis", text(d, R.id.tv_analysis_title));
        assertEquals("Capricorn motto", text(d, R.id.tv_motto_title));
        assertEquals("Amazing Capricorn", text(d, R.id.tv_amazing_name_title));
        // Each saying ends with its own newline, so the text ends with "\n" after the last one.
        assertEquals("Capricorn finishes what it starts.\nCapricorn is the rock others lean on.\n"
                + "Capricorn grows wiser every year.\n", text(d, R.id.tv_amazing_name_text));

        // Locked: the analysis is capped behind its cover; the cover opens VIP.
        assertEquals(3, d.analysisText.getMaxLines());
        assertEquals(View.VISIBLE, d.analysisLayout.getVisibility());
        d.analysisLayout.performClick();
        assertEquals(VipActivity.class.getName(),
                shadowOf(d).getNextStartedActivity().getComponent().getClassName());

        // Sent on the same broadcast action the VIP flow uses, so the open detail screen reacts
        // without restarting.
        LocalBroadcastManager.getInstance(d).sendBroadcast(
                new Intent("com.taldatec.palm.horoscope.VIP_BROADCAST_ACTION"));
        // Local broadcasts are delivered through a main-thread handler, so the looper must run
        // before the unlock becomes visible.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(d.hasUnlockReport);
        assertEquals(View.GONE, d.analysisLayout.getVisibility());
        assertEquals(View.GONE, d.unlockReportLayout.getVisibility());
        // Integer.MAX_VALUE is TextView's value for no line limit, so the full analysis now shows.
        assertEquals(Integer.MAX_VALUE, d.analysisText.getMaxLines());
    }

    @Test
    public void storedUnlockOpensDetailUnlocked() throws Exception {
        // commit() writes at once, so the flag is stored before the activity reads it in onCreate.
        RuntimeEnvironment.getApplication().getSharedPreferences("sp_horoscope", 0).edit()
                .putBoolean("has_unlock_report", true).commit();
        // Id 1 is Aries; any valid id works, since only the lock state is checked.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CharacteristicDetailActivity.class)
                .putExtra("horoscope_id", 1);
        CharacteristicDetailActivity d = Robolectric.buildActivity(CharacteristicDetailActivity.class, intent)
                .setup().get();
        ServerRule.awaitMain(() -> d.mottoText.getText().length() > 0);
        // Stored unlock skips the cover without any broadcast being sent.
        assertEquals(View.GONE, d.analysisLayout.getVisibility());
        assertEquals(View.GONE, d.unlockReportLayout.getVisibility());
        assertEquals(Integer.MAX_VALUE, d.analysisText.getMaxLines());
    }
}
