/*
 * Runtime-retained marker annotation for types, whose enabled flag is false unless set.
 */
package com.ellenia.wp.argus.android.hook;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface ArgusAutoTrack {
    boolean enabled() default false;
}
