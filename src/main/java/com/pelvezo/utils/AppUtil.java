/*
 * View helpers: converting dp to pixels and focusing an EditText with the soft keyboard shown.
 */
package com.pelvezo.utils;

import android.content.Context;
import android.content.res.Resources;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class AppUtil {

    public static int dip2px(Resources resources, double dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 7dp at density 1.5 gives
        // 10.5 + 0.5 = 11.
        return (int) (dp * resources.getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return dip2px(context.getResources(), dp);
    }

    /**
     * 输入框获取焦点并弹出键盘
     */
    public static void displaySoftKeyboard(EditText editText) {
        // The field is made focusable first so requestFocus can succeed even when the view was set
        // unfocusable.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * 弹出键盘，光标移到文字末尾
     */
    public static void displaySoftKeyboard2TheEnd(EditText editText) {
        displaySoftKeyboard(editText);
        // The cursor is placed after the last character, e.g. at index 5 for five characters of
        // text.
        editText.setSelection(editText.getText().length());
    }
}
