/*
 * Activity base that puts fragments into a container view whose id each subclass supplies.
 * switchFragment replaces whatever the container holds, while showFragment hides the current
 * fragment and shows or adds the target so that earlier fragments stay alive. Both record the
 * target as current. fragmentManager is set in onCreate, so neither may be called before it.
 */
package com.bellevo.mulapp.dualspace.account.base;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;

public abstract class BaseFragmentActivity extends BaseActivity {

    /**FragmentManager*/
    @SuppressWarnings("deprecation")
    protected FragmentManager fragmentManager;

    /**当前对应的fragment*/
    protected Fragment currentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragmentManager = getFragmentManager();
    }

    /**
     * 获取容器的id
     */
    public abstract int getContainerId();

    /**
     * 跳转到指定fragment
     */
    @SuppressWarnings("deprecation")
    public void switchFragment(Fragment targetFragment) {
        fragmentManager.beginTransaction()
                .replace(getContainerId(), targetFragment)
                .commit();
        this.currentFragment = targetFragment;
    }

    /**
     * 显示 碎片
     */
    public void showFragment(Fragment targetFragment){
        if (currentFragment != targetFragment) { // 如果跳转的和当前显示相同，则不做任何处理
            @SuppressWarnings("deprecation")
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (targetFragment.isAdded()) {
                // Expects a current fragment to exist already, for example one set earlier by
                // switchFragment.
                transaction.hide(currentFragment).show(targetFragment).commit();
            } else {
                transaction.hide(currentFragment).add(getContainerId(), targetFragment).commit();
            }
            currentFragment = targetFragment;
        }
    }
}
