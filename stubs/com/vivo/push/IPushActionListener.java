// Stand-in for vivo push (vivo): state callback of a push switch call.
package com.vivo.push;

public interface IPushActionListener {
    void onStateChanged(int state);
}
