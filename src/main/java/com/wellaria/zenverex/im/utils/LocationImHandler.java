package com.wellaria.zenverex.im.utils;

import android.content.Intent;

/**
 * Takes the result of the place-choosing screen; true when the result was its own.
 */
public interface LocationImHandler {
    boolean handerOnActivityResult(int requestCode, int resultCode, Intent data);
}
