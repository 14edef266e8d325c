// Stand-in for the Tencent IM SDK's inner message model (com.tencent.imsdk.message): the elements a V2TIMMessage carries, in order.
package com.tencent.imsdk.message;

import java.util.ArrayList;
import java.util.List;

public class Message {
    private final List<MessageBaseElement> elements = new ArrayList<>();

    public List<MessageBaseElement> getMessageBaseElements() {
        return elements;
    }
}
