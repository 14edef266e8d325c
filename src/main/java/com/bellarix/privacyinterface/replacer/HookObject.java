/*
 * Method annotation, kept in class files but not loaded at runtime, that describes a call to hook:
 * its target class, method name and JVM invoke opcode, plus a flag to skip it.
 */
package com.bellarix.privacyinterface.replacer;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 *
 * 用来标记那些地方需要hook
 */
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.CLASS)
public @interface HookObject {

    /**
     * 是否要跳过hook
     */
    boolean skipHook() default false;

    MethodOpcode hookOpcode() default MethodOpcode.INVOKESTATIC;

    /**
     * hookClass has no default, so every use of the annotation must supply it.
     */
    Class hookClass() ;

    String hookMethod() default "";

    enum MethodOpcode {


        // JVM invoke opcodes
        INVOKESTATIC(184),
        INVOKEINTERFACE(185),
        INVOKEVIRTUAL(182),
        INVOKESPECIAL(183);


        MethodOpcode(int v) {
            value = v;
        }

        int value;

        /**
         * Returns the numeric opcode given to the constant, for example 184 for INVOKESTATIC.
         */
        public int value() { return value; }
    }
}
