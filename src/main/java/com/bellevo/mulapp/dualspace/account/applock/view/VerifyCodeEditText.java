/*
 * Collects a six-character verification code in an edit field that draws its own display: six
 * evenly spaced underlines, with each typed character centred above its slot. A text watcher
 * copies every edit into the cached code and triggers a redraw. It reports the code to the
 * listener once the code is exactly six characters long. The keyboard's Done action instead
 * reports whatever is cached at that moment. Selection and the text context menu are switched off,
 * so copy and paste never run.
 */
package com.bellevo.mulapp.dualspace.account.applock.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.bellevo.mulapp.dualspace.account.R;

import androidx.core.content.res.ResourcesCompat;

public class VerifyCodeEditText extends AppCompatEditText {
    /**
     * Number of slots drawn, and the exact length at which the watcher reports a completed code.
     */
    public static final int CODE_LENGTH = 6;
    /**
     * Used both as the underline stroke width and as its distance above the bottom edge; the
     * character slots end at the line's centre, so characters sit just above the lines.
     */
    private static final int LINE_MARGIN = 5;

    private VerifyCodeListener listener;

    private Paint linePaint;
    private Paint textPaint;

    /**
     * Stays null until the first text change, so getEmailCode and the Done action can hand out
     * null before anything is typed.
     */
    private String code;

    /**
     * Width of one slot in pixels; it is set in onLayout, so it is zero until the first layout.
     */
    private int itemWidth;

    public VerifyCodeEditText(Context context) {
        this(context, null);
    }

    public VerifyCodeEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerifyCodeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
        disableSelection();
        setCursorVisible(false);
        addTextChangedListener(new VerifyCodeTextWatcher());
        setOnEditorActionListener(editorActionListener);
        // Takes focus as soon as the view is built, so keyboard input goes here without a tap.
        requestFocus();
    }

    /**
     * Consumes every text context-menu action without passing it to the superclass, so cut, copy
     * and paste never run.
     */
    @Override
    public boolean onTextContextMenuItem(int id) {
        return true;
    }

    private void disableSelection() {
        setLongClickable(false);
        setTextIsSelectable(false);
        // Refusing to create the action mode stops the selection toolbar from appearing.
        setCustomSelectionActionModeCallback(new ActionMode.Callback() {
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                return false;
            }

            public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                return false;
            }

            public void onDestroyActionMode(ActionMode mode) {

            }
        });
    }

    private void initPaints() {
        linePaint = new Paint();
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(LINE_MARGIN);
        linePaint.setColor(ResourcesCompat.getColor(getResources(), R.color.color_CCCCCC, null));
        linePaint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(80);
        textPaint.setStrokeWidth(10f);
        textPaint.setColor(ResourcesCompat.getColor(getResources(), R.color.color_11A1FD, null));
        textPaint.setAntiAlias(true);
    }

    public String getEmailCode() {
        return code;
    }

    public void setVerifyCodeActionListener(VerifyCodeListener listener) {
        this.listener = listener;
    }

    /**
     * Resetting the text already empties the code through the watcher; the explicit assignment and
     * invalidate keep the field and the drawing empty either way.
     */
    public void clearCode() {
        setText("");
        code = "";
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The width is divided by 13 in integer arithmetic before scaling. A 1300 px view gives
        // 100 * 1.5 = 150 px per slot, so six slots take 900 px of it.
        itemWidth = (int) (getMeasuredWidth() / 13 * 1.5f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // draw lines
        int insideMargin = (getWidth() - itemWidth * CODE_LENGTH) / (CODE_LENGTH - 1);
        // super.onDraw is not called, so the inherited text and cursor drawing never happens. The
        // gap spreads the width left over by the six slots across the five spaces between them:
        // with 1300 px and 150 px slots that is (1300 - 900) / 5 = 80 px, so slot i starts at i *
        // 230.
        for (int i = 0; i < CODE_LENGTH; i++) {
            canvas.drawLine(
                    i * itemWidth + i * insideMargin,
                    getHeight() - LINE_MARGIN,
                    (i + 1) * itemWidth + i * insideMargin,
                    getHeight() - LINE_MARGIN,
                    linePaint
            );
        }

        // With nothing typed, only the empty underlines are drawn.
        if (TextUtils.isEmpty(code)) {
            return;
        }

        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Offset from a slot's vertical centre to the text baseline that puts the glyph box midway
        // between the font's top and bottom metrics.
        float y = (fontMetrics.bottom - fontMetrics.top) / 2 - fontMetrics.bottom;

        // draw code text
        int len = Math.min(code.length(), CODE_LENGTH);
        // The text may be longer than six characters; extra characters stay in code but are never
        // drawn.
        for (int i = 0; i < len; i++) {
            // Each character's box spans its slot from the top edge down to the underline, and the
            // character is drawn at the box centre.
            Rect rect = new Rect(
                    i * itemWidth + i * insideMargin,
                    0,
                    (i + 1) * itemWidth + i * insideMargin,
                    getHeight() - LINE_MARGIN);
            canvas.drawText(code.substring(i, i + 1),
                    rect.centerX(),
                    rect.centerY() + y,
                    textPaint);
        }
    }

    public interface VerifyCodeListener {
        void onCodeComplete(String code);
    }

    private class VerifyCodeTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Every edit replaces the cached code, so getEmailCode always matches the current
            // text.
            code = s.toString();
            invalidate();
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Fires only when the length is exactly six. A seventh character, or deleting back
            // below six, sends nothing, and reaching six again after an edit sends the code again.
            if (!TextUtils.isEmpty(code) && code.length() == CODE_LENGTH && listener != null) {
                listener.onCodeComplete(code);
            }
        }
    }

    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Done reports the cached code even when it is shorter than six or still null, leaving
            // the length check to the listener. Returning true consumes the action.
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (listener != null) {
                    listener.onCodeComplete(code);
                }
                return true;
            }
            return false;
        }
    };
}
