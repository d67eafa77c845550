/*
 * Callbacks for soft keyboard changes; onKeyboardShown receives the keyboard height in pixels.
 */
package com.sydania.news.support;

public interface KeyboardListener {
    void onKeyboardShown(int keyboardSize);

    void onKeyboardHidden();
}
