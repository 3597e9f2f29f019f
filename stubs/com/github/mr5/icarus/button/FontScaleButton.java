// Part of the small replacement for the Icarus editor: the font scale button.
package com.github.mr5.icarus.button;

import android.widget.TextView;

import com.github.mr5.icarus.Icarus;

public class FontScaleButton extends TextViewButton {

    public FontScaleButton(TextView textView, Icarus icarus) {
        super(textView, icarus);
    }
}
