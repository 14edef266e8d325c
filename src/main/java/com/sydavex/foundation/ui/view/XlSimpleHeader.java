/*
 * Title bar that inflates a fixed layout with a left icon or text, a centre title, a right icon or
 * text and a bottom divider. initView reads the styled attributes once during construction to
 * decide which side views show, to tint icons and to set colours and background; the public
 * setters change them afterwards. The header is the click listener for all five child views, and
 * onClick maps the clicked view to a "left", "middle" or "right" key in clickListeners and calls
 * the stored listener. A left click with no listener finishes the hosting Activity when
 * leftClickBack is true. leftViewFlag is shared by initView, setLeftFlag and the left visibility
 * methods: 1 means icon, 2 means text, 3 hides both.
 */
package com.sydavex.foundation.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.graphics.drawable.DrawableCompat;

import com.ellenia.wp.argus.android.hook.ArgusHookContractOwner;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sydavex.foundation.R;
import com.sydavex.util.AndroidVersion;
import com.sydavex.util.FastClickHelper;
import com.sydavex.util.ViewUtilKt;
import com.bellarix.llandroidutilcode.util.ObjectUtils;

/**
 * 页面头部: 左返回键，中间标题， 右边为图片
 */
public class XlSimpleHeader extends RelativeLayout implements View.OnClickListener{

    private AppCompatImageView leftIcon;
    private AppCompatTextView titleText;
    private AppCompatTextView leftText;
    private AppCompatTextView rightText;
    private AppCompatImageView rightIcon;
    private View divider;
    /**
     * Stays 0 when the header is created without attributes, in which case the left visibility
     * methods change nothing until setLeftFlag is called.
     */
    private int leftViewFlag;

    /**
     * Keys "left", "middle" and "right" are read by onClick; a missing key or a null value means
     * no listener is called.
     */
    private ArrayMap<String, View.OnClickListener> clickListeners;
    /**
     * When true and no left listener is stored, a left click finishes the hosting Activity;
     * defaults to true both here and for the attribute.
     */
    private boolean leftClickBack = true;

    public XlSimpleHeader(Context context) {
        this(context, null);
    }

    public XlSimpleHeader(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public XlSimpleHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        clickListeners = new ArrayMap<>();
        initView(context, attrs);
    }

    public void setLeftClick(View.OnClickListener leftClick) {
        // Null is ignored, so a listener stored earlier stays and the back behaviour stays off.
        if (leftClick == null) return;
        clickListeners.put("left", leftClick);
    }


    public void setRightClick(View.OnClickListener rightClick) {
        if (rightClick == null) return;
        clickListeners.put("right", rightClick);
    }


    public void setRightVisible(boolean isShow) {
        // Only the right icon is affected; the right text keeps its visibility.
        ViewUtilKt.setViewsVisibility(isShow ? View.VISIBLE : View.GONE, rightIcon);
    }

    public void setMiddleClick(View.OnClickListener middleClick) {
        // Unlike left and right, null is stored here, and onClick then simply calls nothing for
        // the title.
        clickListeners.put("middle", middleClick);
    }

    public void setRightText(String rightTextStr) {
        rightText.setText(rightTextStr);
    }

    public void setRightText(int rightTextStr) {
        rightText.setText(rightTextStr);
    }

    public void setLeftText(String leftTextStr) {
        leftText.setText(leftTextStr);
    }

    public void setLeftText(int leftTextStr) {
        leftText.setText(leftTextStr);
    }

    public void setLeftViewVisiable(int visibility) {
        // Only the view chosen by leftViewFlag gets the given visibility and the other side view
        // is hidden; with flag 3 or any other value nothing changes.
        if (leftViewFlag == 1) {
            leftText.setVisibility(GONE);
            leftIcon.setVisibility(visibility);
        } else if (leftViewFlag == 2) {
            leftIcon.setVisibility(GONE);
            leftText.setVisibility(visibility);
        }
    }

    public void setLeftFlag(int leftFlag) {
        leftViewFlag = leftFlag;
        if (leftFlag == 1) {
            leftText.setVisibility(GONE);
            leftIcon.setVisibility(VISIBLE);
        } else if (leftFlag == 2) {
            leftIcon.setVisibility(GONE);
            leftText.setVisibility(VISIBLE);
        } else if (leftFlag == 3) {
            leftIcon.setVisibility(GONE);
            leftText.setVisibility(GONE);
        }
    }

    /**
     * Any flag other than 1 or 2 reports GONE, matching setLeftFlag(3) hiding both views.
     */
    public int getLeftViewVisiable() {
        if (leftViewFlag == 1) {
            return leftIcon.getVisibility();
        } else if (leftViewFlag == 2) {
            return leftText.getVisibility();
        } else {
            return GONE;
        }
    }

    public void setDividerFlag(int dividerFlag) {
        // Takes a View visibility constant such as VISIBLE or GONE, not a boolean.
        divider.setVisibility(dividerFlag);
    }

    public void setDividerColor(int dividerColor) {
        divider.setBackgroundColor(dividerColor);
    }

    public void setTitle(int title) {
        titleText.setText(title);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    public void setBoldTitle() {
        titleText.getPaint().setFakeBoldText(true);
    }

    private int resolveColor(int id) {
        // The theme-aware getColor overload is used when the version check passes, otherwise the
        // older single-argument form.
        if (AndroidVersion.INSTANCE.hasM()) {
            return getContext().getResources().getColor(id, getContext().getTheme());
        } else {
            return getContext().getResources().getColor(id);
        }
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater.from(context).inflate(R.layout.lib_common_simple_header, this);
        leftIcon = findViewById(R.id.app_common_header_left);
        titleText = findViewById(R.id.app_common_header_middle);
        leftText = findViewById(R.id.app_common_header_left_text);
        rightText = findViewById(R.id.app_common_header_right_text);
        divider = findViewById(R.id.app_bottom_divider);
        rightIcon = findViewById(R.id.app_common_header_right);

        titleText.setOnClickListener(this);
        leftText.setOnClickListener(this);
        rightIcon.setOnClickListener(this);
        rightText.setOnClickListener(this);
        leftIcon.setOnClickListener(this);
        // mutate gives this icon its own drawable state so the tint below does not spread to other
        // users of the same drawable; the layout's icon is used when no headerLeftIcon attribute
        // is set.
        Drawable leftDrawable = leftIcon.getDrawable().mutate();

        // bgColor starts from a colour resource so the background is set even when no attributes
        // are passed.
        @ColorInt int unifiedColor; // 左右图标和左右文字的颜色
        @ColorInt int bgColor = resolveColor(R.color.color_343443);
        @ColorInt int headerTitleColor;

        // With null attrs nothing in this block runs: visibility, title, text and tint stay as in
        // the layout and only the background colour is applied.
        if (attrs != null) {
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.LtlSimpleHeader);
            String headerTitle = array.getString(R.styleable.LtlSimpleHeader_headerTitle);
            headerTitleColor = array.getColor(R.styleable.LtlSimpleHeader_headerTitleColor, resolveColor(R.color.black_85_percent));
            // Defaults are left 1 (icon) and right 3 (neither right view shown).
            leftViewFlag = array.getInt(R.styleable.LtlSimpleHeader_leftVisible, 1);
            boolean dividerFlag = array.getBoolean(R.styleable.LtlSimpleHeader_headerDividerFlag, false);
            int rightViewFlag = array.getInt(R.styleable.LtlSimpleHeader_rightVisible, 3);
            leftClickBack = array.getBoolean(R.styleable.LtlSimpleHeader_headerLeftClickBack, true);
            unifiedColor = array.getColor(R.styleable.LtlSimpleHeader_unifiedColor, resolveColor(R.color.black_85_percent));
            String headerLeftText = array.getString(R.styleable.LtlSimpleHeader_headerLeftText);
            String headerRightText = array.getString(R.styleable.LtlSimpleHeader_headerRightText);
            boolean boldTitle = array.getBoolean(R.styleable.LtlSimpleHeader_boldTitle, false);
            if (boldTitle) {
                titleText.getPaint().setFakeBoldText(true);
            }
            // unifiedColor is applied only to the side view the flag shows: as a tint for the icon
            // or as the text colour for the text.
            if (leftViewFlag == 1) {
                Drawable iconDrawable = array.getDrawable(R.styleable.LtlSimpleHeader_headerLeftIcon);
                if (iconDrawable != null) leftDrawable = iconDrawable.mutate();
                if (leftDrawable != null) {
                    DrawableCompat.setTint(leftDrawable,unifiedColor);
                    leftIcon.setImageDrawable(leftDrawable);
                }
            } else if (leftViewFlag == 2) {
                leftText.setTextColor(unifiedColor);
                if (ObjectUtils.isNotEmpty(headerLeftText)) {
                    leftText.setText(headerLeftText);
                }
            }

            // Visibility follows the flag, so for flag 2 the icon is GONE and the text VISIBLE,
            // and for 3 both are GONE.
            int leftVisible = (leftViewFlag == 1) ? View.VISIBLE : View.GONE;
            ViewUtilKt.setViewsVisibility(leftVisible, leftIcon);
            int leftTextVisible = (leftViewFlag == 2) ? View.VISIBLE : View.GONE;
            ViewUtilKt.setViewsVisibility(leftTextVisible, leftText);

            titleText.setText(headerTitle);
            titleText.setTextColor(headerTitleColor);
            bgColor = array.getColor(R.styleable.LtlSimpleHeader_headerBg, bgColor);
            int dividerVisible = (dividerFlag) ? View.VISIBLE : View.GONE;
            ViewUtilKt.setViewsVisibility(dividerVisible, divider);

            int rightVisible = (rightViewFlag == 1) ? View.VISIBLE : View.GONE;
            ViewUtilKt.setViewsVisibility(rightVisible, rightIcon);

            int rightTextVisible = (rightViewFlag == 2) ? View.VISIBLE : View.GONE;
            ViewUtilKt.setViewsVisibility(rightTextVisible, rightText);
            if (rightViewFlag == 2) rightText.setTextColor(unifiedColor);
            //右边有文字的设置
            if (ObjectUtils.isNotEmpty(headerRightText)) {
                setRightText(headerRightText);
            } else if (rightViewFlag == 1) {
                Drawable rightDrawable = rightIcon.getDrawable();

                Drawable mineRightDrawable = array.getDrawable(R.styleable.LtlSimpleHeader_headerRightIcon);
                if (mineRightDrawable != null) rightDrawable = mineRightDrawable;
                if (rightDrawable != null) {
                    rightDrawable = rightDrawable.mutate();
                    DrawableCompat.setTint(rightDrawable,unifiedColor);
                    rightIcon.setImageDrawable(rightDrawable);
                }
            }
            // Recycled after the last read; the array must not be used after this point.
            array.recycle();
        }
        // Runs in both branches, so a header without attributes still gets the default background.
        setBackgroundColor(bgColor);
    }

    @Override
    public void onClick(View v) {
        ArgusHookContractOwner.hookOnClick(v) ;
        // A click the fast-click helper rejects is only tracked and returns, so no listener or
        // finish runs.
        if (FastClickHelper.getInstance().isFastClick(v)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            return;
        }
        View.OnClickListener clickListener = null;
        if (v == leftIcon || v == leftText) {
            clickListener = clickListeners.get("left");
            // The back behaviour applies only when no left listener is stored; if the context is
            // not an Activity nothing is finished, but the click still ends here.
            if (clickListener == null && leftClickBack) {
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
        } else if(v == titleText) {
            clickListener = clickListeners.get("middle");
        } else if(v == rightIcon ||v == rightText) {
            clickListener = clickListeners.get("right");
        }
        // Views with no stored listener for their key are only tracked.
        if(clickListener != null) {
            clickListener.onClick(v);
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


}
