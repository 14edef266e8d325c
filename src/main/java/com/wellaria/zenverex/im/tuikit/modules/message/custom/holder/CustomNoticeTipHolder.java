/*
 * Renders a system notice whose text is picked per recipient and decorated with clickable,
 * coloured segments. The payload is parsed into a CustomMsgBean of CustomMsgNoticeTipItem, and an
 * item that lists the logged-in user's IM id supplies its first text entry. getColorClickSpan
 * turns every regex match of each style's pattern in that text into a span that colours it and
 * forwards clicks to the holder listener. The built view is inserted at the front of the content
 * frame even when no item matches, leaving the tip text as the layout defines it.
 */
package com.wellaria.zenverex.im.tuikit.modules.message.custom.holder;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.wellaria.zenverex.im.R;
import com.wellaria.zenverex.im.tuikit.modules.message.MessageInfo;
import com.wellaria.zenverex.im.tuikit.modules.message.custom.bean.CustomMsgBean;
import com.wellaria.zenverex.im.tuikit.modules.message.custom.bean.CustomMsgNoticeTipItem;
import com.wellaria.zenverex.im.tuikit.modules.message.custom.bean.CustomMsgNoticeTipStyle;
import com.wellaria.zenverex.im.utilcode.util.GsonUtils;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.tencent.imsdk.v2.V2TIMManager;

import java.lang.reflect.Type;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CustomNoticeTipHolder extends AbsCustomMsgHolder {

    public CustomNoticeTipHolder(Context context) {
        super(context);
    }

    @Override
    public void onBindHolderView(View rootView, RecyclerView.Adapter adapter, ViewGroup contentFrame,
            MessageInfo msg, int position) throws JsonSyntaxException {
        String data = parseCustomMsgData(msg);
        // The frame gets no background, unlike the group-chat holders, which set a rounded one.
        contentFrame.setBackgroundResource(0);

        View contentView = mInflater.inflate(R.layout.im_message_content_custom_system_tip, contentFrame, false);
        TextView ruleTv = contentView.findViewById(R.id.chat_tips_tv);

        // The anonymous TypeToken subclass keeps the generic argument, so Gson builds
        // CustomMsgNoticeTipItem objects for the item list instead of generic maps.
        Type type = new TypeToken<CustomMsgBean<CustomMsgNoticeTipItem>>() {
        }.getType();

        CustomMsgBean<CustomMsgNoticeTipItem> customMsgBean = GsonUtils.fromJson(data, type);
        if (customMsgBean != null && customMsgBean.getCustomMsgExt() != null) {
            List<CustomMsgNoticeTipItem> customMsgItems = customMsgBean.getCustomMsgExt().getCustomMsgItems();
            if (customMsgItems != null && customMsgItems.size() > 0) {
                // Each matching item overwrites the text, so when several items list the user, the
                // last one wins.
                for (CustomMsgNoticeTipItem item : customMsgItems) {
                    List<String> imIds = item.getImIds();
                    if (imIds != null) {
                        // Fetched once per item that has an IM id list; an item whose list lacks
                        // this id leaves the text unchanged.
                        String loginUserId = V2TIMManager.getInstance().getLoginUser();
                        if (imIds.contains(loginUserId)) {
                            // Only the first text entry of the item is used; further entries are
                            // ignored.
                            if (item.getText() != null && item.getText().size() > 0) {
                                ruleTv.setText(getColorClickSpan(msg, item.getText().get(0), item.getStyles()));
                                // ClickableSpan only reacts to taps when the TextView uses
                                // LinkMovementMethod; without it the spans would just be coloured.
                                ruleTv.setMovementMethod(LinkMovementMethod.getInstance());
                            }
                        }
                    }
                }
            }
        }

        contentFrame.addView(contentView, 0);
    }

    private SpannableStringBuilder getColorClickSpan(final MessageInfo message, String content,
            final List<CustomMsgNoticeTipStyle> styles) {
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
        // Null or empty content yields an empty builder, which clears the TextView.
        if (TextUtils.isEmpty(content)) {
            return spanBuilder;
        }
        spanBuilder.append(content);

        if (styles != null && styles.size() > 0) {
            for (final CustomMsgNoticeTipStyle style : styles) {
                String pattern = style.getPattern();
                // Each style's pattern is a regular expression compiled on every call. Matching
                // runs on the plain content string, whose offsets line up with the builder because
                // the builder holds exactly that text.
                Pattern compile = Pattern.compile(pattern);
                Matcher matcher = compile.matcher(content);

                // Each match gets its own span, so repeated or overlapping patterns produce
                // several spans. Example: pattern "\d+" on "Call 12 or 34" spans offsets 5–7 and
                // 11–13.
                while (matcher.find()) {
                    spanBuilder.setSpan(
                            // 要点击的文字
                            new ClickableSpan() {
                                @Override
                                public void updateDrawState(TextPaint ds) {
                                    super.updateDrawState(ds);
                                    // Color.parseColor throws IllegalArgumentException for an
                                    // unknown colour string; the catch then leaves the link colour
                                    // and underline that super set.
                                    try {
                                        ds.setColor(Color.parseColor(style.getColor())); // 在这里自定义TextView部分文字颜色
                                        ds.setUnderlineText(false); // 去掉下划线
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onClick(View widget) {
                                    // With no action or no listener, the tap is only reported to
                                    // analytics.
                                    if (style.getAction() == null || holderListener == null) {
                                        //点击上报
                                        SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                                        return;
                                    }
                                    // A style whose pattern equals this fixed literal goes to
                                    // onPrivacyNumberClick with the message id, the action's
                                    // string form and the constant 7. Every other style goes to
                                    // onActionClick with the whole message and 0.
                                    if ("\u56de\u62e8".equals(style.getPattern())) {
                                        holderListener.onPrivacyNumberClick(message.getTimMessage().getMsgID(),
                                                style.getAction().toString(),
                                                7);
                                    } else {
                                        holderListener.onActionClick(message, style.getAction().toString(), 0);
                                    }
                                    //点击上报
                                    SensorsDataAutoTrackHelper.trackViewOnClick(widget);
                                }
                            }
                            , matcher.start(), matcher.end(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return spanBuilder;
    }


}
