// Part of the small replacement for the Icarus editor: the link popover. With no editor
// script there is no selection to act on, so it opens the HTML dialog, where the note's HTML
// is edited as a whole.
package com.github.mr5.icarus.popover;

import android.widget.TextView;

import com.github.mr5.icarus.Icarus;

public class LinkPopoverImpl extends HtmlPopoverImpl {

    public LinkPopoverImpl(TextView button, Icarus icarus) {
        super(button, icarus);
    }
}
