/*
 * Stand-in for Permissions4M (com.joker): marks the method run when the permission of this request
 * code is refused but may be asked again (the activity's own explanation). Written from this app's
 * callers, not from the library's code.
 */
package com.joker.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface PermissionsCustomRationale {
    int value();
}
