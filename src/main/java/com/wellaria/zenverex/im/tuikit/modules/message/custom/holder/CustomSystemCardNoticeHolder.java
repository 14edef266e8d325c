/*
 * Renders the full system notice card: a title with optional styled spans and a fail icon, up to
 * three content lines with optional styling, and clicks split between the whole card and one
 * action button. onBindHolderView inflates a new layout on each bind and fills it from the JSON
 * items addressed to the logged-in user. It wires click listeners that report through
 * holderListener.onActionClick, passing the action's param as a string and its area. It finally
 * inserts the view at index 0 of the parent. buildSpannableString serves both the title and the
 * content lines, turning style rules into colour, typeface and underline spans.
 */
package com.wellaria.zenverex.im.tuikit.modules.message.custom.holder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.wellaria.zenverex.im.R;
import com.wellaria.zenverex.im.tuikit.modules.message.MessageInfo;
import com.wellaria.zenverex.im.tuikit.modules.message.custom.bean.CustomMsgAction;
import com.wellaria.zenverex.im.tuikit.modules.message.custom.bean.CustomMsgBean;
import com.wellaria.zenverex.im.tuikit.modules.message.custom.bean.CustomMsgItem;
import com.wellaria.zenverex.im.tuikit.modules.message.custom.view.MsgCardActionTextView;
import com.wellaria.zenverex.im.utilcode.util.GsonUtils;
import com.wellaria.zenverex.im.utils.NoDoubleClickListener;
import com.tencent.imsdk.v2.V2TIMManager;
import com.sydavex.util.DevLog;
import com.bellarix.llandroidutilcode.util.StringUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CustomSystemCardNoticeHolder extends AbsCustomMsgHolder {

	/**
	 * Area-1 action of the item being bound; the card click listener keeps its own copy.
	 */
	CustomMsgAction wholeCardAction = null;

	public CustomSystemCardNoticeHolder(Context context) {
		super(context);
	}

	@Override
	public void onBindHolderView(View view, RecyclerView.Adapter adapter, ViewGroup parent, final MessageInfo msg, int position) throws JsonSyntaxException {
		final  String customData = parseCustomMsgData(msg);

		parent.setBackgroundResource(R.drawable.im_shape_rounded_white_nostroke_8dp);
		View contentView = mInflater.inflate(R.layout.im_message_content_custom_system_notice, parent, false);
		TextView chat_card_title_tv = (TextView) contentView.findViewById(R.id.chat_card_title_tv);
        ImageView chat_card_title_fail_icon = (ImageView)contentView.findViewById(R.id.chat_card_title_fail_icon_tv);
		TextView chat_card_content_tv1 = (TextView) contentView.findViewById(R.id.chat_card_content_tv1);
		TextView chat_card_content_tv2 = (TextView) contentView.findViewById(R.id.chat_card_content_tv2);
		TextView chat_card_content_tv3 = (TextView) contentView.findViewById(R.id.chat_card_content_tv3);

		// There are three fixed slots: text entry i goes to slot i, so a fourth or later text
		// entry is never shown.
		List<TextView> chat_card_content_tvList = new ArrayList<>();
		chat_card_content_tvList.add(chat_card_content_tv1);
		chat_card_content_tvList.add(chat_card_content_tv2);
		chat_card_content_tvList.add(chat_card_content_tv3);

		View divider = (View) contentView.findViewById(R.id.divider);
		RelativeLayout chat_card_action_ll = (RelativeLayout) contentView.findViewById(R.id.chat_card_action_ll);
		RelativeLayout chat_card_action_root_ll = (RelativeLayout) contentView.findViewById(R.id.chat_card_action_root_ll);

		Type type = new TypeToken<CustomMsgBean<CustomMsgItem>>() {}.getType();
		CustomMsgBean<CustomMsgItem> customMsgBean = GsonUtils.fromJson(customData, type);
		if (customMsgBean != null && customMsgBean.getCustomMsgExt() != null) {
			List<CustomMsgItem> datas = customMsgBean.getCustomMsgExt().getCustomMsgItems();
			if (datas != null && !datas.isEmpty()) {
				// Tracks the button added during this bind so that a later matching item replaces
				// it instead of stacking a second one; it starts null because the layout is
				// inflated fresh.
				View addedActionView = null;
				for (CustomMsgItem customMsgItem : datas) {
					// No break here: every item addressed to the user is applied in turn, so the
					// last one decides the title, lines and actions.
					if (customMsgItem.getImIds() != null && customMsgItem.getImIds().contains(V2TIMManager.getInstance().getLoginUser())) {
						//--------------------------title-------------------------
						String titleStr = customMsgItem.getTitle();
						CustomMsgItem.CustomMsgTitleExtend titleExtend = customMsgItem.getTitleExtend();

						DevLog.INSTANCE.log("jdoe","title: " + titleStr);
						// Without titleExtend, the fail icon keeps whatever visibility the layout
						// declares.
						if(titleExtend != null) {
							DevLog.INSTANCE.log("jdoe","titleExtend: " + titleExtend.toString());
							if (titleExtend.getStyle() != null) {
								chat_card_title_tv.setText(buildSpannableString(titleExtend.getStyle(), titleStr));
							} else {
								chat_card_title_tv.setText(titleStr);
							}
							DevLog.INSTANCE.log("jdoe","titleExtend-getMod: " + titleExtend.getMod());
							//fail icon
							if (titleExtend.getMod() == 1) {
								// Only mod equal to 1 shows the fail icon; any other value hides
								// it.
								chat_card_title_fail_icon.setVisibility(View.VISIBLE);
							} else {
								chat_card_title_fail_icon.setVisibility(View.GONE);
							}
						} else {
							chat_card_title_tv.setText(titleStr);
						}

						//--------------------------content---------------------------
						List<String> sourceDatas = customMsgItem.getText();
						List<CustomMsgItem.CustomMsgTextExtend> sourceTextExtend = customMsgItem.getTextExtend();
						for (int i = 0; i < chat_card_content_tvList.size(); i++) {
							TextView textView = chat_card_content_tvList.get(i);

							// Example: text ["Paid", "", "Ref 7"] fills slot 1 with Paid, hides
							// slot 2 because its string is empty, and shows Ref 7 in slot 3; a
							// null list hides all three slots.
							if (sourceDatas == null || i >= sourceDatas.size()) {
								textView.setVisibility(View.GONE);
								continue;
							}

							String content = sourceDatas.get(i);
							if(StringUtils.isEmpty(content)) {
								textView.setVisibility(View.GONE);
								continue;
							}else{
								textView.setVisibility(View.VISIBLE);
								// textExtend is matched to text by index, so a shorter or missing
								// extend list leaves the remaining lines as plain text.
								if (sourceTextExtend== null || sourceTextExtend.isEmpty() || sourceTextExtend.size()<=i){
									textView.setText(content);
									continue;
								}

								CustomMsgItem.CustomMsgTextExtend customMsgTextExtend = sourceTextExtend.get(i);
								//设置高亮属性
								if(customMsgTextExtend.getStyle() == null) {
									textView.setText(content);
									continue;
								}else {
									//解析字体样式
									SpannableString spannableString = buildSpannableString(customMsgTextExtend.getStyle(), content);

									//setText
									textView.setText(spannableString);
								}
							}
						}

						//----------------------------action---------------------------
						List<CustomMsgAction> sourceActionData = customMsgItem.getActions();
						// Reset before scanning, so an area-1 action from an earlier matching item
						// cannot carry over to this one.
						wholeCardAction = null;

						if (sourceActionData != null && sourceActionData.size() > 0) {
							List<CustomMsgAction> actionDatas = new ArrayList<>();
							for (CustomMsgAction action : sourceActionData) {
								// Area 1 makes the tap apply to the whole card. If several actions
								// have area 1, the last one wins, and none of them becomes a
								// button.
								if(action.getArea() == 1) {
									wholeCardAction = action;
								}else{
									actionDatas.add(action);
								}
							}
							if(wholeCardAction!=null) {
									// Copied into a final local so that the listener keeps this
									// action even after the field is reset for a later item or
									// bind.
									final CustomMsgAction cardAction = wholeCardAction;

									contentView.setOnClickListener(new NoDoubleClickListener() {
										@Override
										public void onNoDoubleClick(View v) {
											// The param is sent in its toString form, or as null
											// when absent, together with area 1, so the listener
											// can tell a card tap from a button tap.
											if (holderListener != null) {
												//actionData为整张卡片响应事件即area=1的自定义点击事件，取出param
												String actionData = null;
												if (cardAction.getParam()!=null) {
													actionData = cardAction.getParam().toString();
												}
												holderListener.onActionClick(msg, actionData, cardAction.getArea());
											}
										}
									});

							}else{//area!=1
								// Clearing the listener stops a card tap from firing when this
								// item has only partial-area actions.
								contentView.setOnClickListener(null);
							}

							if (actionDatas.size() > 0) {
								divider.setVisibility(View.VISIBLE);
								chat_card_action_root_ll.setVisibility(View.VISIBLE);

								//--单个action
								CustomMsgAction action = actionDatas.get(0);
								MsgCardActionTextView msgCardActionTextView = new MsgCardActionTextView(mContext, action);
								// Removes the button added for an earlier matching item so that
								// only one remains in the action row.
								if (addedActionView != null) {
									chat_card_action_ll.removeView(addedActionView);
								}
								addedActionView = msgCardActionTextView;
								chat_card_action_ll.addView(msgCardActionTextView);
								// The button's listener reports this action's param string and its
								// own area value, not 1.
								chat_card_action_ll.setOnClickListener(new NoDoubleClickListener() {
									@Override
									public void onNoDoubleClick(View v) {
										//area!=1
										if (holderListener != null) {
											//actionData为部分事件响应的自定义点击事件，取出param
											String actionData = null;
											if (action.getParam()!=null) {
												actionData = action.getParam().toString();
											}
											holderListener.onActionClick(msg, actionData, action.getArea());
										}
									}
								});

							} else {//area==1时隐藏ActionLayout
								// Every action was area 1, so the bottom row and its divider are
								// hidden and the row's listener is cleared.
								divider.setVisibility(View.GONE);
								chat_card_action_root_ll.setVisibility(View.GONE);
								chat_card_action_ll.setOnClickListener(null);
							}
						} else {//NO Actions时隐藏ActionLayout
							// With no actions at all, the action row is hidden; the card itself
							// has no listener because its layout was just inflated.
							divider.setVisibility(View.GONE);
							chat_card_action_root_ll.setVisibility(View.GONE);
							chat_card_action_ll.setOnClickListener(null);
						}
					}
				}
			}
		}
		// Added even when no item matched, in which case the unfilled layout is shown.
		parent.addView(contentView, 0);
	}

	/**
	 * Applies each style rule to the first occurrence of its pattern in content, skipping rules
	 * whose pattern is empty or not found. Example: content "Order 12 paid" with pattern "12"
	 * gives begin 6 and end 8, so the spans cover only those two characters, and a second "12"
	 * later in the text would stay plain.
	 */
	private SpannableString buildSpannableString(List<CustomMsgItem.CustomMsgStyle> textExtend, String content){
		SpannableString spannableString = new SpannableString(content);
		for(CustomMsgItem.CustomMsgStyle style: textExtend) {
			//高亮内容
			String highLightText = style.getPattern();
			if(StringUtils.isEmpty(highLightText)) {
				continue;
			}
			if (content.indexOf(highLightText) == -1) {
				continue;
			}
			//起始位置
			int begin = content.indexOf(highLightText);
			int end = begin + highLightText.length();


			//高亮颜色
			String highLightColor = style.getColor();
			// An unparsable colour string makes Color.parseColor throw; the exception is swallowed
			// so that the bold, italic and underline spans are still applied.
			if (!StringUtils.isEmpty(highLightColor)) {
				try {
					spannableString.setSpan(new ForegroundColorSpan(Color.parseColor(highLightColor)), begin, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				} catch (Exception e) {

				}
			}

			int bold = style.getBold();
			int italics = style.getItalics();

			// 0 equals Typeface.NORMAL, so a rule with neither flag set still adds a StyleSpan,
			// which changes nothing visible.
			int typeface = 0;
			if(italics == 1 && bold ==1){
				typeface = Typeface.BOLD_ITALIC;
			}else if(italics == 1) {
				typeface = Typeface.ITALIC;
			}else if(bold == 1) {
				typeface = Typeface.BOLD;
			}
			spannableString.setSpan(new StyleSpan(typeface), begin, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			//下划线
			if(style.getUnderline() == 1){
				spannableString.setSpan(new UnderlineSpan(), begin, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}

		return spannableString;
	}
}
