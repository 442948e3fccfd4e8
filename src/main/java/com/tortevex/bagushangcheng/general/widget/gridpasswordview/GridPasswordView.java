/*
 * Six-cell password field built from a row of equal bordered TextViews with a transparent EditText
 * laid over them. The EditText receives touches and keystrokes; its watcher copies the text into
 * the cells, one character per cell, and then tells the listener. Whether cells show real
 * characters or a dot depends only on mPasswordVisible, while setPasswordType changes the keyboard
 * and input type of the hidden field.
 */
package com.tortevex.bagushangcheng.general.widget.gridpasswordview;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortevex.bagushangcheng.R;

/**
 * 六格支付密码输入框：一个透明的输入框盖在六个格子上，输入的每一位显示在一个格子里
 */
public class GridPasswordView extends FrameLayout implements PasswordView {

    /**
     * 密码输入回调接口
     */
    public interface OnPasswordChangedListener {
        void onTextChanged(String psw);

        void onInputFinish(String psw);
    }

    private static final int PASSWORD_LENGTH = 6;
    private static final String PASSWORD_CHAR = "●";

    private final EditText mInput;
    private final TextView[] mCells = new TextView[PASSWORD_LENGTH];
    private boolean mPasswordVisible;
    private OnPasswordChangedListener mListener;

    public GridPasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Converted to pixels once and shared by all six cells.
        int minHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, getResources().getDisplayMetrics());
        LinearLayout cells = new LinearLayout(context);
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            TextView cell = new TextView(context);
            cell.setGravity(Gravity.CENTER);
            cell.setMinHeight(minHeight);
            cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            cell.setTextColor(getResources().getColor(R.color.widget_text_black));
            cell.setBackgroundResource(R.drawable.widget_border_bg);
            cells.addView(cell, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            mCells[i] = cell;
        }
        // Added first so the input, added later, is drawn above the cells and gets touches before
        // them.
        addView(cells, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mInput = new EditText(context);
        mInput.setBackgroundColor(Color.TRANSPARENT);
        // Transparent background and text hide the field, leaving only the cells visible; hiding
        // the cursor and blocking long press keep its caret and long-press menu from appearing.
        mInput.setTextColor(Color.TRANSPARENT);
        mInput.setCursorVisible(false);
        mInput.setLongClickable(false);
        // Caps the text at PASSWORD_LENGTH characters, so the cells never need to show more than
        // six.
        mInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(PASSWORD_LENGTH)});
        // Numeric password keyboard by default.
        setPasswordType(PasswordType.NUMBER);
        mInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Cells are redrawn before the listener runs, so they already match the text it
                // receives.
                showPassword();
                if (mListener != null) {
                    mListener.onTextChanged(s.toString());
                    // onInputFinish fires on every change that leaves six characters, including
                    // setPassword with six characters; clearing fires only onTextChanged with an
                    // empty string.
                    if (s.length() == PASSWORD_LENGTH) {
                        mListener.onInputFinish(s.toString());
                    }
                }
            }
        });
        addView(mInput, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void showPassword() {
        String password = getPassWord();
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            if (i < password.length()) {
                // Example: with "12" entered and visibility off, cells 0 and 1 show the dot and
                // cells 2 to 5 are blanked.
                mCells[i].setText(mPasswordVisible ? String.valueOf(password.charAt(i)) : PASSWORD_CHAR);
            } else {
                mCells[i].setText("");
            }
        }
    }

    @Override
    public void clearPassword() {
        // Goes through the watcher, which blanks the cells and notifies the listener.
        mInput.setText("");
    }

    @Override
    public void setPassword(String pass) {
        mInput.setText(pass);
    }

    @Override
    public String getPassWord() {
        return mInput.getText().toString();
    }

    @Override
    public void togglePasswordVisibility() {
        setPasswordVisibility(!mPasswordVisible);
    }

    @Override
    public void setPasswordVisibility(boolean visible) {
        // Only redraws the cells; the text and input type stay as they are.
        mPasswordVisible = visible;
        showPassword();
    }

    @Override
    public void setPasswordType(PasswordType type) {
        switch (type) {
            case NUMBER:
                mInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
                break;
            case TEXT:
                mInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                break;
            case TEXTVISIBLE:
                mInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                break;
            case TEXTWEB:
                mInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_PASSWORD);
                break;
        }
    }

    @Override
    public void setOnPasswordChangedListener(OnPasswordChangedListener onPasswordChangedListener) {
        mListener = onPasswordChangedListener;
    }
}
