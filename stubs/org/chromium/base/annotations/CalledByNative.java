// Stand-in for Chromium's base annotations (org.chromium.base; not served by any registry):
// marks a Java method that native code calls, so it is kept. No effect at run time.
package org.chromium.base.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR, ElementType.FIELD})
public @interface CalledByNative {
}
