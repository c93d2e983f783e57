package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Stands in for the ad SDK's keep marker: tells a shrinker to keep the annotated class. */
@Retention(RetentionPolicy.CLASS)
public @interface KeepAnnotation {
}
