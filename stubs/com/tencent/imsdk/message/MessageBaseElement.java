// Stand-in for the Tencent IM SDK's inner message model (com.tencent.imsdk.message): one element of a message; its type uses the V2TIM element numbers.
package com.tencent.imsdk.message;

public abstract class MessageBaseElement {
    public abstract int getElementType();
}
