/*
 * Stand-in for ParallaxBackLayout's swipe-back marker (com.github.anzewei.parallaxbacklayout.ParallaxBack),
 * which no registry serves: the annotation only; nothing here adds the swipe-back gesture.
 */
package com.github.anzewei.parallaxbacklayout;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ParallaxBack {
}
