// Stand-in for the kunong helper library's Gson exclusion strategy (not served): skips the
// fields marked with kunong.android.library.b.a.a for this strategy's direction.
package kunong.android.library.b;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

import java.util.Arrays;

import kunong.android.library.b.a.a;

public class a_2 implements ExclusionStrategy {

    private final a.a_2 mDirection;

    public a_2(a.a_2 direction) {
        mDirection = direction;
    }

    @Override
    public boolean shouldSkipField(FieldAttributes field) {
        a mark = field.getAnnotation(a.class);
        return mark != null && Arrays.asList(mark.a()).contains(mDirection);
    }

    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        return false;
    }
}
