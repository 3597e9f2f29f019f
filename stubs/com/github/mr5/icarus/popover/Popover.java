// Part of the small replacement for the Icarus editor: what a toolbar button opens.
package com.github.mr5.icarus.popover;

public interface Popover {
    void show();
}
