/*
 * Looks up each view of the VIP layout in source and assigns it to the matching VipActivity field,
 * with Utils failing when a required view is missing or has the wrong type. The five buttons are
 * only type-checked and given click listeners that receive this binding and the target. unbind
 * does nothing, so the activity keeps its views after unbinding.
 */
package com.taldatec.palm.horoscope.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.taldatec.palm.horoscope.R;

import app.horoscope.listener.CloseButtonClickListener;
import app.horoscope.listener.MonthButtonClickListener;
import app.horoscope.listener.QuarterButtonClickListener;
import app.horoscope.listener.ThreeDayButtonClickListener;
import app.horoscope.listener.YearButtonClickListener;

public class VipActivity_ViewBinding implements Unbinder {
  public VipActivity_ViewBinding(VipActivity target, View source) {
    // The four price fields must all be set here, because onCreate builds moneyTexts from them
    // right after binding.
    target.tvMoneyFree = Utils.findRequiredViewAsType(source, R.id.tv_money_free, "field 'tvMoneyFree'", TextView.class);
    target.tvMoneyMonth = Utils.findRequiredViewAsType(source, R.id.tv_money_month, "field 'tvMoneyMonth'", TextView.class);
    View view;
    // The description names both the field and onViewClicked so that the error for a missing view
    // says which of them needed it.
    view = Utils.findRequiredView(source, R.id.btn_month, "field 'btnMonth' and method 'onViewClicked'");
    // The returned Button is discarded; the call only checks the view's type.
    Utils.castView(view, R.id.btn_month, "field 'btnMonth'", Button.class);
    // The listener objects hold this binding and the target.
    view.setOnClickListener(new MonthButtonClickListener(this, target));
    target.tvMoneyQuarter = Utils.findRequiredViewAsType(source, R.id.tv_money_quarter, "field 'tvMoneyQuarter'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_quarter, "field 'btnQuarter' and method 'onViewClicked'");
    Utils.castView(view, R.id.btn_quarter, "field 'btnQuarter'", Button.class);
    view.setOnClickListener(new QuarterButtonClickListener(this, target));
    target.tvMoneyYear = Utils.findRequiredViewAsType(source, R.id.tv_money_year, "field 'tvMoneyYear'", TextView.class);
    target.tvDiscountYear = Utils.findRequiredViewAsType(source, R.id.tv_discount_year, "field 'tvDiscountYear'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_year, "field 'btnYear' and method 'onViewClicked'");
    Utils.castView(view, R.id.btn_year, "field 'btnYear'", Button.class);
    view.setOnClickListener(new YearButtonClickListener(this, target));
    target.ryLayout = Utils.findRequiredViewAsType(source, R.id.ry_layout, "field 'ryLayout'", LinearLayout.class);
    target.vipScrollView = Utils.findRequiredViewAsType(source, R.id.vip_scrollView, "field 'vipScrollView'", ScrollView.class);
    target.layoutR1 = Utils.findRequiredViewAsType(source, R.id.layout_r1, "field 'layoutR1'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_for3, "field 'btnFor3' and method 'onViewClicked'");
    Utils.castView(view, R.id.btn_for3, "field 'btnFor3'", Button.class);
    view.setOnClickListener(new ThreeDayButtonClickListener(this, target));
    target.layoutR4 = Utils.findRequiredViewAsType(source, R.id.layout_r4, "field 'layoutR4'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'ivClose' and method 'onViewClicked'");
    Utils.castView(view, R.id.iv_close, "field 'ivClose'", ImageView.class);
    view.setOnClickListener(new CloseButtonClickListener(this, target));
  }

  @Override
  public void unbind() {
    // bound views are not released
  }

}
