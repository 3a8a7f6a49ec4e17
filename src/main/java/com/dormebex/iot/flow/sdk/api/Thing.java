/*
 * Class annotation that ties a driver to one ThingModel and one ThingApplication, which
 * DriverEngine gathers when it loads the driver.
 */
package com.dormebex.iot.flow.sdk.api;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface Thing {

  ThingModel model();

  ThingApplication application();

}
