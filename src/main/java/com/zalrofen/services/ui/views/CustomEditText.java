/*
 * A vertical layout that stacks an EditText above a hidden error line, taking the hint and input
 * type from the layout's attributes. When setupPhone is called, a text watcher rewrites every
 * edit. It strips the text to at most ten digits, shows them as (555) 123-4567 and then runs the
 * caller's callback. getPhoneNumber and isValidPhone read the digits back through the same digits
 * helper, so the formatting characters never reach callers.
 */
package com.zalrofen.services.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * A text field with an error line under it. The hint and input type given in the layout go to
 * the inner EditText.
 */
public class CustomEditText extends LinearLayout {
    private static final int PHONE_DIGITS = 10;
    private final EditText editText;
    private final TextView errorText;

    public CustomEditText(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        editText = new EditText(context);
        // Values are read by their position in this array: index 0 is the hint and index 1 is the
        // input type, which falls back to plain text when the layout sets none.
        TypedArray attributes = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.hint, android.R.attr.inputType});
        editText.setHint(attributes.getText(0));
        editText.setInputType(attributes.getInt(1, InputType.TYPE_CLASS_TEXT));
        attributes.recycle();
        errorText = new TextView(context);
        errorText.setTextColor(Color.rgb(0xC6, 0x28, 0x28));
        // The error line starts hidden, and GONE means it takes no space until setError shows it.
        errorText.setVisibility(GONE);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(errorText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    @NonNull
    public EditText getEditText() {
        return editText;
    }

    /** Shows message under the field, or hides the error line when show is false. */
    public void setError(@Nullable String message, boolean show) {
        errorText.setText(message);
        // The text is replaced even when hiding, so a later call that shows the line must pass the
        // message again.
        errorText.setVisibility(show ? VISIBLE : GONE);
    }

    /** Makes this a phone field, formatted as (555) 123-4567; onChange runs after each edit. */
    public void setupPhone(@NonNull Function0<Unit> onChange) {
        editText.setInputType(InputType.TYPE_CLASS_PHONE);
        editText.addTextChangedListener(new TextWatcher() {
            // s.replace below runs this watcher again before it returns, and the flag makes that
            // nested call return at once instead of recursing.
            private boolean formatting;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { }

            @Override
            public void afterTextChanged(Editable s) {
                if (formatting) return;
                formatting = true;
                String formatted = formatPhone(digits(s.toString()));
                // The text is replaced only when the format changed, e.g. typed "5551234" becomes
                // "(555) 123-4".
                if (!formatted.equals(s.toString())) s.replace(0, s.length(), formatted);
                formatting = false;
                // The nested call returned early, so onChange runs once per edit.
                onChange.invoke();
            }
        });
    }

    /** The digits of the phone number, without formatting. */
    @NonNull
    public String getPhoneNumber() {
        return digits(editText.getText().toString());
    }

    public boolean isValidPhone() {
        // Because digits() cuts to ten, a field holding more than ten digits also passes.
        return getPhoneNumber().length() == PHONE_DIGITS;
    }

    private static String digits(String text) {
        String digits = text.replaceAll("[^0-9]", "");
        // Extra digits past the tenth are dropped, e.g. "1 555 123 45678" gives "1555123456".
        return digits.length() > PHONE_DIGITS ? digits.substring(0, PHONE_DIGITS) : digits;
    }

    private static String formatPhone(String digits) {
        // Worked cases: "555" stays as it is, "55512" becomes "(555) 12", and "5551234567" becomes
        // "(555) 123-4567".
        if (digits.length() <= 3) return digits;
        if (digits.length() <= 6) return "(" + digits.substring(0, 3) + ") " + digits.substring(3);
        return "(" + digits.substring(0, 3) + ") " + digits.substring(3, 6) + "-" + digits.substring(6);
    }
}
