/*
 * Builds a PIN entry pad: a row of progress dots above four rows of three keys, all created in
 * code once the view has finished inflating. Number keys carry their digit as a tag, while the
 * clear and delete keys carry marker tags. A single click handler routes each press by view type
 * and tag, updates the count of filled dots and forwards the press to the listener. The host gates
 * clicks and recolours the dots through lock, lockWithError and unlockAndReset. The dot count
 * comes from the app lock configuration when the view is constructed.
 */
package com.bellevo.mulapp.dualspace.account.applock.view.numpad;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;

import com.bellevo.mulapp.dualspace.account.R;
import com.bellevo.mulapp.dualspace.account.applock.AppLockManager;
import com.bellevo.mulapp.framework.utils.DensityUtil;

import androidx.core.content.res.ResourcesCompat;

public class LockNumberView extends LinearLayout implements View.OnClickListener {

    /**
     * Receives key presses; this view only counts entered digits for its dots and leaves storing
     * and checking the PIN to the implementer.
     */
    public interface NumPadListener {
        void onNumberSelected(int number);

        void onDeleteClicked();

        void onClearClicked();
    }

    /**
     * Dot appearance states, mapped to drawables by getDotDrawable.
     */
    private static final int STATE_NORMAL = 1;
    private static final int STATE_CHECKED = 2;
    private static final int STATE_ERROR = 3;

    private static final int ROW_COUNT = 4;

    /**
     * Positions in the 3x4 grid, counted row by row from zero: the bottom row is clear, zero,
     * delete, and every index up to 8 is a digit key.
     */
    private static final int INDEX_CLEAR = 9;
    private static final int INDEX_ZERO = 10;
    private static final int INDEX_DELETE = 11;

    /**
     * Marker tags that onClick compares against to tell the two image keys apart.
     */
    private static final String TAG_DELETE = "tag_delete";
    private static final String TAG_CLEAR = "tag_clear";

    private NumPadListener numPadListener;
    private LinearLayout dotContainer;

    private boolean hapticOnPress;

    /**
     * While true, onClick drops every key press; only unlockAndReset clears it.
     */
    private boolean locked;
    /**
     * Number of filled dots, kept between 0 and dotCount by onClick.
     */
    private int pinLength;
    /**
     * How many dots the indicator shows, and the cap for pinLength; updateDots does nothing unless
     * the dot row holds exactly this many children.
     */
    private int dotCount;

    private @ColorInt
    int textColor;

    private float textSize;
    private Typeface typeface;

    private Drawable deleteIcon;
    private Drawable deleteBackground;

    private Drawable clearIcon;
    private Drawable clearBackground;

    /**
     * Side length in pixels of each square key, passed to every row.
     */
    private int keySize;

    /**
     * When false, key presses give no haptic feedback.
     */
    private boolean tactileFeedbackEnabled = true;

    public LockNumberView(Context context) {
        this(context, null);
    }


    public LockNumberView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LockNumberView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(VERTICAL);
        readAttributes(context, attrs);
        // Read before onFinishInflate builds the dot row, which depends on it.
        dotCount = AppLockManager.getInstance().getConfig().dotCount;
    }



    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The dot row is added first so it sits above the key rows in this vertical layout; both
        // steps run only when the view is inflated from XML.
        initDotRow();
        initKeypad();
    }

    public void setTactileFeedbackEnabled(boolean enabled) {
        tactileFeedbackEnabled = enabled;
    }

    private void initDotRow() {
        dotContainer = new LinearLayout(getContext());
        dotContainer.setGravity(Gravity.CENTER);
        dotContainer.setOrientation(HORIZONTAL);

        for (int i = 0; i < dotCount; i++) {
            ImageView dot = new ImageView(getContext());
            dot.setClickable(false);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                dot.setBackground(getDotDrawable(STATE_NORMAL));
            } else {
                dot.setBackgroundDrawable(getDotDrawable(STATE_NORMAL));
            }

            // Each dot is 16 dp square with 7 dp on each side, so each dot takes 30 dp of the row
            // width.
            LayoutParams params = new LayoutParams(DensityUtil.dpToPx(getContext(), 16), DensityUtil.dpToPx(getContext(), 16));
            params.leftMargin = DensityUtil.dpToPx(getContext(), 7);
            params.rightMargin = DensityUtil.dpToPx(getContext(), 7);
            dotContainer.addView(dot, params);
        }

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = DensityUtil.dpToPx(getContext(), 20);
        addView(dotContainer, lp);
    }

    private void readAttributes(Context context, AttributeSet attributeSet) {
        // Attributes are read by their position in the LockNumberView styleable array, and each
        // falls back to a resource default when absent.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, R.styleable.LockNumberView);

        hapticOnPress = typedArray.getBoolean(8, false);
        textColor = typedArray.getColor(6, ResourcesCompat.getColor(getResources(), R.color.color_lock_number_item_text, null));
        // Pixel offsets are whole pixels, so the text size is stored as a truncated value.
        textSize = typedArray.getDimensionPixelOffset(7, getResources().getDimensionPixelOffset(R.dimen.lock_number_text_size));
        keySize = typedArray.getDimensionPixelOffset(5, getResources().getDimensionPixelOffset(R.dimen.lock_number_size));

        deleteBackground = typedArray.getDrawable(3);
        deleteIcon = typedArray.getDrawable(4);
        clearBackground = typedArray.getDrawable(1);
        clearIcon = typedArray.getDrawable(2);
        // Only missing drawables are replaced, so drawables given in XML take precedence over
        // these resource defaults.
        if (deleteBackground == null) {
            deleteBackground = ResourcesCompat.getDrawable(getResources(), R.drawable.lock_number_item_bg, null);
        }
        if (clearBackground == null) {
            clearBackground = ResourcesCompat.getDrawable(getResources(), R.drawable.lock_number_item_bg, null);
        }
        if (deleteIcon == null) {
            deleteIcon = ResourcesCompat.getDrawable(getResources(), R.drawable.lock_number_item_delete_src, null);
        }

        if (clearIcon == null) {
            clearIcon = ResourcesCompat.getDrawable(getResources(), R.drawable.lock_number_item_clear_src, null);
        }

        typedArray.recycle();
    }

    private Drawable getItemBackground() {
        // Called once per number key, so each button gets its own drawable from the resources.
        return ResourcesCompat.getDrawable(getResources(), R.drawable.lock_number_item_bg, null);
    }

    private Drawable getDotDrawable(int state) {
        int dotResId;
        switch (state) {
            case STATE_CHECKED:
                dotResId = R.drawable.lock_number_dot_checked;
                break;
            case STATE_ERROR:
                dotResId = R.drawable.lock_number_dot_error;
                break;
            // Any unknown state falls back to the normal dot.
            case STATE_NORMAL:
            default:
                dotResId = R.drawable.lock_number_dot_normal;
                break;
        }
        return ResourcesCompat.getDrawable(getResources(), dotResId, null);
    }

    private void initKeypad() {
        for (int rowIndex = 0; rowIndex < ROW_COUNT; rowIndex++) {
            LockNumberRowLayout rowLayout = new LockNumberRowLayout(getContext());
            rowLayout.setItemSize(keySize);
            for (int keyIndex = 0; keyIndex < LockNumberRowLayout.COLUMN_COUNT; keyIndex++) {
                // Row-major index: row 2, column 1 gives 2 * 3 + 1 = 7, which becomes the digit 8.
                int buttonIndex = rowIndex * LockNumberRowLayout.COLUMN_COUNT + keyIndex;
                View key = createKey(buttonIndex);
                key.setOnClickListener(this);
                // The square params give each key its measured size; the row's own layout then
                // decides where it goes.
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(keySize, keySize);
                rowLayout.addView(key, linearParams);
            }
            LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            addView(rowLayout, rowParams);
        }
    }

    private View createKey(int index) {
        // Index 10 falls through to createNumberKey, which turns it into the zero key.
        if (index == INDEX_CLEAR) {
            return createClearKey();
        } else if (index == INDEX_DELETE) {
            return createDeleteKey();
        } else {
            return createNumberKey(index);
        }
    }

    private ImageButton createClearKey() {
        ImageButton clear = new ImageButton(getContext());
        clear.setBackgroundDrawable(clearBackground);
        clear.setImageDrawable(clearIcon);
        clear.setTag(TAG_CLEAR);
        return clear;
    }

    private ImageButton createDeleteKey() {
        ImageButton delete = new ImageButton(getContext());
        delete.setBackgroundDrawable(deleteBackground);
        delete.setImageDrawable(deleteIcon);
        delete.setTag(TAG_DELETE);
        return delete;
    }

    private Button createNumberKey(int i) {
        LockNumberButton numberButton = new LockNumberButton(getContext());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            numberButton.setBackground(getItemBackground());
        } else {
            numberButton.setBackgroundDrawable(getItemBackground());
        }
        numberButton.setTextSize(textSize);
        if (null != typeface) {
            numberButton.setTypeface(typeface);
        }

        numberButton.setTextColor(textColor);
        // Indexes 0 to 8 show i + 1, so the top three rows read 1 to 9, and index 10 shows 0.
        String number = i == INDEX_ZERO ? "0" : String.valueOf(i + 1);
        numberButton.setIncludeFontPadding(false);
        numberButton.setText(number);
        // The tag repeats the label because onClick reads the digit from the tag, not from the
        // button text.
        numberButton.setTag(number);
        return numberButton;
    }

    public NumPadListener getOnNumPadListener() {
        return numPadListener;
    }

    public void setOnNumPadListener(NumPadListener numPadListener) {
        this.numPadListener = numPadListener;
    }

    public void lock() {
        // Blocks further input without changing the dots.
        this.locked = true;
    }

    public void lockWithError() {
        this.locked = true;
        // Every dot shows the error drawable until unlockAndReset; pinLength is kept as it is.
        updateDots(true);
    }

    public void unlockAndReset() {
        this.locked = false;
        this.pinLength = 0;
        // Clears the count and the dots, and re-enables clicks.
        updateDots(false);
    }

    @Override
    public void onClick(View v) {
        if (locked) {
            return;
        }
        Object tag = v.getTag();
        // Views without a String tag are ignored.
        if (tag == null || !(tag instanceof String)) {
            return;
        }
        String data = (String) tag;
        // An ImageButton is not a Button, so the two branches never overlap.
        if (v instanceof ImageButton) {
            performKeyFeedback(v);
            if (TAG_CLEAR.equals(data)) {
                pinLength = 0;
                updateDots(false);
                if (numPadListener != null) {
                    numPadListener.onClearClicked();
                }
            } else if (TAG_DELETE.equals(data)) {
                // Deleting at zero stays at zero, yet the listener is still told about the delete.
                pinLength--;
                pinLength = Math.max(pinLength, 0);
                updateDots(false);
                if (numPadListener != null) {
                    numPadListener.onDeleteClicked();
                }
            }
        } else if (v instanceof Button) {
            performKeyFeedback(v);
            // The tag is one of "0" to "9", so parsing yields the pressed digit.
            int input = Integer.valueOf(data);
            pinLength++;
            // Caps the filled dots at dotCount, but presses past the cap still reach the listener.
            // With 4 dots, a fifth digit leaves four dots filled and still calls onNumberSelected.
            pinLength = Math.min(pinLength, dotCount);
            updateDots(false);
            if (numPadListener != null) {
                numPadListener.onNumberSelected(input);
            }
        }
    }

    private void performKeyFeedback(View v) {
        if (tactileFeedbackEnabled) {
            // The flags make the vibration play even when haptic feedback is turned off
            // system-wide or on the view, so only tactileFeedbackEnabled can silence it.
            v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING | HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
        }
    }

    private void updateDots(boolean error) {
        int childCount = dotContainer.getChildCount();
        // If the dot row does not match dotCount, the dots are left unchanged.
        if (childCount != dotCount) {

            return;
        }
        for (int i = 0; i < childCount; i++) {
            ImageView dotView = (ImageView) dotContainer.getChildAt(i);
            // Dots fill from the left: with pinLength 3, dots 0 to 2 are checked and the rest stay
            // normal.
            boolean filled = pinLength > i;

            Drawable drawable;
            // Error colouring applies to every dot, however many are filled.
            if (error) {
                drawable = getDotDrawable(STATE_ERROR);
            } else {
                drawable = filled ? getDotDrawable(STATE_CHECKED) : getDotDrawable(STATE_NORMAL);
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                dotView.setBackground(drawable);
            } else {
                dotView.setBackgroundDrawable(drawable);
            }

        }
    }
}
