/*
 * Marker annotation for methods, with no members; runtime retention keeps it visible to
 * reflection.
 */
package com.sydavex.http.vo;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface OkConfig {

}
