/*
 * EditText for amounts that limits the integer digits to priceLength and the decimal places to
 * lastLength. readAttributes sets a numeric input type, which allows a decimal point only when
 * lastLength is above zero, plus a length filter. It then attaches a watcher that repairs each
 * change: a leading "." gets a "0", a leading zero before a digit is dropped, and extra decimals
 * are cut. An over-long integer part either loses its last typed digit or clears the field and
 * swaps the hint for an overflow message until a later valid change. The getters parse the text
 * and format it through a cached US-symbol DecimalFormat with lastLength fixed decimals.
 */
package com.sydavex.foundation.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.sydavex.foundation.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class PriceEditText extends EditText {
    //价格最大位数
    private int priceLength = 5;
    //小数点后面位数
    private int lastLength = 2;

    //原始提示语
    private CharSequence originalHint;

    //超出输入最大数字，提示语句
    private String overflowMessage = "输入数据过大，请重新输入";

    /**
     * Created lazily from getZeroStr, so it must be reset whenever lastLength changes.
     */
    private DecimalFormat decimalFormat;

    public PriceEditText(Context context) {
        super(context);
        readAttributes(context, null);
    }

    public PriceEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public PriceEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PriceEditTextStyle);
        priceLength = typedArray.getInteger(R.styleable.PriceEditTextStyle_price_price_length, priceLength);
        lastLength = typedArray.getInteger(R.styleable.PriceEditTextStyle_price_last_length, lastLength);
        typedArray.recycle();
        setMaxLines(1);
        if (lastLength == 0) {
            setInputType(InputType.TYPE_CLASS_NUMBER);
            setFilters(new InputFilter[]{new InputFilter.LengthFilter(priceLength)});
        } else {
            setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            // The extra 1 leaves room for the point. With the defaults, 5 + 2 + 1 = 8 characters,
            // as in "12345.67".
            setFilters(new InputFilter[]{new InputFilter.LengthFilter(priceLength + lastLength + 1)});
        }
        originalHint = getHint();
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //判断开头如果是"."就加0
                if (s.toString().startsWith(".")) {
                    // The setText calls here re-enter onTextChanged with the repaired text, which
                    // is validated again, so each branch returns at once. Typing "." into an empty
                    // field gives "0." with the cursor at the end.
                    s = "0" + s;
                    setText(s);
                    if (s.toString().length() == 2) {
                        PriceEditText.this.setSelection(s.length());
                    }
                    return;
                }
                //判断开头如果是"0"而且长度大1
                if (s.toString().startsWith("0")
                        && s.toString().length() > 1) {
                    // "05" becomes "5" and "00" becomes "0", while "0.5" is kept.
                    if (!s.toString().substring(1, 2).equals(".")) {
                        s = s.toString().substring(1);
                        setText(s);
                        PriceEditText.this.setSelection(s.length());
                        return;
                    }
                }
                //判断小数点后面是不是超出范围
                if (s.toString().contains(".") &&
                        s.length() - 1 - s.toString().indexOf(".") > lastLength) {
                    // With lastLength 2, "1.234" has three decimals and is cut to "1.23".
                    s = s.toString().subSequence(0, s.toString().indexOf(".") + lastLength + 1);
                    setText(s);
                    PriceEditText.this.setSelection(s.length());
                    return;
                }
                //判断长度是否超出范围
                if (s.toString().length() > priceLength) {
                    //判断后面还有小数点
                    if (s.toString().contains(".")) {
                        // "12345.67" passes because the point sits at index 5. "123456.7" has the
                        // point at 6 and is cleared.
                        if (s.toString().indexOf(".") > priceLength) {
                            setText("");
                            setHint(overflowMessage);
                            PriceEditText.this.setSelection(0);
                            return;
                        }
                    } else {
                        // With priceLength 5, a sixth digit typed at the end is dropped, so
                        // "123456" becomes "12345". Inserting it elsewhere clears the field.
                        if (s.toString().length() == priceLength + 1) {
                            if (start + 1 == s.toString().length()) {
                                s = s.toString().subSequence(0, priceLength);
                                setText(s);
                                PriceEditText.this.setSelection(s.length());
                                return;
                            } else {
                                // setHint must follow setText. The re-entrant call for "" still
                                // sees the original hint, so it changes nothing and the overflow
                                // hint stays.
                                setText("");
                                setHint(overflowMessage);
                                PriceEditText.this.setSelection(0);
                                return;
                            }
                        } else if (s.toString().length() > priceLength + 1) {
                            setText("");
                            setHint(overflowMessage);
                            PriceEditText.this.setSelection(0);
                            return;
                        }
                    }
                }
                // Uses a reference comparison. It restores the layout hint on the first valid
                // change after an overflow.
                if (originalHint != PriceEditText.this.getHint()) {
                    PriceEditText.this.setHint(originalHint);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    //获取double 类型
    public double getDoublePrice() {
        String pricestr = getText().toString();
        if (TextUtils.isEmpty(pricestr)) {
            return 0.00;
        }
        return Double.parseDouble(pricestr);
    }

    public String getStringPrice() {
        String pricestr = getText().toString();
        if (TextUtils.isEmpty(pricestr)) {
            return "0.00";
        }

        if (decimalFormat == null) {
            // Locale.US keeps '.' as the separator on any device. With lastLength 2, "3.5" formats
            // as "3.50".
            decimalFormat = new DecimalFormat(getZeroStr(), DecimalFormatSymbols.getInstance(Locale.US));
        }
        return decimalFormat.format(Double.parseDouble(pricestr));
    }

    //获取带符号的string
    public String getStringYuan() {
        String pricestr = getText().toString();
        if (TextUtils.isEmpty(pricestr)) {
            return "￥:0.00";
        }

        if (decimalFormat == null) {
            decimalFormat = new DecimalFormat(getZeroStr(), DecimalFormatSymbols.getInstance(Locale.US));
        }
        return "￥:" + decimalFormat.format(Double.parseDouble(pricestr));
    }

    //通过string设置数据
    public void setPrice(String pricestr) {
        // A string that does not parse leaves 0 after the stack trace is printed.
        double price = 0.00;
        try {
            price = Double.parseDouble(pricestr);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // The primitive double boxes to the Double overload, because no widening conversion
        // reaches long.
        setPrice(price);
    }

    //通过浮点设置
    public void setPrice(Double price) {
        setText(getDecimalFormat().format(price));
    }

    //通过整型设置
    public void setPrice(long price) {
        // With pattern "#0.00", 12 is shown as "12.00".
        setText(getDecimalFormat().format(price));
    }

    private DecimalFormat getDecimalFormat() {
        if (decimalFormat == null) {
            decimalFormat = new DecimalFormat(getZeroStr(), DecimalFormatSymbols.getInstance(Locale.US));
        }
        return decimalFormat;
    }

    private String getZeroStr() {
        // lastLength 2 gives "#0.00", and 0 gives "#0" with no point.
        StringBuilder stringBuilder = new StringBuilder("#0");
        if (lastLength != 0) {
            for (int i = 0; i < lastLength; i++) {
                if (i == 0) {
                    stringBuilder.append(".");
                }
                stringBuilder.append("0");
            }
        }
        return stringBuilder.toString();
    }

    public int getPRICE_LENGTH() {
        return priceLength;
    }

    public void setPRICE_LENGTH(int PRICE_LENGTH) {
        // The watcher uses the new value on the next change, but the length filter from
        // readAttributes is not rebuilt.
        this.priceLength = PRICE_LENGTH;
    }

    public int getLAST_LENGTH() {
        return lastLength;
    }

    /**
     * Changes the field and drops the cached formatter. The input type and length filter set in
     * readAttributes are not updated.
     */
    public void setLAST_LENGTH(int LAST_LENGTH) {
        this.lastLength = LAST_LENGTH;
        this.decimalFormat = null;
    }
}
