/*
 * Lets the user pick a sign from a three-column grid and returns the choice to the fragment that
 * opened it. startForResult passes the current id; a click saves the new id in preferences and
 * returns it with RESULT_OK.
 */
package com.taldatec.palm.horoscope.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taldatec.palm.horoscope.R;
import com.taldatec.palm.horoscope.bean.Horoscope;
import com.taldatec.palm.horoscope.bean.HoroscopeManager;

import app.horoscope.adapter.HoroscopeAdapter;
import app.horoscope.listener.BroadcastActivity;

import common.util.AppUtils;

/**
 * Grid of the signs; the picked one is stored as horoscope_id and returned to the caller.
 */
public class HoroscopeSelectorActivity extends BroadcastActivity implements HoroscopeAdapter.OnHoroscopeClickListener {

    public static void startForResult(Fragment fragment, int horoscopeId, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), HoroscopeSelectorActivity.class);
        intent.putExtra("horoscope_id", horoscopeId);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_horoscope_selector);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        // The adapter shows HoroscopeManager's shared list directly.
        HoroscopeAdapter adapter = new HoroscopeAdapter(HoroscopeManager.horoscopeList);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(this);
        // Closing without a pick sets no result, so the caller gets RESULT_CANCELED and the stored
        // id stays unchanged.
        findViewById(R.id.iv_close).setOnClickListener(v -> finish());
    }

    @Override
    public void onHoroscopeClick(View view, int position, Horoscope horoscope) {
        // The id is saved to preferences before the screen finishes, so the choice is stored
        // whether or not the caller reads the result.
        AppUtils.putInt(this, "horoscope_id", horoscope.getHoroscopeId());
        setResult(RESULT_OK, new Intent().putExtra("horoscope_id", horoscope.getHoroscopeId()));
        finish();
    }
}
