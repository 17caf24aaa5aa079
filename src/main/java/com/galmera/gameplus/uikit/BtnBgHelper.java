package com.galmera.gameplus.uikit;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.galmera.gameplus.utils.ResourceUtil;

/**
 * Keeps a button enabled, with the red background, only while its input field has text.
 */
public class BtnBgHelper {

    public static void setBtnBg(final EditText editText, final TextView button) {
        // Run once up front, so the button already matches any text present before the first edit.
        updateBtnBg(editText, button);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, including text set from code.
                updateBtnBg(editText, button);
            }
        });
    }

    private static void updateBtnBg(EditText editText, TextView button) {
        // Trimmed, so spaces alone keep the button disabled.
        if (editText.getText().toString().trim().length() > 0) {
            button.setEnabled(true);
            // The background is a colour resource looked up by name, like the one for the disabled
            // state.
            button.setBackgroundResource(ResourceUtil.getColorId(button.getContext(), "gl_color_btn_red_bg"));
        } else {
            button.setEnabled(false);
            button.setBackgroundResource(ResourceUtil.getColorId(button.getContext(), "gl_color_btn_disable"));
        }
    }
}
