package com.galmera.gameplus.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.galmera.gameplus.utils.ResourceFinder;

/**
 * A message with a confirm and a cancel button. Each button runs its listener, then dismisses the
 * dialog. It cannot be cancelled by BACK or an outside touch, so the caller always hears of the
 * choice.
 */
public class CommonDialog extends BaseDialog {

    private Builder builder;

    /**
     * Only create() calls this, so every value read in onCreate comes from the builder.
     */
    private CommonDialog(Builder builder) {
        super(builder.context, ResourceFinder.getStyleId(builder.context, "gl_dialog_login"));
        this.builder = builder;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceFinder.getLayoutId(getContext(), "gl_dialog_common"));
        // Views are looked up by resource name. A name missing from gl_dialog_common gives null,
        // and the setText below then throws.
        TextView describe = (TextView) findViewById(ResourceFinder.getId(getContext(), "gl_common_describe"));
        TextView confirm = (TextView) findViewById(ResourceFinder.getId(getContext(), "gl_common_confirm"));
        TextView cancel = (TextView) findViewById(ResourceFinder.getId(getContext(), "gl_common_cancel"));

        // A null describe2 shows as empty text.
        describe.setText(builder.describe2);
        // Left unset, highlightColor stays 0, which is a fully transparent colour.
        describe.setHighlightColor(builder.highlightColor);
        // A custom alert is a bare message: centred, with no start-aligned body text.
        describe.setGravity(builder.customAlertDialog ? Gravity.CENTER : Gravity.START);
        // Null keeps the button text that the layout defines.
        if (builder.confirmStr != null) {
            confirm.setText(builder.confirmStr);
        }
        if (builder.cancelStr != null) {
            cancel.setText(builder.cancelStr);
        }
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener still leaves the button able to close the dialog.
                if (builder.confirmListener != null) {
                    builder.confirmListener.onClick(CommonDialog.this, v);
                }
                // Dismissing after the listener lets the listener still read the dialog's views.
                dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (builder.cancelListener != null) {
                    builder.cancelListener.onClick(CommonDialog.this, v);
                }
                dismiss();
            }
        });
    }

    /**
     * The dialog and the clicked view are passed, so one listener set on both buttons can tell
     * which was pressed.
     */
    public interface OnClickListener {
        void onClick(Dialog dialog, View view);
    }

    /**
     * Every field is optional except the context; each setter returns this for chaining.
     */
    public static class Builder {

        private Context context;
        private String describe2;
        private int highlightColor;
        private String confirmStr;
        private String cancelStr;
        private OnClickListener confirmListener;
        private OnClickListener cancelListener;
        private boolean customAlertDialog;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setDescribe2(String describe2) {
            this.describe2 = describe2;
            return this;
        }

        public Builder setHighlightColor(int highlightColor) {
            this.highlightColor = highlightColor;
            return this;
        }

        public Builder setConfirmStr(String confirmStr) {
            this.confirmStr = confirmStr;
            return this;
        }

        public Builder setCancelStr(String cancelStr) {
            this.cancelStr = cancelStr;
            return this;
        }

        public Builder setConfirmOnClickListener(OnClickListener listener) {
            this.confirmListener = listener;
            return this;
        }

        public Builder setCancelOnClickListener(OnClickListener listener) {
            this.cancelListener = listener;
            return this;
        }

        /**
         * true centres the message; the default, false, aligns it to the start.
         */
        public Builder isCustomAlertDialog(boolean customAlertDialog) {
            this.customAlertDialog = customAlertDialog;
            return this;
        }

        /**
         * The dialog keeps this builder and reads it in onCreate, so builder changes made before
         * the first show still take effect.
         */
        public CommonDialog create() {
            return new CommonDialog(this);
        }
    }
}
