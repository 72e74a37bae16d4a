/*
 * Marks a field or no-argument method as a report column; it is kept at runtime so
 * AnnotationHtmlAdapter can read its title, order and converter by reflection.
 */
package mobi.melsanex.android.bloodglucosetracker.data.html.adapters;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface HtmlColumn {
    String title();

    int order();

    Stringifier converter() default Stringifier.ToString;
}
