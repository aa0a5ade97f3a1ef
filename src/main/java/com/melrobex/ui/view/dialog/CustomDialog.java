/*
 * Builds themed dialogs in two ways. The create methods inflate the app's title/message/button
 * layout and fill it from the values collected on the Builder. The createWithView methods only set
 * a caller's view as content. Filling finds each field by id in the layout, hides fields with
 * empty text, and wires each shown button to the dialog it belongs to. Nothing reads the Builder's
 * values until a create method runs, so setters may be called in any order.
 */
package com.melrobex.ui.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrobex.R;

/**
 * App dialog: a title, a message and up to two buttons, or any content view. A button appears only
 * when its text is not empty; its listener receives the dialog, and a button without a listener
 * just dismisses it.
 */
public class CustomDialog extends Dialog {

    /**
     * Every dialog gets the R.style.CustomDialog theme, including those built from a caller's
     * view.
     */
    public CustomDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    /**
     * Holds the values only; a Builder can create several dialogs, each from a freshly inflated
     * layout.
     */
    public static class Builder {
        private final Context context;
        private String title;
        private String message;
        private String positiveText;
        private String negativeText;
        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        /**
         * Empty or null text keeps the button hidden. A null listener makes a tap just dismiss the
         * dialog.
         */
        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }

        /** Title, message, positive and negative buttons in the app's own dialog layout. */
        public CustomDialog create() {
            // Inflated with no parent, so each call yields a new view tree for a new dialog.
            return create(View.inflate(context, R.layout.uiown_dialog_custom, null));
        }

        /** Fills title, message and buttons into the given layout and shows it as the content. */
        public CustomDialog create(View layout) {
            // The dialog must exist before fill, because each button's click handler passes this
            // dialog instance to its listener.
            CustomDialog dialog = createWithView(layout);
            fill(dialog, layout, true);
            return dialog;
        }

        /** Like create(), with the positive button only. */
        public CustomDialog createPositiveButton() {
            // fill gets false, so the negative button stays hidden even if setNegativeButton was
            // called.
            View layout = View.inflate(context, R.layout.uiown_dialog_custom, null);
            CustomDialog dialog = createWithView(layout);
            fill(dialog, layout, false);
            return dialog;
        }

        /**
         * With a null view the dialog is returned without content.
         */
        public CustomDialog createWithView(View view) {
            CustomDialog dialog = new CustomDialog(context);
            if (view != null) {
                dialog.setContentView(view);
            }
            return dialog;
        }

        public CustomDialog createWithView(View view, ViewGroup.LayoutParams params) {
            CustomDialog dialog = new CustomDialog(context);
            // Unlike the one-argument form, this passes the view straight to setContentView with
            // the given layout params.
            dialog.setContentView(view, params);
            return dialog;
        }

        /**
         * Same as createWithView(view), typed as a plain Dialog.
         */
        public Dialog createView(View view) {
            return createWithView(view);
        }

        private void fill(CustomDialog dialog, View layout, boolean withNegative) {
            setText(layout, R.id.tv_custom_dialog_title, title);
            setText(layout, R.id.tv_custom_dialog_message, message);
            setButton(dialog, layout, R.id.btn_custom_dialog_positive, positiveText, positiveListener, DialogInterface.BUTTON_POSITIVE);
            // Passing null text for the negative button is what hides it when withNegative is
            // false.
            setButton(dialog, layout, R.id.btn_custom_dialog_negative, withNegative ? negativeText : null, negativeListener, DialogInterface.BUTTON_NEGATIVE);
        }

        private void setText(View layout, int id, String text) {
            // A missing id gives null and the field is skipped, so a custom layout passed to
            // create(View) may leave out any of these views.
            TextView tv = (TextView) layout.findViewById(id);
            if (tv != null) {
                tv.setText(text);
                // TextUtils.isEmpty treats null and "" alike, so an unset title or message
                // collapses with GONE instead of leaving blank space.
                tv.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
            }
        }

        private void setButton(final CustomDialog dialog, View layout, int id, String text,
                               final DialogInterface.OnClickListener listener, final int which) {
            TextView button = (TextView) layout.findViewById(id);
            if (button == null) {
                return;
            }
            if (TextUtils.isEmpty(text)) {
                button.setVisibility(View.GONE);
                return;
            }
            button.setVisibility(View.VISIBLE);
            button.setText(text);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // With a listener the dialog is not dismissed here; the listener receives
                        // BUTTON_POSITIVE or BUTTON_NEGATIVE and must call dismiss itself if it
                        // wants the dialog closed.
                        listener.onClick(dialog, which);
                    } else {
                        dialog.dismiss();
                    }
                }
            });
        }
    }
}
