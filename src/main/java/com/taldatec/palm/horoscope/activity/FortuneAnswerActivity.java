/*
 * Runs a branching quiz of love, health or wealth questions read from a JSON asset. Each answer
 * carries a link, either the number of the next question or a letter naming a result. onCreate
 * picks the type (love by default), sets the title and whether the third answer shows, loads the
 * data, shows a guide dialog while the "first_answer" flag is still true, and then shows question
 * 1. onAnswerSelected either opens FortuneResultActivity with the result's title and content and
 * finishes, or locks the answers, slides the panel and shows the next question after a delay. Back
 * opens a dialog whose callback shows a loaded interstitial or finishes.
 */
package com.taldatec.palm.horoscope.activity;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import common.util.AppUtils;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;
import com.taldatec.palm.horoscope.R;
import com.taldatec.palm.horoscope.bean.FortuneAnswer;
import com.taldatec.palm.horoscope.bean.TextStyleSetting;

import app.palm.horoscope.core.analytics.Analytics;
import app.dialog.AnswerGuideDialog;
import app.dialog.FortuneAnswerDialog;
import app.horoscope.listener.BroadcastActivity;
import app.horoscope.listener.FortuneAnswerAdListener;

public class FortuneAnswerActivity
    extends BroadcastActivity implements View.OnClickListener {
    public TextView titleView;
    public ImageView moreView;
    public ImageView closeView;
    public LinearLayout answerLayout;
    public TextView numberView;
    public TextView progressView;
    public TextView questionView;
    public TextView answerView1;
    public TextView answerView2;
    public TextView answerView3;

    /**
     * Taken from the "type" extra, with "love" when the extra is empty or missing. A value other
     * than love, health or wealth leaves answerData null, and then no question is shown.
     */
    public String questionType;

    /**
     * A 1-based question number, replaced by the numeric link of the chosen answer.
     */
    public int currentNumber = 1;

    public FortuneAnswer answerData;
    /**
     * The question on screen. onClick reads the chosen answer's link from it.
     */
    public FortuneAnswer.TBean currentItem;

    public AnswerGuideDialog answerDialog;
    public FortuneAnswerDialog backDialog;
    public InterstitialAd interstitialAd;

    /**
     * Counts the calls to showQuestion.
     */
    public int answeredCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fortune_answer);

        questionType = getIntent().getStringExtra("type");
        if (TextUtils.isEmpty(questionType)) {
            questionType = "love";
        }

        answerDialog = new AnswerGuideDialog();
        Bundle args = new Bundle();
        args.putString("type", questionType);
        answerDialog.setArguments(args);
        backDialog = new FortuneAnswerDialog();
        // Callback for the back dialog: it shows the interstitial if one has finished loading, and
        // otherwise closes the quiz.
        backDialog.listener = () -> {
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                interstitialAd.show();
            } else {
                finish();
            }
        };

        SharedPreferences sp = getSharedPreferences("sp_horoscope", MODE_PRIVATE);
        boolean unlocked = sp.getBoolean("has_unlock_report", false);
        // No interstitial is created once the report is unlocked, so interstitialAd stays null and
        // the back callback just finishes.
        if (!unlocked) {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.love_and_wealth_test_return_home_page));
            interstitialAd.setAdListener(new FortuneAnswerAdListener(this));
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }

        titleView = findViewById(R.id.tv_title);
        closeView = findViewById(R.id.iv_close);
        moreView = findViewById(R.id.iv_more);
        answerLayout = findViewById(R.id.layout_answer);
        numberView = findViewById(R.id.tv_num);
        progressView = findViewById(R.id.tv_progress);
        questionView = findViewById(R.id.tv_question);
        answerView1 = findViewById(R.id.answer1);
        answerView2 = findViewById(R.id.answer2);
        answerView3 = findViewById(R.id.answer3);

        moreView.setOnClickListener(this);
        answerView1.setOnClickListener(this);
        answerView2.setOnClickListener(this);
        answerView3.setOnClickListener(this);
        closeView.setOnClickListener(v -> onBackPressed());

        TextView[] textViews = {answerView1, answerView2, answerView3};
        for (TextView tv : textViews) {
            TextStyleSetting.setTvStyleFullText(tv, this);
        }

        // Love and health hide the third answer, and wealth shows it. showQuestion never changes
        // this visibility.
        switch (questionType) {
            case "love":
                titleView.setText(getResources().getString(R.string.love_test));
                answerView3.setVisibility(View.GONE);
                answerData = loadAnswerData("fortune_love_answer.json");
                Analytics.getInstance().logEvent("love_test_page_show");
                break;
            case "health":
                titleView.setText(getResources().getString(R.string.health_test));
                answerView3.setVisibility(View.GONE);
                answerData = loadAnswerData("fortune_wealth_answer.json");
                break;
            case "wealth":
                titleView.setText(getResources().getString(R.string.wealth_test));
                answerView3.setVisibility(View.VISIBLE);
                answerData = loadAnswerData("fortune_wealth_answer.json");
                Analytics.getInstance().logEvent("wealth_test_page_show");
                break;
            default:
                break;
        }

        if (answerData != null) {
            answerDialog.content = answerData.getDescription();

            // Reads the flag from "sp_horoscope" and clears it after the first showing, so the
            // guide opens automatically only while it is still true. The "more" icon can reopen it
            // later.
            boolean isFirstAnswer = sp.getBoolean("first_answer", true);
            if (isFirstAnswer) {
                answerDialog.showDialog(getSupportFragmentManager());
                AppUtils.putBoolean(this, "first_answer", false);
            }

            // 展示第一个问题
            showQuestion(currentNumber);
        }
    }

    /**
     * Returns null for an empty or missing asset. Otherwise Gson maps the whole JSON onto
     * FortuneAnswer.
     */
    public final FortuneAnswer loadAnswerData(String assetsName) {
        String json = AppUtils.readAsset(this, assetsName);
        if (TextUtils.isEmpty(json)) {
            return null;
        } else {
            return new Gson().fromJson(json, FortuneAnswer.class);
        }
    }

    /**
     * Re-enables and resets all answers before filling them. This undoes the lock and the selected
     * background left by onAnswerSelected.
     */
    public void showQuestion(int num) {
        answeredCount++;

        enableAnswers();
        resetAnswerBackgrounds();

        // The "more" icon shows only on question 1.
        if (num > 1) {
            moreView.setVisibility(View.GONE);
        }
        numberView.setText(String.valueOf(num));

        currentItem = answerData.getTBean(num);
        // If the number has no entry, only the number label changes, and the question and answers
        // from the previous step stay on screen.
        if (currentItem == null) {
            return;
        }
        questionView.setText(currentItem.getT());

        answerView1.setText(currentItem.getA1());
        answerView2.setText(currentItem.getA2());

        // The third text is overwritten only when the question has one. Its visibility was fixed
        // in onCreate.
        if (!TextUtils.isEmpty(currentItem.getA3())) {
            answerView3.setText(currentItem.getA3());
        }

        // For example, question 3 of 10 shows "3/10".
        progressView.setText(num + "/" + answerData.getTSize());
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            case R.id.answer1:
                onAnswerSelected(answerView1, currentItem.getL1());
                break;
            case R.id.answer2:
                onAnswerSelected(answerView2, currentItem.getL2());
                break;
            case R.id.answer3:
                onAnswerSelected(answerView3, currentItem.getL3());
                break;
            case R.id.iv_more:
                if (answerDialog != null)
                    answerDialog.showDialog(getSupportFragmentManager());
                break;
        }
    }

    /**
     * An empty link is ignored, so a tap on it changes nothing.
     */
    public final void onAnswerSelected(TextView answerV, String answer) {
        if (TextUtils.isEmpty(answer)) {
            return;
        }

        answerV.setBackgroundResource(R.drawable.bg_answer_selected);

        if (!Character.isDigit(answer.charAt(0))) { // a letter points to a result, a number to the next question
            // The key is upper-cased, so a link of "a" or "A" finds the same result.
            FortuneAnswer.LBean lBean = answerData.getLBean(answer.toUpperCase());
            if (null != lBean) {
                FortuneResultActivity.launch(this,
                        questionType, lBean.getTitle(), lBean.getContent());
                finish();
                return;
            }
        }

        // A numeric link such as "4" moves the quiz to question 4.
        currentNumber = Integer.valueOf(answer);

        // Locked so that further taps cannot start a second transition. showQuestion unlocks the
        // answers again.
        disableAnswers();

        // The slide starts at 500 ms. Its out-half runs for 300 ms, so the new question is filled
        // in at 650 ms while the panel is still moving off screen.
        answerV.postDelayed(this::animateSwitch, 500);
        answerV.postDelayed(() -> showQuestion(currentNumber), 650);
    }

    /**
     * Moves answerLayout 1500 px to the left, then brings it back from 1500 px on the right to its
     * place.
     */
    public void animateSwitch() {
        final ObjectAnimator animOut = new ObjectAnimator();
        animOut.setPropertyName("translationX");
        animOut.setFloatValues(0, -1500);
        animOut.setTarget(answerLayout);

        final ObjectAnimator animIn = new ObjectAnimator();
        animIn.setPropertyName("translationX");
        animIn.setFloatValues(1500, 0);
        animIn.setTarget(answerLayout);

        final AnimatorSet switchAnimation = new AnimatorSet();
        switchAnimation.playSequentially(animOut, animIn);
        // AnimatorSet.setDuration applies to each child animator, so the out and in halves take
        // 300 ms each, 600 ms in total.
        switchAnimation.setDuration(300);
        switchAnimation.start();
    }

    /**
     * Gives all three answers the normal background again, clearing the selected one.
     */
    public void resetAnswerBackgrounds() {
        answerView1.setBackgroundResource(R.drawable.bg_answer_normal);
        answerView2.setBackgroundResource(R.drawable.bg_answer_normal);
        answerView3.setBackgroundResource(R.drawable.bg_answer_normal);
    }

    /**
     * Blocks taps on all three answers during the transition.
     */
    public void disableAnswers() {
        answerView1.setClickable(false);
        answerView2.setClickable(false);
        answerView3.setClickable(false);
    }

    public void enableAnswers() {
        answerView1.setClickable(true);
        answerView2.setClickable(true);
        answerView3.setClickable(true);
    }

    /**
     * Never finishes directly. The close icon also comes here, and the back dialog's callback
     * decides whether to show the ad or finish.
     */
    @Override public void onBackPressed() {
        if (backDialog != null)
            backDialog.showDialog(getSupportFragmentManager());
    }

    /**
     * Passes the quiz type under the "type" key that onCreate reads.
     */
    public static void launch(Context context, String type) {
        Intent intent = new Intent(context, FortuneAnswerActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }
}
