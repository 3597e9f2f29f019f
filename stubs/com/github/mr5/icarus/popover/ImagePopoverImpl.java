// Part of the small replacement for the Icarus editor: the image popover. With no editor
// script there is no selection to act on, so it opens the HTML dialog, where the note's HTML
// is edited as a whole.
package com.github.mr5.icarus.popover;

import android.widget.TextView;

import com.github.mr5.icarus.Icarus;

public class ImagePopoverImpl extends HtmlPopoverImpl {

    public ImagePopoverImpl(TextView button, Icarus icarus) {
        super(button, icarus);
    }
}
