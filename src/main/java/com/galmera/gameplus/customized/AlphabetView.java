/*
 * Draws a vertical strip of letters from the static alphabetList and turns touches on it into
 * letter selections. A touch picks a row by dividing the view height evenly among the letters.
 * When the row changes, the listener gets the letter, the optional TextView shows it, and
 * currentIndex tells onDraw which letter to highlight. Lifting the finger clears the highlight,
 * the background and the TextView. Because alphabetList is static, initList replaces the letters
 * for every instance at once.
 */
package com.galmera.gameplus.customized;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.galmera.gameplus.utils.ResourceUtil;

public class AlphabetView extends View {
    /**
     * Shared by all instances and empty until initList is called; while it is empty, nothing is
     * drawn and no touch selects a letter.
     */
    public static String[] alphabetList = new String[]{};
    /**
     * Index of the highlighted letter, or -1 when none is touched; -1 never matches a loop index,
     * so nothing is highlighted.
     */
    private int currentIndex = -1;
    private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
    private Paint paint = new Paint();
    private TextView mTextDialog;

    //默认字体颜色
    private int defaultColor = Color.parseColor("#999999");
    //选择后的字体颜色
    private int selectColor = Color.parseColor("#3399ff");

    public void setTextView(TextView mTextDialog) {
        this.mTextDialog = mTextDialog;
    }

    public static void initList(String[] letterList) {
        alphabetList = letterList;
    }

    public AlphabetView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public AlphabetView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AlphabetView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (alphabetList.length == 0) {
            return;
        }
        int height = getHeight();
        int width = getWidth();
        // Each letter gets an equal row, and integer division drops the remainder, so leftover
        // pixels stay blank at the bottom. Example: 530 px for 26 letters gives 20 px rows and
        // leaves 10 px unused.
        int singleHeight = height / alphabetList.length;

        for (int i = 0; i < alphabetList.length; i++) {
            paint.setColor(defaultColor);
            paint.setAntiAlias(true);
            paint.setTextSize(28);

            if (i == currentIndex) {
                paint.setColor(selectColor);
                paint.setFakeBoldText(true);
            }
            // Centres each letter horizontally; width / 2 is integer division, done before the
            // float half-width is subtracted.
            float xPos = width / 2 - paint.measureText(alphabetList[i]) / 2;
            // Uses the bottom of row i as the text baseline, so with 20 px rows letter 0 sits on y
            // = 20 and letter 25 on y = 520.
            float yPos = singleHeight * i + singleHeight;
            canvas.drawText(alphabetList[i], xPos, yPos, paint);
            // reset clears colour, size and fake bold so the highlight does not carry over to the
            // next letter; the loop sets them again at the top of each pass.
            paint.reset();
        }
    }

    protected void setDefaultColor(int defaultColor) {
        this.defaultColor = defaultColor;
    }

    protected void setSelectColor(int selectColor) {
        this.selectColor = selectColor;
    }

    /**
     * Handles touches here instead of in onTouchEvent and returns true for every event, so the
     * strip keeps receiving the whole gesture.
     */
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = event.getAction();
        final float y = event.getY();
        final int oldIndex = currentIndex;
        final OnTouchingLetterChangedListener listener = onTouchingLetterChangedListener;
        // Maps the touch y to a letter row. Example: y = 250 on a 520 px view with 26 letters
        // gives (int)(0.48 * 26) = 12. Touches past the bottom edge, or more than one row above
        // the top, give indexes outside 0..length-1, and the range checks below ignore them.
        final int newIndex = (int) (y / getHeight() * alphabetList.length);
        switch (action) {
            case MotionEvent.ACTION_UP:
                // Resetting to -1 makes the next ACTION_DOWN count as a change, even on the same
                // letter.
                currentIndex = -1;
                setBackgroundDrawable(null);
                invalidate();
                if (mTextDialog != null) {
                    mTextDialog.setVisibility(View.INVISIBLE);
                }
                break;
            case MotionEvent.ACTION_DOWN:
                // DOWN and MOVE act only when the row has changed and a listener is registered;
                // without a listener, nothing is highlighted either.
                if (oldIndex != newIndex && listener != null) {
                    if (newIndex >= 0 && newIndex < alphabetList.length) {
                        listener.onTouchingLetterChanged(alphabetList[newIndex]);
                        currentIndex = newIndex;
                        if (null != mTextDialog) {
                            mTextDialog.setText(alphabetList[newIndex]);
                            mTextDialog.setVisibility(View.VISIBLE);
                        }
                        // Only DOWN sets this background; UP clears it again with null.
                        setBackgroundResource(ResourceUtil.getDrawableId(getContext(), "alphabet_list_bg"));
                        invalidate();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (oldIndex != newIndex && listener != null) {
                    if (newIndex >= 0 && newIndex < alphabetList.length) {
                        listener.onTouchingLetterChanged(alphabetList[newIndex]);
                        currentIndex = newIndex;
                        if (null != mTextDialog) {
                            mTextDialog.setText(alphabetList[newIndex]);
                            mTextDialog.setVisibility(View.VISIBLE);
                        }

                        invalidate();
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    public void setOnTouchingLetterChangedListener(final OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
        this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
    }

    public interface OnTouchingLetterChangedListener {
        void onTouchingLetterChanged(final String letter);
    }

}
