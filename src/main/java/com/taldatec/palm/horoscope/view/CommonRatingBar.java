/*
 * A five-star rating row that inflates a fixed layout into itself and keeps the five star
 * ImageViews in order. setRatingScore turns on the first `score` stars and turns off the rest.
 */
package com.taldatec.palm.horoscope.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.taldatec.palm.horoscope.R;

import java.util.ArrayList;
import java.util.List;

public class CommonRatingBar extends LinearLayout {

  public List<ImageView> imageViews;

  public CommonRatingBar(Context context) {
    super(context);
    initViews(context);
  }

  public CommonRatingBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews(context);
  }

  public CommonRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initViews(context);
  }

  /**
   * Called from every constructor; the order of the adds decides which star matches index 0
   * through 4.
   */
  public final void initViews(Context context) {
    LayoutInflater.from(context).inflate(R.layout.layout_rating_bar, this, true);
    imageViews = new ArrayList<>(5);
    imageViews.add(findViewById(R.id.iv_start_1));
    imageViews.add(findViewById(R.id.iv_start_2));
    imageViews.add(findViewById(R.id.iv_start_3));
    imageViews.add(findViewById(R.id.iv_start_4));
    imageViews.add(findViewById(R.id.iv_start_5));
  }

  public void setRatingScore(int score) {
    if (score < 0) {
      score = 0;
    }
    // The score is clamped to the star count: 7 becomes 5 (all stars on) and -2 becomes 0 (all
    // stars off).
    if (score >= imageViews.size()) {
      score = imageViews.size();
    }

    for (int i = 0; i < imageViews.size(); i++) {
      ImageView imageView = imageViews.get(i);
      // A missing star ends the loop, leaving any later stars unchanged.
      if (imageView == null) break;
      if (i < score) {
        imageView.setImageResource(R.drawable.ic_star_on);
      } else {
        imageView.setImageResource(R.drawable.ic_star_off);
      }
    }
  }
}
