/*
 * Full-screen, bottom-gravity dialog that lists apps in a grid, lets the user tick them and hands
 * the ticked ones to an AppSelectListener for cloning. The dialog and its AppSelectAdapter share
 * one list, so setApps refills that list in place and the adapter sees the same items. The title
 * shows the selected count over the total and is updated from setApps, show and each selection
 * change. Confirm locks the grid, orders the ticked apps, hides the buttons and starts a spinning
 * tip, and dismissal stops that spinner and reports the close through Va.call.
 */
package com.bellevo.mulapp.dualspace.account.dualspace.custom;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bellevo.mulapp.dualspace.account.R;
import com.bellevo.mulapp.dualspace.account.Va;
import com.bellevo.mulapp.dualspace.account.application.SuperBoostApplication;
import com.bellevo.mulapp.dualspace.account.dualspace.adapter.AppSelectAdapter;
import com.bellevo.mulapp.dualspace.account.dualspace.model.AppItemModel;
import com.bellevo.mulapp.dualspace.account.util.ListUtils;
import com.bellevo.mulapp.dualspace.account.virtualapp.VappManager;

import java.util.ArrayList;
import java.util.List;

import ad.mediation.InjectView;
import ad.mediation.ViewInjector;

/**
 * 应用选择弹框
 */

public class SelectAppDialog extends Dialog {

    /**
     * Never reassigned: the adapter is built on this exact list, so the list is only cleared and
     * refilled.
     */
    private List<AppItemModel> appItems = new ArrayList<>(); //所有App列表
    private boolean multiSelect = false; //是否多选
    /**
     * Raised or lowered by the selection listener, reset in setApps and reduced by removeCloned.
     */
    private int selectedCount = 0;
    private int totalCount = 0; //初始化Apps的总数

    /**
     * Filled by ViewInjector.inject in setupViews, using the view id given in each annotation.
     */
    @InjectView(viewId = R.id.grid)
    GridView appGrid;

    @InjectView(viewId = R.id.tv_title)
    TextView titleView;

    @InjectView(viewId = R.id.ll_clone_tips)
    View cloneTipsLayout;

    @InjectView(viewId = R.id.tv_clone_tips)
    TextView cloneTipsText;

    @InjectView(viewId = R.id.iv_circle)
    ImageView circleView;

    @InjectView(viewId = R.id.btn_ok)
    Button confirmButton;

    @InjectView(viewId = R.id.btn_cancel)
    Button cancelButton;

    @InjectView(viewId = R.id.ll_btn_group)
    View buttonGroup;

    @InjectView(viewId = R.id.iv_loading)
    ImageView loadingView;


    public SelectAppDialog(Context context) {
        super(context, R.style.select_app_dialog);
        setupViews(context);
    }

    public SelectAppDialog(Context context, int themeResId) {
        super(context, themeResId);
        setupViews(context);
    }

    protected SelectAppDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        setupViews(context);
    }

    private void setupViews(Context context) {
        // setContentView must come first, because injection looks up the annotated views in this
        // content and the listeners below need them.
        setContentView(R.layout.dialog_select_app);
        ViewInjector.inject(this);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(lp);
        getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        //生成adapter
        adapter = new AppSelectAdapter(context, appItems);
        //设置监听:点击图标，改变title显示选中和总计
        appGrid.setAdapter(adapter);
        adapter.setSelectionListener(new AppSelectAdapter.SelectionListener() {
            @Override
            public void onSelectionChanged(boolean selected, int totalSize) {
                // Counts up or down by one per change and is floored at zero; e.g. with 0
                // selected, an unselect gives -1, which is clamped to 0. The title total comes
                // from the adapter's totalSize, not from totalCount.
                selectedCount = selected ? ++selectedCount : --selectedCount;
                selectedCount = selectedCount < 0 ? 0 : selectedCount;
                titleView.setText(getContext().getString(R.string.add_app_to_shortcut, selectedCount, totalSize));
            }
        });
        //取消
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        //确定
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the adapter's clickLocked flag; show() clears it again when the dialog is
                // next shown.
                adapter.clickLocked = true;
                List<AppItemModel> needCloneApps = new ArrayList<>();
                List<AppItemModel> downApps = new ArrayList<>();
                //检查需要克隆的应用
                for (AppItemModel model : appItems) {
                    if (model.checked) {
                        if (VappManager.getInstance().isRunning(model.getPackageName())) {
                            model.isNeedDown = true;
                            downApps.add(model);
                        }else{
                            model.isNeedDown = false;
                            needCloneApps.add(model);
                        }
                    }
                }
                needCloneApps.addAll(downApps);
                // Nothing is ticked, so the dialog closes without calling the listener.
                if (ListUtils.isEmpty(needCloneApps)) {
                    dismiss();
                    return;
                }
                cloneTipsText.setText(SuperBoostApplication.getInstance().getString(R.string.cloning_application));
                if (!ListUtils.isEmpty(needCloneApps)) {
                    // The listener receives the ordered list. INVISIBLE keeps the space of the
                    // button row, so the layout does not shift while the tip spins.
                    removeCloned(needCloneApps);
                    showCloneTips();
                    //转圈圈 & 隐藏按钮
                    buttonGroup.setVisibility(View.INVISIBLE);
                }
            }
        });
        // dismissListener is declared further down, but its initializer runs before any
        // constructor body, so it is already set when setupViews runs.
        setOnDismissListener(dismissListener);
    }

    private AppSelectAdapter adapter;

    public void setCloneTipsText(String text) {
        cloneTipsText.setText(text);
    }

    private void showButtons() {
        cloneTipsLayout.setVisibility(View.GONE);
        buttonGroup.setVisibility(View.VISIBLE);
    }

    /**
     * Counts change only when a listener is set. totalCount is recomputed from appItems at the
     * next updateTitle, so the subtraction lasts only until then.
     */
    private void removeCloned(List<AppItemModel> models) {
        if (cloneListener != null) {
            selectedCount -= models.size();
            totalCount -= models.size();
            cloneListener.onAppsCloned(models);
        }
    }

    private DialogInterface.OnDismissListener dismissListener = new OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            // 关闭 dialog 的时候, 把克隆提示隐藏, 关闭动画
            hideCloneTips();
            // The same event name is also sent from hideLoading.
            Va.call(getContext(), "hide_select_app_dialog");
        }
    };

    @Override
    public void show() {
        super.show();
        // Unlocks the grid after an earlier confirm and refreshes the title before reporting the
        // dialog as shown.
        adapter.clickLocked = false;
        updateTitle();
        Va.call(getContext(), "show_select_app_dialog");

    }

    /**
     * Copies items into the shared list, resets the selection, hides the clone tip and restores
     * the buttons; e.g. five items give a title built from 1 and 5, and an empty list gives 0 and
     * 0.
     */
    public void setApps(List<AppItemModel> items) {
        appItems.clear();
        appItems.addAll(items);
        selectedCount = 0;
        showButtons();
        //默认选中第一个
        if (appItems.size() > 0) {
            appItems.get(0).checked = true;
            selectedCount = 1;
        }
        adapter.setApps(appItems);
        updateTitle();
    }

    private void updateTitle() {
        totalCount = appItems == null ? 0 : appItems.size();
        titleView.setText(getContext().getString(R.string.add_app_to_shortcut, selectedCount, totalCount));
    }

    /**
     * Each call starts a new endless rotation; hideLoading clears it and hides the view.
     */
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        loadingView.setImageResource(R.drawable.loading);
        Animation anim = createRotateAnimation();
        loadingView.startAnimation(anim);
    }

    public void hideLoading() {
        loadingView.clearAnimation();
        loadingView.setVisibility(View.GONE);
        Va.call(getContext(), "hide_select_app_dialog");
    }

    /**
     * 显示克隆提示
     */
    private void showCloneTips() {
        cloneTipsLayout.setVisibility(View.VISIBLE);
        Animation anim = createRotateAnimation();
        circleView.startAnimation(anim);
    }

    @NonNull
    private Animation createRotateAnimation() {
        // One full turn about the view's own centre every 1000 ms, restarting forever at constant
        // speed, so callers must clear the animation to stop it.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(1000);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        // 添加匀速转动动画
        LinearInterpolator lir = new LinearInterpolator();
        rotateAnimation.setInterpolator(lir);
        return rotateAnimation;
    }

    private void hideCloneTips() {
        //没有此界面直接返回
        if (circleView != null) {
            circleView.clearAnimation();
        }
        if (cloneTipsLayout != null) {
            cloneTipsLayout.setVisibility(View.GONE);
        }
    }


    //*****选择结果回调*****
    AppSelectListener cloneListener;

    /**
     * Receives the ticked apps in confirm order, with apps that are not running first and running
     * ones after.
     */
    public interface AppSelectListener {
        void onAppsCloned(List<AppItemModel> models);
    }

    public void setCloneListener(AppSelectListener listener) {
        this.cloneListener = listener;
    }

    public boolean isMultiSelect() {
        return multiSelect;
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

}
