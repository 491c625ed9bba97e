/*
 * Shows a titled list of radio-button choices in a dialog and reports which item was tapped.
 * ChoiceDialogBuilder collects settings into a ChoiceParams. create() builds the dialog, and
 * ChoiceParams.apply pushes only the values that were set. ChoiceAdapter renders ChoiceItem
 * entries through a recycled view holder. Tapping a row calls the ChoiceListener with the row view
 * and its item, then dismisses the dialog. The click handler reads from the adapter, so items must
 * be set before a row can be tapped.
 */
package ad.mediation;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.bellevo.mulapp.dualspace.account.R;

import java.util.ArrayList;
import java.util.List;

public class ChoiceDialog extends Dialog {

    private TextView titleView;
    private ListView listView;
    private ChoiceAdapter adapter;

    /**
     * The layout is inflated in the constructor, so the title and list views exist before any
     * setter runs, and setters may be called before show().
     */
    public ChoiceDialog(@NonNull Context context) {
        super(context, R.style.custom_dialog);
        setContentView(R.layout.dialog_common_choice);
        titleView = (TextView) findViewById(R.id.tv_title);
        listView = (ListView) findViewById(R.id.listview);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setTitleSize(int titleSize) {
        titleView.setTextSize(titleSize);
    }

    public void setTitleColor(@ColorInt int titleColor) {
        titleView.setTextColor(titleColor);
    }

    /**
     * The listener runs before dismiss(), so it sees the dialog still showing. One tap gives one
     * onChoose call and then closes the dialog.
     */
    public void setOnChoiceListener(final ChoiceListener listener) {
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onChoose(view, adapter.getItemAt(position));
                dismiss();
            }
        });
    }

    /**
     * The first call creates the adapter and attaches it to the list. Later calls reuse that
     * adapter and swap its contents in place.
     */
    public void setItems(List<ChoiceItem> items) {
        if (adapter == null) {
            adapter = new ChoiceAdapter(items, getContext());
            listView.setAdapter(adapter);
        } else {
            adapter.replaceItems(items);
        }
    }

    /**
     * Unlike setItems, this does nothing when no adapter exists yet, so it cannot do the first
     * fill.
     */
    public void updateItems(List<ChoiceItem> items) {
        if (this.adapter == null) return;
        adapter.replaceItems(items);
    }

    /**
     * Keeps its own list. The caller's list is copied on construction and on replace, so later
     * edits to that list reach the adapter only through replaceItems.
     */
    public static class ChoiceAdapter extends BaseAdapter {

        private List<ChoiceItem> items = new ArrayList<>();
        private Context context;

        public ChoiceAdapter(List<ChoiceItem> items, Context context) {
            this.items.addAll(items);
            this.context = context;
        }

        public void replaceItems(List<ChoiceItem> items) {
            this.items.clear();
            this.items.addAll(items);
            // Makes the ListView rebind its visible rows after the contents change.
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return getItemAt(position);
        }

        public ChoiceItem getItemAt(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id, so ids do not stay with an item across replaceItems.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ChoiceViewHolder holder;
            // A row is inflated only when the ListView has no recycled view to pass in. The holder
            // kept in the tag saves a findViewById on each later bind.
            if (convertView == null) {
                convertView = LayoutInflater.from(this.context).inflate(R.layout.dialog_choice_item, parent, false);
                holder = new ChoiceViewHolder();
                holder.radioButton = (RadioButton) convertView.findViewById(com.earch.sunny.R.id.radio);
                convertView.setTag(holder);
            } else {
                holder = (ChoiceViewHolder) convertView.getTag();
            }
            holder.bind(getItemAt(position));
            return convertView;
        }

        public static class ChoiceViewHolder {
            public RadioButton radioButton;

            public void bind(ChoiceItem choiceItem) {
                // Both fields are set on every bind because a recycled row still shows the
                // previous item's state.
                radioButton.setChecked(choiceItem.checked);
                radioButton.setText(choiceItem.text);
            }

        }
    }


    public interface ChoiceListener {
        void onChoose(View view, ChoiceItem item);
    }

    /**
     * Value holder for the builder. Zero and null fields mean "unset" and are skipped by apply.
     */
    public static class ChoiceParams {
        public Context context;
        public ChoiceListener listener;
        public List<ChoiceItem> items;
        public int titleSize;
        @ColorInt public int titleColor;
        public String title;
        public DialogInterface.OnCancelListener cancelListener;
        public DialogInterface.OnDismissListener dismissListener;
        /**
         * Defaults to true. create() uses it both for back-key cancel and for touch-outside
         * cancel.
         */
        public boolean cancelable = true;

        public ChoiceParams(Context context) {
            this.context = context;
        }

        /**
         * Each setting is applied only when it was set, so the layout's own defaults remain for
         * the rest.
         */
        public void apply(ChoiceDialog dialog) {
            if (title != null) {
                dialog.setTitle(title);
            }
            if (hasValue(titleSize)) {
                dialog.setTitleSize(titleSize);
            }
            if (hasValue(titleColor)) {
                dialog.setTitleColor(titleColor);
            }
            if (items != null) {
                dialog.setItems(items);
            }
            if (listener != null) {
                dialog.setOnChoiceListener(listener);
            }
            if (cancelListener != null) {
                dialog.setOnCancelListener(cancelListener);
            }
            if (dismissListener != null) {
                dialog.setOnDismissListener(dismissListener);
            }
        }

        /**
         * Zero counts as unset, so a title size of 0 or a color value of 0 (fully transparent
         * black) can never be applied through the builder.
         */
        private boolean hasValue(int prop) {
            return prop != 0;
        }
    }

    /**
     * Each setter stores into the shared ChoiceParams and returns the builder for chaining.
     * Nothing touches a dialog until create().
     */
    public static class ChoiceDialogBuilder {

        ChoiceParams p;

        public ChoiceDialogBuilder(Context context) {
            p = new ChoiceParams(context);
        }

        public ChoiceDialogBuilder setTitle(String title) {
            p.title = title;
            return this;
        }

        public ChoiceDialogBuilder setTitleColor(@ColorInt int color) {
            p.titleColor = color;
            return this;
        }

        public ChoiceDialogBuilder setTextSize(int size) {
            p.titleSize = size;
            return this;
        }

        public ChoiceDialogBuilder setItems(List<ChoiceItem> items) {
            p.items = items;
            return this;
        }

        public ChoiceDialogBuilder setListener(ChoiceListener listener) {
            p.listener = listener;
            return this;
        }

        public ChoiceDialogBuilder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            p.cancelListener = listener;
            return this;
        }

        public ChoiceDialogBuilder setOnDismissListener(DialogInterface.OnDismissListener listener) {
            p.dismissListener = listener;
            return this;
        }

        public ChoiceDialogBuilder setCancelable(boolean cancelable) {
            p.cancelable = cancelable;
            return this;
        }

        public ChoiceDialog create() {
            ChoiceDialog choiceDialog = new ChoiceDialog(p.context);
            choiceDialog.setCancelable(p.cancelable);
            // One flag drives both ways of cancelling, so a non-cancelable dialog also ignores
            // touches outside it.
            choiceDialog.setCanceledOnTouchOutside(p.cancelable);
            p.apply(choiceDialog);
            return choiceDialog;
        }


        /**
         * Runs create() and then show(), so the returned dialog is already visible.
         */
        public ChoiceDialog show() {
            ChoiceDialog dialog = create();
            dialog.show();
            return dialog;
        }

    }

}
