// Part of the small replacement for the Icarus editor: a toolbar of TextView buttons.
package com.github.mr5.icarus;

import com.github.mr5.icarus.button.TextViewButton;

public class TextViewToolbar implements Toolbar {

    /**
     * Each button wires itself to its view (TextViewButton), so there is nothing left to do here.
     */
    public void addButton(TextViewButton button) {
    }
}
