package com.wellaria.zenverex.im.tuikit.modules.chat.layout.message;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.wellaria.zenverex.im.tuikit.modules.chat.interfaces.IMessageLayout;
import com.wellaria.zenverex.im.tuikit.modules.chat.interfaces.IMessageProperties;

/**
 * The message list's look: one shared Properties object holds the heads and text styles every
 * message item reads.
 */
public abstract class MessageLayoutUI extends RecyclerView implements IMessageLayout {

    public MessageLayoutUI(Context context) {
        super(context);
    }

    public MessageLayoutUI(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int[] getAvatarSize() {
        return Properties.getInstance().getAvatarSize();
    }

    @Override
    public Object getMySelfHead() {
        return Properties.getInstance().getMySelfHead();
    }

    @Override
    public Object getOtherHead() {
        return Properties.getInstance().getOtherHead();
    }

    @Override
    public int getNameFontSize() {
        return Properties.getInstance().getNameFontSize();
    }

    @Override
    public int getNameFontColor() {
        return Properties.getInstance().getNameFontColor();
    }

    @Override
    public int getLeftNameVisibility() {
        return Properties.getInstance().getLeftNameVisibility();
    }

    @Override
    public int getRightNameVisibility() {
        return Properties.getInstance().getRightNameVisibility();
    }

    @Override
    public int getChatContextFontSize() {
        return Properties.getInstance().getChatContextFontSize();
    }

    @Override
    public int getLeftChatContentFontColor() {
        return Properties.getInstance().getLeftChatContentFontColor();
    }

    @Override
    public int getRightChatContentFontColor() {
        return Properties.getInstance().getRightChatContentFontColor();
    }

    @Override
    public Drawable getTipsMessageBubble() {
        return Properties.getInstance().getTipsMessageBubble();
    }

    @Override
    public int getTipsMessageFontColor() {
        return Properties.getInstance().getTipsMessageFontColor();
    }

    @Override
    public int getTipsMessageFontSize() {
        return Properties.getInstance().getTipsMessageFontSize();
    }

    public static class Properties implements IMessageProperties {
        private static final Properties INSTANCE = new Properties();

        private Object mySelfHead;
        private Object otherHead;

        public static Properties getInstance() {
            return INSTANCE;
        }

        @Override
        public int[] getAvatarSize() {
            return null;
        }

        @Override
        public Object getMySelfHead() {
            return mySelfHead;
        }

        public void setMySelfHead(Object head) {
            mySelfHead = head;
        }

        @Override
        public Object getOtherHead() {
            return otherHead;
        }

        public void setOtherHead(Object head) {
            otherHead = head;
        }

        @Override
        public int getNameFontSize() {
            return 0;
        }

        @Override
        public int getNameFontColor() {
            return 0;
        }

        @Override
        public int getLeftNameVisibility() {
            return View.GONE;
        }

        @Override
        public int getRightNameVisibility() {
            return View.GONE;
        }

        @Override
        public int getChatContextFontSize() {
            return 0;
        }

        @Override
        public int getLeftChatContentFontColor() {
            return Color.BLACK;
        }

        @Override
        public int getRightChatContentFontColor() {
            return Color.WHITE;
        }

        @Override
        public Drawable getTipsMessageBubble() {
            return null;
        }

        @Override
        public int getTipsMessageFontColor() {
            return 0;
        }

        @Override
        public int getTipsMessageFontSize() {
            return 0;
        }
    }
}
