/*
 * Connects PalmReportVideoActivity's layout to its fields. Each required view is looked up in the
 * source view, cast to its expected type and stored on the target, and six clickable views get
 * listeners built with this binding and the target. ButterKnife.bind constructs this class, so the
 * fields are set before onCreate builds its arrays from them.
 */
package com.taldatec.palm.horoscope.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.horoscope.listener.PalmReportBackClickListener;
import app.horoscope.listener.PalmReportUnlockClickListener;
import app.horoscope.listener.PalmReportOverallClickListener;
import app.horoscope.listener.PalmReportHeadClickListener;
import app.horoscope.listener.PalmReportHeartClickListener;
import app.horoscope.listener.PalmReportLifeClickListener;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taldatec.palm.horoscope.R;

public class PalmReportVideoActivity_ViewBinding implements Unbinder {

    public PalmReportVideoActivity_ViewBinding(final PalmReportVideoActivity target, View source) {
        View view;
        // findRequiredView fails with an error quoting this description when the id is missing
        // from the layout.
        view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
        // The back icon is only checked to be an ImageView; it is not stored on the target and
        // only gets a click listener.
        ImageView ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        view.setOnClickListener(new PalmReportBackClickListener(this, target));
        // The text views take no click listener, so each one is found and cast in a single call.
        target.tvOverallText = Utils.findRequiredViewAsType(source, R.id.tv_overall_text, "field 'tvOverallText'", TextView.class);
        target.tvHeadText = Utils.findRequiredViewAsType(source, R.id.tv_head_text, "field 'tvHeadText'", TextView.class);
        target.tvHeartText = Utils.findRequiredViewAsType(source, R.id.tv_heart_text, "field 'tvHeartText'", TextView.class);
        target.tvLifeText = Utils.findRequiredViewAsType(source, R.id.tv_life_text, "field 'tvLifeText'", TextView.class);
        // The unlock view goes into a field typed LinearLayout, so the layout must use a
        // LinearLayout there or the cast fails.
        view = Utils.findRequiredView(source, R.id.layout_unlock_report, "field 'tvUnlockReport' and method 'onViewClicked'");
        target.tvUnlockReport = Utils.castView(view, R.id.layout_unlock_report, "field 'tvUnlockReport'", LinearLayout.class);
        view.setOnClickListener(new PalmReportUnlockClickListener(this, target));
        // Each overlay frame gets its own listener object that holds this binding and the target.
        view = Utils.findRequiredView(source, R.id.layout_fl_overall, "field 'layoutFlOverall' and method 'onViewClicked'");
        target.layoutFlOverall = Utils.castView(view, R.id.layout_fl_overall, "field 'layoutFlOverall'", FrameLayout.class);
        view.setOnClickListener(new PalmReportOverallClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.layout_fl_head, "field 'layoutFlHead' and method 'onViewClicked'");
        target.layoutFlHead = Utils.castView(view, R.id.layout_fl_head, "field 'layoutFlHead'", FrameLayout.class);
        view.setOnClickListener(new PalmReportHeadClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.layout_fl_heart, "field 'layoutFlHeart' and method 'onViewClicked'");
        target.layoutFlHeart = Utils.castView(view, R.id.layout_fl_heart, "field 'layoutFlHeart'", FrameLayout.class);
        view.setOnClickListener(new PalmReportHeartClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.layout_fl_life, "field 'layoutFlLife' and method 'onViewClicked'");
        target.layoutFlLife = Utils.castView(view, R.id.layout_fl_life, "field 'layoutFlLife'", FrameLayout.class);
        view.setOnClickListener(new PalmReportLifeClickListener(this, target));
        target.tvPalmReportTitle = Utils.findRequiredViewAsType(source, R.id.tv_palm_report_title, "field 'tvPalmReportTitle'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
