// Stand-in for the kunong helper library's Gson exclusion mark (not served): a field marked
// with it is left out of Gson in the directions it names.
package kunong.android.library.gson.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Exclude {

    Direction[] value() default {Direction.SERIALIZE, Direction.DESERIALIZE};

    enum Direction {
        SERIALIZE, DESERIALIZE
    }
}
