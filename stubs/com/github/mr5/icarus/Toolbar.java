// Part of the small replacement for the Icarus editor: the editor's toolbar.
package com.github.mr5.icarus;

public interface Toolbar {
}
