/*
 * Extends Html's tag parsing so that span tags with an inline style attribute become Android text
 * spans. Each opening span records where its text starts in the output and runs three regexes over
 * the style string, for text color, background color and line-through. The matching closing tag
 * then covers the text from that start to the current end with the chosen spans. Attribute values
 * are read by reflection from the XMLReader's private fields. The handler keeps one span's state
 * in fields, so each closing tag uses whatever the latest opening tag set.
 */
package com.wellaria.zenverex.hllpaykit.utils;

import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;

import java.lang.reflect.Field;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xml.sax.XMLReader;

public class CustomTagHandler implements Html.TagHandler {

    private int startIndex;
    private int foregroundColor;

    private int backgroundColor;

    private boolean lineThrough;

    private boolean hasForegroundColor;

    private boolean hasBackgroundColor;

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        try {
            // Tags other than span pass through untouched; any exception inside, including one
            // from reflection or a null tag, is printed and that tag adds nothing.
            if (tag.equalsIgnoreCase("span")) {
                if (opening) {
                    // Spans added on close run from this offset to the output length at the
                    // closing tag, so they cover the text appended after this point.
                    startIndex = output.length();
                    // The has* flags mean "set". Unparseable colors leave them false, so they add
                    // no span.
                    backgroundColor = -1;
                    foregroundColor = -1;
                    hasBackgroundColor = false;
                    hasForegroundColor = false;
                    lineThrough = false;

                    String style = getProperty(xmlReader, "style");
                    if (!TextUtils.isEmpty(style)) {
                        // Example: style "color:#FF0000; background-color:red" gives "#FF0000"
                        // here, because \b trims the trailing semicolon, and the background
                        // pattern then gets "red".
                        Matcher matcher = getForegroundColorPattern().matcher(style);
                        if (matcher.find()) {
                            foregroundColor = getColor(matcher.group(1));
                            hasForegroundColor = isColor(matcher.group(1));
                        }
                        matcher = getBackgroundColorPattern().matcher(style);
                        if (matcher.find()) {
                            backgroundColor = getColor(matcher.group(1));
                            hasBackgroundColor = isColor(matcher.group(1));
                        }
                        matcher = getTextDecorationPattern().matcher(style);
                        // Only a first text-decoration value of line-through, in any letter case,
                        // turns strikethrough on; other values leave it off.
                        if (matcher.find() && matcher.group(1).equalsIgnoreCase("line-through")) {
                            lineThrough = true;
                        }
                    }
                } else {
                    int len = output.length();
                    if (hasForegroundColor) {
                        // EXCLUSIVE_EXCLUSIVE keeps text inserted later at either edge of the
                        // range out of the span.
                        output.setSpan(new ForegroundColorSpan(foregroundColor), startIndex, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    if (hasBackgroundColor) {
                        output.setSpan(new BackgroundColorSpan(backgroundColor), startIndex, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    if (lineThrough) {
                        output.setSpan(new StrikethroughSpan(), startIndex, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * -1 is 0xFFFFFFFF, opaque white, so this return value cannot tell a failed parse from white;
     * handleTag relies on isColor for that.
     */
    private int getColor(String color) {
        try {
            return Color.parseColor(color);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    private boolean isColor(String color) {
        try {
            Color.parseColor(color);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Walks private fields by name: theNewElement, then its theAtts, then that object's data array
     * and length count. Attributes sit five strings each in data: the name is compared at slot 1
     * and the value is taken from slot 4, so the second attribute checks data[6] and returns
     * data[9]. Returns null when no attribute matches or any field is missing.
     */
    private String getProperty(XMLReader xmlReader, String property) {
        // 通过反射的方式，获得xmlReader中的theNewElement.theAtts中的属性值
        try {
            // private Element theNewElement
            Field theNewElement = xmlReader.getClass().getDeclaredField("theNewElement");
            theNewElement.setAccessible(true);
            Object element = theNewElement.get(xmlReader);

            // private Attributes theAtts in Element
            Field theAtts = element.getClass().getDeclaredField("theAtts");
            theAtts.setAccessible(true);
            Object atts = theAtts.get(element);

            // private String[] data in Attributes
            Field data = atts.getClass().getDeclaredField("data");
            data.setAccessible(true);
            String[] dataArray = (String[]) data.get(atts);

            // private int length in Attributes
            Field length = atts.getClass().getDeclaredField("length");
            length.setAccessible(true);
            int len = (Integer) length.get(atts);

            for (int i = 0; i < len; i++) {
                if (property.equals(dataArray[i * 5 + 1])) {
                    return dataArray[i * 5 + 4];
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static Pattern sForegroundColorPattern;
    private static Pattern sBackgroundColorPattern;
    private static Pattern sTextDecorationPattern;

    private static Pattern getForegroundColorPattern() {
        if (sForegroundColorPattern == null) {
            // Whitespace or the start of input is required before color, so the color inside
            // background-color never matches here.
            sForegroundColorPattern = Pattern.compile("(?:\\s+|\\A)color\\s*:\\s*(\\S*)\\b");
        }
        return sForegroundColorPattern;
    }

    private static Pattern getBackgroundColorPattern() {
        if (sBackgroundColorPattern == null) {
            sBackgroundColorPattern = Pattern.compile("(?:\\s+|\\A)background(?:-color)?\\s*:\\s*(\\S*)\\b");
        }
        return sBackgroundColorPattern;
    }

    private static Pattern getTextDecorationPattern() {
        if (sTextDecorationPattern == null) {
            sTextDecorationPattern = Pattern.compile("(?:\\s+|\\A)text-decoration\\s*:\\s*(\\S*)\\b");
        }
        return sTextDecorationPattern;
    }

}
