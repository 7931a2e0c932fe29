package com.bradalin.gamesdk.framework.xbus.annotation;

import com.bradalin.gamesdk.framework.xbus.Bus;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a public method with one parameter as a receiver of {@link Bus} events whose type the
 * parameter accepts.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface BusReceiver {

    /** The thread the method runs on. */
    Bus.EventMode mode() default Bus.EventMode.Main;
}
