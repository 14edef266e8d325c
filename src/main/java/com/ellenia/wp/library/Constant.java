/*
 * Defines the default expiry span, seven days in milliseconds.
 */
package com.ellenia.wp.library;

class Constant {

    public static final Long defaultExpire = 7 * 24 * 60 * 60 * 1000L;

}
