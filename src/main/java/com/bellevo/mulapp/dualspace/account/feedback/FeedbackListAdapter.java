/*
 * Adapter for one page of the mail chooser: it copies up to four mail apps from a given list and
 * shows each as an icon with its label.
 */
package com.bellevo.mulapp.dualspace.account.feedback;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellevo.mulapp.dualspace.account.R;
import com.bellevo.mulapp.framework.utils.SystemUtil;

import java.util.ArrayList;
import java.util.List;

public class FeedbackListAdapter extends BaseAdapter {

    private List<MailAppInfo> items = new ArrayList<MailAppInfo>();
    private LayoutInflater inflater;

    // Holds the page'th block of four entries
    public FeedbackListAdapter(List<MailAppInfo> list ,int page) {
        // Example: page 1 of a 6-item list copies indices 4 and 5 only; a page past the end leaves
        // the adapter empty.
        int start = 4 * page;
        int end = start + 4;
        for (int i = start ; i < list.size() && i < end ; i++){
            items.add(list.get(i));
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so rows cannot be told apart by id; use the position or getItem.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MailAppInfo info = items.get(position);
        ViewHolder holder;
        // Inflates a row only when no recycled view is given, then keeps its two child views in a
        // ViewHolder tag so later binds skip findViewById.
        if(convertView == null){
            if (inflater == null){
                inflater = LayoutInflater.from(parent.getContext());
            }
            // Inflated with a null parent, so the inflater does not apply layout params from the
            // row's root element.
            convertView = inflater.inflate(R.layout.item_mail_feedback,null);
            holder = new ViewHolder();
            holder.appNameText = convertView.findViewById(R.id.app_name);
            holder.iconImage = convertView.findViewById(R.id.app_icon);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.appNameText.setText(info.appName);
        holder.iconImage.setImageDrawable(info.icon);
        // On MIUI, icons flagged needsPadding get a 12-pixel inset. Every other case resets the
        // padding to zero, which matters because a recycled view may still carry the inset from an
        // earlier row.
        if (SystemUtil.isMiui() && info.needsPadding){
            holder.iconImage.setPadding(12,12,12,12);
        }else {
            holder.iconImage.setPadding(0,0,0,0);
        }
        return convertView;
    }

    class ViewHolder{
        TextView appNameText;
        ImageView iconImage;
    }
}
