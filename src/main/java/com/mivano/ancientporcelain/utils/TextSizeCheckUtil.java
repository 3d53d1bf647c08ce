/*
 * Built by chaining: getInstance gives a fresh object, and setBtn and setChangeListener store
 * targets. addAllEditText then attaches the object as TextWatcher to each field and runs a first
 * check. After that, every edit ends in afterTextChanged, which recomputes the state over all
 * fields.
 */
package com.mivano.ancientporcelain.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

/**
 * Enables the button only while every watched EditText holds text, and tells the listener.
 */
public class TextSizeCheckUtil implements TextWatcher {
    private TextView btn;
    private EditText[] editTexts;
    private IEditTextsChangeListener listener;

    /**
     * Not a singleton: each call returns a new object, so each form gets its own watcher.
     */
    public static TextSizeCheckUtil getInstance() {
        return new TextSizeCheckUtil();
    }

    public TextSizeCheckUtil setBtn(TextView btn) {
        this.btn = btn;
        return this;
    }

    /**
     * setBtn must be called first, because the immediate check below enables or disables btn. A
     * listener set afterwards misses this first result.
     */
    public TextSizeCheckUtil addAllEditText(EditText... editTexts) {
        this.editTexts = editTexts;
        for (EditText editText : editTexts) {
            editText.addTextChangedListener(this);
        }
        check();
        return this;
    }

    public TextSizeCheckUtil setChangeListener(IEditTextsChangeListener listener) {
        this.listener = listener;
        return this;
    }

    private void check() {
        boolean allHasContent = true;
        for (EditText editText : editTexts) {
            // trim makes a field holding only spaces count as empty. The loop does not stop early,
            // but the result is the same.
            if (editText.getText().toString().trim().length() == 0) {
                allHasContent = false;
            }
        }
        btn.setEnabled(allHasContent);
        if (listener != null) {
            listener.textChange(allHasContent);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any one field's change rechecks all fields, since one field going empty must disable the
        // button.
        check();
    }

    public interface IEditTextsChangeListener {
        void textChange(boolean isAllHasContent);
    }
}
