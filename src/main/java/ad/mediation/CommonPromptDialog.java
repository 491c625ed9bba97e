/*
 * Builds and shows a prompt dialog with a title, icon, message or custom view, and cancel and
 * confirm buttons. DialogBuilder collects settings into a DialogParams. create() builds the
 * dialog, sets its cancel behaviour, then lets DialogParams.apply push each set value into the
 * cached views. Both buttons share one click listener. It posts a copy of the stored per-button
 * Message to ButtonHandler, which calls the caller's DialogInterface.OnClickListener, and then
 * posts a second message that dismisses the dialog. Both messages go to the same handler, so the
 * caller's listener runs before the dismissal.
 */
package ad.mediation;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.bellevo.mulapp.dualspace.account.R;

import java.lang.ref.WeakReference;

/**
 * 通用dialog
 *
 */
public class CommonPromptDialog extends Dialog{

    /**
     * These equal DialogInterface.BUTTON_POSITIVE (-1) and BUTTON_NEGATIVE (-2) and also serve as
     * the Message what codes, so the listener's which argument is one of these two values.
     */
    public static final int CONFIRM_BUTTON = DialogInterface.BUTTON_POSITIVE;
    public static final int CANCEL_BUTTON = DialogInterface.BUTTON_NEGATIVE;

    private TextView confirmButton;
    private TextView cancelButton;

    private ImageView iconView;
    private TextView titleView;
    private LinearLayout titleLayout;
    private TextView messageView;

    /**
     * Template messages built once by setConfirmButton and setCancelButton: what is the button
     * code and obj is the caller's listener. They are never sent themselves, only copied on each
     * click.
     */
    private Message confirmMessage;
    private Message cancelMessage;
    private ImageView bigImageView;

    private LinearLayout container;

    private RelativeLayout rootLayout;

    /**
     * Created with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that constructs the dialog, and that thread must have one.
     */
    Handler handler ;

    /**
     * Shared by both buttons. Message.obtain(original) sends a copy, so the stored template
     * survives dispatch and recycling and the button works again on a later click. The dismiss
     * request is posted whether or not a copy was sent.
     */
    private final View.OnClickListener buttonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Message m = null;
            if (v.getId() == R.id.btn_confirm && confirmMessage != null) {
                m = Message.obtain(confirmMessage);
            } else if (v.getId() == R.id.btn_cancel && cancelMessage != null) {
                m = Message.obtain(cancelMessage);
            }

            if (m != null) {
                m.sendToTarget();
            }
            // Queued after the listener message on the same handler, so the caller's onClick runs
            // first and the dialog is dismissed afterwards.
            handler.obtainMessage(ButtonHandler.WHAT_DISMISS, CommonPromptDialog.this).sendToTarget();
        }
    };

    /**
     * Private, so dialogs are made through DialogBuilder. Inflates the layout and caches every
     * view, and every setter below relies on these lookups having found their ids.
     */
    private CommonPromptDialog(@NonNull Context context) {
        super(context, R.style.custom_dialog);
        setContentView(R.layout.dialog_common_prompt);
        titleLayout = findViewById(R.id.layout_title);
        iconView = findViewById(R.id.iv_icon);
        titleView = findViewById(R.id.tv_title);
        cancelButton = findViewById(R.id.btn_cancel);
        confirmButton = findViewById(R.id.btn_confirm);
        messageView = findViewById(R.id.tv_msg);
        bigImageView = findViewById(R.id.iv_big_img);
        container = findViewById(R.id.container);
        rootLayout = findViewById(R.id.root_layout);

        handler = new ButtonHandler(this);
    }

    /**
     * 设置标题文本
     */
    public void setTitleText(String text){
        titleView.setText(text);
    }

    /**
     * 设置图标
     */
    @SuppressWarnings("deprecation")
    public void setIcon(Drawable drawable){
        // A null drawable hides the icon and leaves its previous background in place.
        iconView.setVisibility(drawable == null ? View.GONE : View.VISIBLE);
        if (drawable != null) {
            // View.setBackground exists only from API 16 (JELLY_BEAN); older versions fall back to
            // the deprecated setBackgroundDrawable.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                iconView.setBackground(drawable);
            }else{
                iconView.setBackgroundDrawable(drawable);
            }
        }
    }

    /**
     * 设置标题栏布局位置
     */
    public void setTitleGravity(int gravity){
        titleLayout.setGravity(gravity);
    }

    /**
     * 设置文本信息
     */
    public void setMessage(String message){
        messageView.setText(message);
    }

    /**
     * 设置文本信息
     */
    public void setSpannedMessage(Spanned message){
        messageView.setText(message);
    }

    /**
     * 设置取消按钮文本
     */
    public void setCancelText(String cancelText) {
        this.cancelButton.setText(cancelText);
    }

    /**
     * 设置确定按钮文本
     */
    public void setConfirmText(String confirmText) {
        this.confirmButton.setText(confirmText);
    }

    /**
     * 设置取消按钮点击监听
     */
    public void setCancelButton(OnClickListener listener){
        // Only the first listener is kept: once cancelMessage exists, later calls just attach the
        // shared click listener again.
        if (cancelMessage == null) {
            cancelMessage = handler.obtainMessage(CANCEL_BUTTON, listener);
        }

        this.cancelButton.setOnClickListener(buttonListener);
    }

    /**
     * 设置确定按钮点击监听
     */
    public void setConfirmButton(OnClickListener listener){
        // Same first-listener-wins rule as setCancelButton.
        if (confirmMessage == null) {
            confirmMessage = handler.obtainMessage(CONFIRM_BUTTON, listener);
        }
        this.confirmButton.setOnClickListener(buttonListener);
    }

    /**
     * 设置背景
     */
    public void setBackground(Drawable drawable){
        ViewUtils.setBackground(rootLayout, drawable);
    }

    /**
     * Makes the big image visible; nothing in this class hides it again, so passing null only
     * clears the picture.
     */
    public void setBigImage(Drawable drawable) {
        bigImageView.setVisibility(View.VISIBLE);
        bigImageView.setImageDrawable(drawable);
    }

    /**
     * 设置自定义view
     */
    public void setCustomView(View view){
        // Clears any earlier custom view so the container holds at most one.
        if (container.getChildCount() > 0) {
            container.removeAllViews();
        }
        // A view kept by the builder still belongs to the container of the dialog made before.
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
    }

    public void setCancelTextColor(@ColorInt int color){
        cancelButton.setTextColor(color);
    }

    public void setConfirmTextColor(@ColorInt int color){
        confirmButton.setTextColor(color);
    }

    public void setTitleTextColor(@ColorInt int color){
        titleView.setTextColor(color);
    }

    public void setMessageTextColor(@ColorInt int color){
        messageView.setTextColor(color);
    }

    /**
     * TextView.setTextSize(float) reads the value in scaled pixels, so 16 means 16sp; the same
     * holds for the other size setters.
     */
    public void setTitleTextSize(int size){
        titleView.setTextSize(size);
    }

    public void setMessageTextSize(int size){
        messageView.setTextSize(size);
    }
    public void setCancelTextSize(int size){
        cancelButton.setTextSize(size);
    }

    public void setConfirmTextSize(int size){
        confirmButton.setTextSize(size);
    }

    public void setMessageGravity(int gravity){
        messageView.setGravity(gravity);
    }

    /**
     * Handles three codes: -1 and -2 (the button constants) call the listener carried in obj, and
     * WHAT_DISMISS (1) dismisses the dialog carried in obj. The values don't overlap, so one
     * switch serves all three.
     */
    private static final class ButtonHandler extends Handler {
        private static final int WHAT_DISMISS = 1;
        /**
         * Weak, so the handler does not by itself keep the dialog alive; if the dialog has been
         * collected, the listener receives null as its dialog argument.
         */
        private WeakReference<DialogInterface> dialogRef;

        public ButtonHandler(DialogInterface dialog) {
            dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CANCEL_BUTTON:
                case CONFIRM_BUTTON:
                    ((DialogInterface.OnClickListener) msg.obj).onClick(dialogRef.get(), msg.what);
                    break;
                case WHAT_DISMISS:
                    ((DialogInterface) msg.obj).dismiss();
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * Holder of builder settings. Fields left at null or 0 count as not set and are skipped by
     * apply, while the two booleans default to true.
     */
    public static class DialogParams {
        public Context context;
        public String titleText;
        public Drawable icon;
        public int gravity;
        public String messageText;
        public String cancelText;
        public DialogInterface.OnClickListener cancelListener;
        public String confirmText;
        public DialogInterface.OnClickListener confirmListener;
        public Drawable background;
        public View customView;
        public DialogInterface.OnCancelListener onCancelListener;
        public DialogInterface.OnDismissListener onDismissListener;

        public boolean canceledOnTouchOutside = true;

        public boolean cancelable = true;


        public @ColorInt int cancelTextColor;
        public @ColorInt int confirmTextColor;
        public @ColorInt int titleTextColor;
        public @ColorInt int messageTextColor;

        public int titleTextSize;
        public int messageTextSize;
        public int cancelTextSize;
        public int confirmTextSize;

        public DialogParams(Context context) {
            this.context = context;
        }

        /**
         * Pushes each set field into the dialog. Zero counts as unset for gravity, colors and
         * sizes, so the fully transparent color 0x00000000 or a size of 0 can never be applied and
         * the layout's value stays.
         */
        public void apply(CommonPromptDialog dialog) {
            if (onCancelListener != null) {
                dialog.setOnCancelListener(onCancelListener);
            }
            if (onDismissListener != null) {
                dialog.setOnDismissListener(onDismissListener);
            }
            if (titleText != null) {
                dialog.setTitleText(titleText);
            }
            if (icon != null) {
                dialog.setIcon(icon);
            }
            if (gravity != 0) {
                dialog.setTitleGravity(gravity);
            }
            // With a custom view present, the message text, its color and its size are all
            // skipped.
            if (messageText != null && customView == null) {
                dialog.setMessage(messageText);
            }
            if (cancelText != null) {
                dialog.setCancelText(cancelText);
            }
            if (cancelListener != null) {
                dialog.setCancelButton(cancelListener);
            }
            if (confirmText != null) {
                dialog.setConfirmText(confirmText);
            }
            if (confirmListener != null) {
                dialog.setConfirmButton(confirmListener);
            }
            if (background != null) {
                dialog.setBackground(background);
            }
            if (customView != null) {
                dialog.setCustomView(customView);
            }

            if (isSet(cancelTextColor)) {
                dialog.setCancelTextColor(cancelTextColor);
            }

            if (isSet(confirmTextColor)) {
                dialog.setConfirmTextColor(confirmTextColor);
            }

            if (isSet(titleTextColor)) {
                dialog.setTitleTextColor(titleTextColor);
            }

            if (isSet(messageTextColor)) {
                if (customView == null) {
                    dialog.setMessageTextColor(messageTextColor);
                }
            }

            if (isSet(titleTextSize)) {
                dialog.setTitleTextSize(titleTextSize);
            }

            if (isSet(messageTextSize)) {
                if (customView == null) {
                    dialog.setMessageTextSize(messageTextSize);
                }
            }

            if (isSet(confirmTextSize)) {
                dialog.setConfirmTextSize(confirmTextSize);
            }

            if (isSet(cancelTextSize)) {
                dialog.setCancelTextSize(cancelTextSize);
            }

        }

        /**
         * Example: setTitleTextSize(0) on the builder leaves the layout's title size unchanged,
         * because isSet(0) returns false.
         */
        private boolean isSet(int value) {
            return value != 0;
        }
    }

    /**
     * Every setter only stores into one DialogParams and returns the builder for chaining; no
     * dialog is touched until create(). The params object is kept, so each create() call builds a
     * new dialog from the same settings, including the same custom view instance.
     */
    public static class DialogBuilder {
        DialogParams params;

        public DialogBuilder(Context context) {
            params = new DialogParams(context);
        }

        public DialogBuilder setTitle(String title) {
            params.titleText = title;
            return this;
        }

        public DialogBuilder setIcon(Drawable icon) {
            params.icon = icon;
            return this;
        }

        public DialogBuilder setGravity(int gravity) {
            params.gravity = gravity;
            return this;
        }

        public DialogBuilder setMessage(String message) {
            params.messageText = message;
            return this;
        }
        /**
         * A null listener makes apply skip setCancelButton, so no click handler is attached and
         * tapping the button neither calls anything nor dismisses the dialog.
         */
        public DialogBuilder setCancelButton(String cancelString, DialogInterface.OnClickListener l) {
            params.cancelText = cancelString;
            params.cancelListener = l;
            return this;
        }

        public DialogBuilder setConfirmButton(String confirmString, DialogInterface.OnClickListener l) {
            params.confirmText = confirmString;
            params.confirmListener = l;
            return this;
        }

        public DialogBuilder setCancelText(String cancelString) {
            params.cancelText = cancelString;
            return this;
        }

        public DialogBuilder setCancelListener(DialogInterface.OnClickListener l) {
            params.cancelListener = l;
            return this;
        }

        public DialogBuilder setConfirmText(String confirmString) {
            params.confirmText = confirmString;
            return this;
        }

        public DialogBuilder setConfirmListener(DialogInterface.OnClickListener l) {
            params.confirmListener = l;
            return this;
        }

        public DialogBuilder setBackground(Drawable drawable) {
            params.background = drawable;
            return this;
        }

        public DialogBuilder setCustomView(View view) {
            params.customView = view;
            return this;
        }

        public DialogBuilder setCancelTextColor(@ColorInt int color){
            params.cancelTextColor = color;
            return this;
        }

        public DialogBuilder setConfirmTextColor(@ColorInt int color){
            params.confirmTextColor = color;
            return this;
        }

        public DialogBuilder setTitleTextColor(@ColorInt int color){
            params.titleTextColor = color;
            return this;
        }

        public DialogBuilder setMessageTextColor(@ColorInt int color){
            params.messageTextColor = color;
            return this;
        }

        public DialogBuilder setTitleTextSize(int size){
            params.titleTextSize = size;
            return this;
        }

        public DialogBuilder setMessageTextSize(int size){
            params.messageTextSize = size;
            return this;
        }
        public DialogBuilder setCancelTextSize(int size){
            params.cancelTextSize = size;
            return this;
        }

        public DialogBuilder setConfirmTextSize(int size){
            params.confirmTextSize = size;
            return this;
        }

        public DialogBuilder setOnCancelListener(DialogInterface.OnCancelListener cancelListener) {
            params.onCancelListener = cancelListener;
            return this;
        }

        public DialogBuilder setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
            params.onDismissListener = dismissListener;
            return this;
        }

        public DialogBuilder setCanceledOnTouchOutside(boolean canceled) {
            params.canceledOnTouchOutside = canceled;
            return this;
        }

        public DialogBuilder setCancelable(boolean cancelable) {
            params.cancelable = cancelable;
            return this;
        }

        /**
         * setCanceledOnTouchOutside(true) also makes a Dialog cancelable, so setCancelable must
         * follow it for cancelable=false to hold. For example, outside=true with cancelable=false
         * still ends up non-cancelable, but only because of this order.
         */
        public CommonPromptDialog create() {
            CommonPromptDialog dialog = new CommonPromptDialog(params.context);
            dialog.setCanceledOnTouchOutside(params.canceledOnTouchOutside);
            dialog.setCancelable(params.cancelable);
            params.apply(dialog);
            return dialog;
        }

        /**
         * Runs create() and then shows the dialog, returning it so the caller can dismiss it
         * later.
         */
        public CommonPromptDialog show() {
            CommonPromptDialog dialog = create();
            dialog.show();
            return dialog;
        }


    }
}
