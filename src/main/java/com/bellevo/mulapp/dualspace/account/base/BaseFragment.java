/*
 * Fragment base that keeps its host context from attach until detach, so subclasses can read it
 * through getAttachedContext and get null once detached.
 */
package com.bellevo.mulapp.dualspace.account.base;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;

public class BaseFragment extends Fragment {

    private Context context;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        attachContext(activity); // get context
    }

    @Override
    public void onDetach() {
        super.onDetach();
        context = null; // clear context
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Only the first non-null context is kept; later calls are ignored until onDetach clears the
     * field.
     */
    public void attachContext(Context context) {
        if (this.context == null && context != null) {
            this.context = context; // remember context
        }
    }

    public Context getAttachedContext() {
        return context;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
}
