// Stand-in for the picture selector library (com.luck.picture.lib): colours and drawables of the picker pages.
package com.luck.picture.lib.style;

public class PictureParameterStyle {
    public int pictureOriginalFontColor;
    public int pictureOriginalControlStyle;
    public int pictureUnCompleteTextColor;
    public int pictureCompleteTextColor;
    public int pictureTitleDownResId;
    public int pictureTitleUpResId;
    public int pictureTitleBarBackgroundColor;
    public int picturePreviewBottomBgColor;
    public int pictureTitleTextColor;
    public int pictureCompleteBackgroundStyle;
    public int pictureCheckedStyle;
    public int pictureWeChatChooseStyle;
    public int pictureWeChatLeftBackStyle;
    public int pictureCancelTextColor;
    public int pictureAlbumStyle;
    public int pictureRightTextSize;
    public int pictureWeChatPreviewSelectedTextSize;
    public String pictureWeChatPreviewSelectedText;
    public String pictureUnCompleteText;
    public String pictureCompleteText;
    /** pictureCompleteText is a format taking the selected count and the limit. */
    public boolean isCompleteReplaceNum;
}
