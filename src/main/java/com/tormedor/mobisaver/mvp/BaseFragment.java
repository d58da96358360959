/*
 * Support-library Fragment base that adds no fields or behaviour of its own.
 */
package com.tormedor.mobisaver.mvp;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {

}
