/*
 * Builds styled text in which each keyword becomes a clickable, colored, optionally bold span, and
 * puts the result into a TextView. Builder collects the text, the keywords and parallel lists of
 * colors, bold flags and listeners. build() runs the span pass at once in the constructor,
 * producing either a SpannableStringBuilder, readable through getSpannableBuilder, or a
 * SpannableString. A click on a span passes through ClickSpan, then onBuilderSpanClick or
 * onStringSpanClick, then the dispatch method that calls the listener at the keyword's index.
 * release() drops the TextView and empties the listener list.
 */
package com.sydavex.util;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import com.ellenia.wp.argus.android.hook.ArgusHookContractOwner;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 功能描述: spannable 组装工具类
 */
public class SpannerHelper {
    private String text;
    private List<String> keywords;
    private List<Integer> colors;
    private List<View.OnClickListener> clickListeners;
    private TextView textView;
    private List<Boolean> boldFlags;
    private Context context;
    private boolean sequential = false;
    private SpannableString spannableString;
    private SpannableStringBuilder spannableBuilder;
    /**
     * Returns null when the SpannableString path was chosen, when context was null, or when there
     * were no keywords, because the field is assigned only inside the keyword loop.
     */
    public SpannableStringBuilder getSpannableBuilder() {
        return spannableBuilder;
    }

    private SpannerHelper(Builder builder) {
        this.text = builder.text;
        this.textView = builder.textView;
        this.keywords = builder.keywords;
        this.clickListeners = builder.clickListeners;
        this.colors = builder.colors;
        this.boldFlags = builder.boldFlags;
        this.context = builder.context;
        this.sequential = builder.sequential;
        // Without a context no spans are built and the TextView is left untouched.
        if (context == null){
            return;
        }
        applySpans(builder.useBuilder);
    }

    private void applySpans(boolean useBuilder) {
        if (useBuilder) {
            buildSpannableBuilder();
        } else {
            buildSpannableString();
        }
    }

    private void buildSpannableBuilder() {
        SpannableStringBuilder spannableBuilder = new SpannableStringBuilder(text);
        int startIndex = 0;
        int textColor = 0;
        boolean bold = false;
        try {
            // Keyword i is styled with colors[i], boldFlags[i] and clickListeners[i]. When a list
            // is shorter, the last color and bold value seen carry over: colors {a} with three
            // keywords paints all three with a.
            for (int i = 0; i < keywords.size(); i++) {
                // indexOf searches from startIndex. A keyword that is not found gives -1, setSpan
                // then throws, and the catch shows the plain text instead.
                int keywordStartIndex = text.indexOf(keywords.get(i), startIndex);
                int keywordEndIndex = text.indexOf(keywords.get(i), startIndex) + keywords.get(i).length();
                // 设置下次的开始索引（顺序规则匹配）
                if (sequential) {
                    // With sequential set, listing "ab" twice for "ab ab" marks both occurrences;
                    // without it, both spans land on the first.
                    startIndex = keywordEndIndex;
                }
                if (colors != null && i <= colors.size() - 1) {
                    textColor = colors.get(i);
                }
                if (boldFlags != null && i <= boldFlags.size() - 1) {
                    bold = boldFlags.get(i);
                }
                final int position = i;
                // Colors are resource ids resolved here through context. textColor starts at 0,
                // which is not a resource id, so at least one color must be given for the spans to
                // be applied.
                ClickSpan clickSpan = new ClickSpan(view -> onBuilderSpanClick(position, view), context.getResources().getColor(textColor));
                spannableBuilder.setSpan(clickSpan, keywordStartIndex, keywordEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                if (bold) {
                    StyleSpan boldStyle = new StyleSpan(Typeface.BOLD);
                    spannableBuilder.setSpan(boldStyle, keywordStartIndex, keywordEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                this.spannableBuilder = spannableBuilder;
            }
            if (textView != null) {
                textView.setText(spannableBuilder);
                // LinkMovementMethod is what delivers touches to the ClickableSpans. The
                // transparent highlight hides the tint on a pressed span.
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                textView.setHighlightColor(textView.getContext().getResources().getColor(android.R.color.transparent));
            }

        } catch (Exception e) {
            e.printStackTrace();
            if (textView != null) {
                textView.setText(text);
            }
        }
    }

    /**
     * Keywords beyond the listener list, and clicks after release() has cleared it, still reach
     * the tracking call.
     */
    private void dispatchBuilderClick(int i, View view) {
        if (i <= clickListeners.size() - 1) {
            clickListeners.get(i).onClick(view);
        }
        /*埋点*/
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void buildSpannableString() {
        SpannableString spannableString = new SpannableString(text);
        int startIndex = 0;
        int textColor = 0;
        boolean bold = false;
        try {
            for (int i = 0; i < keywords.size(); i++) {
                int keywordStartIndex = text.indexOf(keywords.get(i), startIndex);
                int keywordEndIndex = text.indexOf(keywords.get(i), startIndex) + keywords.get(i).length();
                // 设置下次的开始索引（顺序规则匹配）
                if (sequential) {
                    startIndex = keywordEndIndex;
                }
                if (colors != null && i <= colors.size() - 1) {
                    textColor = colors.get(i);
                }
                if (boldFlags != null && i <= boldFlags.size() - 1) {
                    bold = boldFlags.get(i);
                }
                final int position = i;
                // Unlike the builder path, colors here resolve through the TextView's context, so
                // this path needs a TextView.
                ClickSpan clickSpan = new ClickSpan(view -> onStringSpanClick(position, view), textView.getContext().getResources().getColor(textColor));
                spannableString.setSpan(clickSpan, keywordStartIndex, keywordEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                if (bold) {
                    StyleSpan boldStyle = new StyleSpan(Typeface.BOLD);
                    spannableString.setSpan(boldStyle, keywordStartIndex, keywordEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                this.spannableString = spannableString;
            }
            if (textView != null) {
                textView.setText(spannableString);
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                textView.setHighlightColor(textView.getContext().getResources().getColor(android.R.color.transparent));
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (textView != null) {
                textView.setText(text);
            }
        }
    }

    private void dispatchStringClick(int i, View view) {
        if (i <= clickListeners.size() - 1) {
            clickListeners.get(i).onClick(view);
        }
        /*埋点*/
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * The listener list is the same object the Builder filled, so clearing it also empties the
     * Builder's list. Spans already set still call dispatch, which then finds no listener.
     */
    public void release(){
        this.textView = null;
        if (clickListeners != null){
            clickListeners.clear();
        }
    }

    /**
     * Runs the Argus view hook before dispatching. Within one click the order is
     * ClickSpan.onClick's hook, this hook, the listener, the dispatch tracking call, and then
     * ClickSpan's own tracking call.
     */
    private void onBuilderSpanClick(final int position, final View view) {
        ArgusHookContractOwner.hookOnClickView(view);
        dispatchBuilderClick(position, view);
    }

    private void onStringSpanClick(final int position, final View view) {
        ArgusHookContractOwner.hookOnClickView(view);
        dispatchStringClick(position, view);
    }


    /**
     * Draws its range in the fixed color without the underline that ClickableSpan adds by default.
     * It wraps the click with the Argus hook before the listener and the Sensors tracking call
     * after it.
     */
    public static class ClickSpan extends ClickableSpan implements View.OnClickListener {
        private final View.OnClickListener listener;
        private final int color;

        public ClickSpan(View.OnClickListener listener, int color) {
            this.listener = listener;
            this.color = color;
        }

        @Override
        public void onClick(View v) {
            ArgusHookContractOwner.hookOnClick(v);
            listener.onClick(v);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(color);
            ds.setUnderlineText(false);
        }
    }

    /**
     * Each list setter appends to what earlier calls added rather than replacing it. text defaults
     * to "", and useBuilder defaults to false, which selects the SpannableString path.
     */
    public static class Builder {
        private String text = "";
        private List<String> keywords = new ArrayList<>();
        private List<Integer> colors = new ArrayList<>();
        private List<Boolean> boldFlags = new ArrayList<>();
        private List<View.OnClickListener> clickListeners = new ArrayList<>();
        private TextView textView;
        private Context context;
        private boolean useBuilder;
        private boolean sequential = false;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setTextView(TextView textView) {
            this.textView = textView;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public Builder setKeywords(String... keywords) {
            this.keywords.addAll(Arrays.asList(keywords));
            return this;
        }

        public Builder setClickListeners(View.OnClickListener... clickListeners) {
            this.clickListeners.addAll(Arrays.asList(clickListeners));
            return this;
        }

        public Builder setColors(int... colors) {
            for (int color : colors) {
                this.colors.add(color);
            }
            return this;
        }

        public Builder setBoldFlags(boolean... boldFlags) {
            for (boolean boldFlag : boldFlags) {
                this.boldFlags.add(boldFlag);
            }
            return this;
        }

        public Builder setUseBuilder(boolean useBuilder) {
            this.useBuilder = useBuilder;
            return this;
        }

        public Builder setSequential(boolean sequential) {
            this.sequential = sequential;
            return this;
        }

        public SpannerHelper build() {
            return new SpannerHelper(this);
        }
    }
}
