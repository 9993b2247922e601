/*
 * Hides the feature fragment's ad container on each broadcast it receives, skipping a null
 * container; FeatureFragment registers it for the VIP action.
 */
package app.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

public class FeatureAdReceiver extends BroadcastReceiver {

    public final FeatureFragment feature;

    public FeatureAdReceiver(FeatureFragment feature) {
        this.feature = feature;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (feature.adContainer != null) {
            feature.adContainer.setVisibility(View.GONE);
        }
    }
}
