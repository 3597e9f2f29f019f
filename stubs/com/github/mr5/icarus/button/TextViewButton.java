// Part of the small replacement for the Icarus editor: a toolbar button on a TextView. A command
// button (bold, lists...) needs the editor script, which this replacement does not run, so it stays
// disabled; a button with a popover opens it.
package com.github.mr5.icarus.button;

import android.widget.TextView;

import com.github.mr5.icarus.Icarus;
import com.github.mr5.icarus.popover.Popover;

public class TextViewButton {
    protected final TextView textView;

    public TextViewButton(TextView textView, Icarus icarus) {
        this.textView = textView;
        textView.setEnabled(false);
    }

    /**
     * The name is the editor script's command, which is not run here.
     */
    public void setName(String name) {
    }

    public void setPopover(Popover popover) {
        textView.setEnabled(true);
        textView.setOnClickListener(v -> popover.show());
    }
}
