/*
 * Shows a fixed list of six menu entries in a self-sized layout and turns user actions into
 * MenuListener calls. setupMenu inflates the layout, fills the item list and wires the list click
 * and key handlers, and onMeasure then sizes the width from the widest rendered row. A row tap
 * reports its position, while an outside touch, a release or the back key report a dismissal;
 * without a listener nothing is reported.
 */
package com.bellevo.mulapp.dualspace.account.ui.widget;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.bellevo.mulapp.dualspace.account.R;
import com.bellevo.mulapp.dualspace.account.dualspace.adapter.PopupMenuAdapter;
import com.bellevo.mulapp.dualspace.account.dualspace.model.MenuItemModel;
import com.bellevo.mulapp.framework.utils.AppContextHolder;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import ad.mediation.Logger;

public class PopupMenu extends RelativeLayout implements View.OnKeyListener , AdapterView.OnItemClickListener {

    private static final String TAG = "PopupMenu";

    @Retention(RetentionPolicy.SOURCE)
    public @interface ItemType {
    }

    /**
     * These values equal the positions at which setupMenu adds the matching rows, so positions
     * passed to onMenuItemClick can be compared with them; reordering the rows means renumbering
     * these.
     */
    public static final int ITEM_PASSWORD_LOCK = 0;
    public static final int ITEM_FEEDBACK = 1;
    public static final int ITEM_FIVE_STAR = 2;
    public static final int ITEM_SHARE = 3;
    public static final int ITEM_PRIVACY_POLICY = 4;
    public static final int ITEM_TERMS_OF_SERVICE = 5;

    private ListView listView;
    private PopupMenuAdapter adapter;
    private List<MenuItemModel> menuItems = new ArrayList<>();

    private MenuListener listener;

    public PopupMenu(Context context) {
        super(context);
        // A view needs focus to receive key events, so this lets the back key reach onKey.
        setFocusableInTouchMode(true);
        setupMenu(context);
    }

    void setupMenu(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.window_popup_menu, this);
        listView = (ListView) findViewById(R.id.list);

        // Only the password lock row is flagged as VIP.
        menuItems.add(createItem(R.drawable.icon_menu_lock, R.string.password_lock, true));
        menuItems.add(createItem(R.drawable.icon_feedback, R.string.feedback, false));
        menuItems.add(createItem(R.drawable.icon_five_star, R.string.five_star_praise, false));
        menuItems.add(createItem(R.drawable.icon_share, R.string.share, false));
        menuItems.add(createItem(R.drawable.icon_privacy, R.string.privacy_policy, false));
        menuItems.add(createItem(R.drawable.icon_term_server, R.string.term_of_server, false));

        adapter = new PopupMenuAdapter(menuItems);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(this);
        setOnKeyListener(this);
    }

    private MenuItemModel createItem(int icon, int title, boolean isVip) {
        MenuItemModel item = new MenuItemModel();
        item.iconId = icon;
        item.titleId = title;
        item.isVip = isVip;
        return item;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width becomes exactly the widest row plus 60dp, while the height spec from the
        // parent passes through unchanged.
        super.onMeasure(MeasureSpec.makeMeasureSpec(measureMaxItemWidth() + dpToPx(60), MeasureSpec.EXACTLY), heightMeasureSpec);
    }

    public int measureMaxItemWidth(){
        int maxWidth = 0;
        View scrapView = null;
        // The adapter gets the previous row as its convertView, so one view may be reused for
        // every row; measure(0, 0) means UNSPECIFIED in both directions, so each row reports its
        // natural width.
        for (int i = 0; i < adapter.getCount(); i++) {
            scrapView = adapter.getView(i, scrapView, this);
            scrapView.measure(0, 0);
            if (scrapView.getMeasuredWidth() > maxWidth) {
                maxWidth = scrapView.getMeasuredWidth();
            }
        }
        return maxWidth;
    }

    private int dpToPx(float dpValue) {
        float scale = AppContextHolder.getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: 60dp at density 1.33 gives
        // 79.8 + 0.5 = 80.3, so 80px.
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Logger.log(TAG, "onItemClick position=" + position);
        if (listener != null) {
            listener.onMenuItemClick(position);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Logger.log(TAG, "onTouchEvent", event.getAction());
        // Returning true consumes an outside touch or a release once it has been reported as a
        // dismissal; all other actions go to the default handling.
        if (MotionEvent.ACTION_OUTSIDE == event.getAction() || MotionEvent.ACTION_UP == event.getAction()) {
            if (listener != null) {
                listener.onMenuDismiss();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the back key is consumed and reported; other keys return false so default handling
        // still runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (listener != null) {
                listener.onMenuDismiss();
            }
            return true;
        }
        return false;
    }

    public void setListener(MenuListener listener) {
        this.listener = listener;
    }

    public interface MenuListener {
        void onMenuDismiss();
        void onMenuItemClick(int position);
    }
}
