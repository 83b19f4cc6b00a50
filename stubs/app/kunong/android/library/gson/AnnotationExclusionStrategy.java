// Stand-in for the kunong helper library's Gson exclusion strategy (not served): skips the
// fields marked with Exclude for this strategy's direction.
package kunong.android.library.gson;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

import java.util.Arrays;

import kunong.android.library.gson.annotation.Exclude;

public class AnnotationExclusionStrategy implements ExclusionStrategy {

    private final Exclude.Direction mDirection;

    public AnnotationExclusionStrategy(Exclude.Direction direction) {
        mDirection = direction;
    }

    @Override
    public boolean shouldSkipField(FieldAttributes field) {
        Exclude mark = field.getAnnotation(Exclude.class);
        return mark != null && Arrays.asList(mark.value()).contains(mDirection);
    }

    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        return false;
    }
}
