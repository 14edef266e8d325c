// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): one element of a message; more may be chained.
package com.tencent.imsdk.v2;

public class V2TIMElem {
    private V2TIMElem nextElem;
    V2TIMMessage owner;

    public void appendElem(V2TIMElem elem) {
        V2TIMElem last = this;
        while (last.nextElem != null) {
            last = last.nextElem;
        }
        last.nextElem = elem;
        if (owner != null) {
            owner.attach(elem);
            elem.owner = null;
        }
    }

    public V2TIMElem getNextElem() {
        return nextElem;
    }

    static com.tencent.imsdk.message.MessageBaseElement toInner(V2TIMElem elem) {
        if (elem instanceof V2TIMTextElem) {
            com.tencent.imsdk.message.TextElement text = new com.tencent.imsdk.message.TextElement();
            text.setTextContent(((V2TIMTextElem) elem).getText());
            return text;
        }
        if (elem instanceof V2TIMLocationElem) {
            V2TIMLocationElem location = (V2TIMLocationElem) elem;
            return new com.tencent.imsdk.message.LocationElement(location.getDesc(), location.getLongitude(), location.getLatitude());
        }
        if (elem instanceof V2TIMImageElem) {
            com.tencent.imsdk.message.ImageElement image = new com.tencent.imsdk.message.ImageElement();
            image.setOriginImageFilePath(((V2TIMImageElem) elem).getPath());
            return image;
        }
        return new com.tencent.imsdk.message.MessageBaseElement() {
            @Override
            public int getElementType() {
                return 0;
            }
        };
    }
}
