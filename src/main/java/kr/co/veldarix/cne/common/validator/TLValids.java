/*
 * Puts several TLValid rules on one field; AnnotationValidator checks them in array order and
 * sorts by this order when the field has no TLValid.
 */
package kr.co.veldarix.cne.common.validator;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface TLValids {
    public TLValid[] value();

    public int order() default Integer.MAX_VALUE;
}
