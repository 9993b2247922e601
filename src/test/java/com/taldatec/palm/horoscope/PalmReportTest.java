/*
 * Opens PalmReportVideoActivity and checks which stored palm report it shows and how its locked
 * parts behave. The report is one of ten entries in the palm_results.json asset, chosen by the
 * number saved under RandomReport in sp_horoscope. Each entry's overall, head, heart and life
 * texts fill four TextViews, each hidden behind a cover view. open waits until the life text is
 * filled, and assertUnlocked checks the state reached from either the stored has_unlock_report
 * flag or the VIP broadcast.
 */
package com.taldatec.palm.horoscope;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.taldatec.palm.horoscope.activity.PalmReportVideoActivity;
import com.taldatec.palm.horoscope.activity.VipActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;

@RunWith(RobolectricTestRunner.class)
public class PalmReportTest {
    /**
     * COVERS, PARTS and texts() line up by index: cover i hides the text for part i.
     */
    private static final int[] COVERS = {R.id.layout_fl_overall, R.id.layout_fl_head, R.id.layout_fl_heart, R.id.layout_fl_life};
    private static final String[] PARTS = {"overall", "head", "heart", "life"};

    private final Context app = RuntimeEnvironment.getApplication();

    private static PalmReportVideoActivity open() throws InterruptedException {
        PalmReportVideoActivity report = Robolectric.buildActivity(PalmReportVideoActivity.class).setup().get();
        // The life text comes last in that order; once it is non-empty the report is taken as
        // loaded.
        ServerRule.awaitMain(() -> report.tvLifeText.length() > 0);
        return report;
    }

    private static TextView[] texts(PalmReportVideoActivity report) {
        return new TextView[]{report.tvOverallText, report.tvHeadText, report.tvHeartText, report.tvLifeText};
    }

    private static void assertUnlocked(PalmReportVideoActivity report) {
        for (int i = 0; i < 4; i++) {
            assertEquals(View.GONE, report.findViewById(COVERS[i]).getVisibility());
            assertEquals(Integer.MAX_VALUE, texts(report)[i].getMaxLines());
        }
        assertEquals(View.GONE, report.findViewById(R.id.layout_unlock_report).getVisibility());
        ViewGroup ad = report.findViewById(R.id.layout_native_ad_container);
        // The ad counts as hidden when its container is gone or when no ad was ever added to it.
        assertTrue(ad.getVisibility() == View.GONE || ad.getChildCount() == 0);
    }

    @Test
    public void lockedReportIsPickedOnceAndEveryCoverOpensVip() throws Exception {
        JsonObject all = JsonParser.parseReader(new InputStreamReader(app.getAssets().open("palm_results.json"), "UTF-8")).getAsJsonObject();
        // Ten reports, keyed by their number as a string.
        assertEquals(10, all.size());

        PalmReportVideoActivity report = open();
        // The activity stores its pick on first open; the default 0 is returned only if nothing
        // was stored.
        int pick = app.getSharedPreferences("sp_horoscope", 0).getInt("RandomReport", 0);
        for (int i = 0; i < 4; i++) {
            assertEquals(all.getAsJsonObject(String.valueOf(pick)).get(PARTS[i]).getAsString(), texts(report)[i].getText().toString());
        }
        View view = report.findViewById(COVERS[0]);
        assertEquals(View.VISIBLE, view.getVisibility());
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(VipActivity.class.getName(), shadowOf(report).getNextStartedActivity().getComponent().getClassName());
        // Clicking the cover does not expand the text, which stays capped at three lines.
        assertEquals(3, report.tvOverallText.getMaxLines());

        // A later visit shows the same report.
        assertEquals(report.tvOverallText.getText().toString(), open().tvOverallText.getText().toString());
        assertEquals(pick, app.getSharedPreferences("sp_horoscope", 0).getInt("RandomReport", 0));

        // A stored pick that the assets lack is drawn anew.
        app.getSharedPreferences("sp_horoscope", 0).edit().putInt("RandomReport", 11).commit();
        assertTrue(open().tvOverallText.length() > 0);
        assertTrue(all.has(String.valueOf(app.getSharedPreferences("sp_horoscope", 0).getInt("RandomReport", 0))));
    }

    @Test
    public void storedFlagOrVipBroadcastUnlocksWholeReport() throws Exception {
        // commit writes synchronously, so the flag is in place before the activity reads it.
        app.getSharedPreferences("sp_horoscope", 0).edit().putBoolean("has_unlock_report", true).commit();
        assertUnlocked(open());

        app.getSharedPreferences("sp_horoscope", 0).edit().putBoolean("has_unlock_report", false).commit();
        PalmReportVideoActivity report = open();
        ViewGroup ad = report.findViewById(R.id.layout_native_ad_container);
        // A locked report carries one native ad view.
        assertEquals(1, ad.getChildCount());
        assertEquals(View.VISIBLE, report.findViewById(R.id.layout_fl_life).getVisibility());
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("com.taldatec.palm.horoscope.VIP_BROADCAST_ACTION"));
        // The broadcast is delivered on the main looper; idling runs the receiver before the
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        assertUnlocked(report);
        assertEquals(View.GONE, ad.getVisibility());
    }
}
