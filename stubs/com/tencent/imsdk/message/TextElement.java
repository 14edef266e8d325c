// Stand-in for the Tencent IM SDK's inner message model (com.tencent.imsdk.message): a text element.
package com.tencent.imsdk.message;

public class TextElement extends MessageBaseElement {
    private String textContent;

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }

    @Override
    public int getElementType() {
        return 1;
    }
}
