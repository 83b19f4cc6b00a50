// Stand-in for the kunong helper library's NestedFragment (not served): a plain support Fragment.
package kunong.android.library.fragment;

import android.support.v4.app.Fragment;

public class NestedFragment extends Fragment {
}
