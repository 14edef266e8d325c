/*
 * Passes a click on one question icon to the static XlQuestionLayout.onIconClicked, together with
 * the clicked view, so the click handling itself lives in XlQuestionLayout. The listener holds the
 * layout, pager, container, animation view, text view, item and detail it needs for that call.
 * Every value is fixed when the listener is built, so each click reuses the same index, item and
 * views.
 */
package com.sydavex.base.brick.question;

import android.view.View;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;
import com.sydavex.base.brick.question.container.XlQuestionContainerLayout;
import com.sydavex.base.brick.question.data.QuestionDetailVo;
import com.sydavex.base.brick.question.data.QuestionIconItemVo;

public final class XlQuestionIconClickListener implements View.OnClickListener {
    public final XlQuestionLayout questionLayout;

    public final ViewPager2 viewPager;

    public final XlQuestionContainerLayout containerLayout;

    public final LottieAnimationView lottieView;

    public final int index;

    public final QuestionIconItemVo iconItem;

    public final TextView textView;

    public final QuestionDetailVo questionDetail;

    /**
     * Only stores its arguments and checks none of them for null, so a null here reaches
     * onIconClicked unchanged.
     */
    public XlQuestionIconClickListener(XlQuestionLayout xlQuestionLayout, ViewPager2 viewPager2, XlQuestionContainerLayout xlQuestionContainerLayout, LottieAnimationView lottieAnimationView, int index, QuestionIconItemVo questionIconItemVo, TextView textView, QuestionDetailVo questionDetailVo) {
        this.questionLayout = xlQuestionLayout;
        this.viewPager = viewPager2;
        this.containerLayout = xlQuestionContainerLayout;
        this.lottieView = lottieAnimationView;
        this.index = index;
        this.iconItem = questionIconItemVo;
        this.textView = textView;
        this.questionDetail = questionDetailVo;
    }

    @Override
    public final void onClick(View view) {
        // Arguments follow constructor order, with the clicked view appended last.
        XlQuestionLayout.onIconClicked(this.questionLayout, this.viewPager, this.containerLayout, this.lottieView, this.index, this.iconItem, this.textView, this.questionDetail, view);
    }
}
