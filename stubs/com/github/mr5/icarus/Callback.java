// Part of the small replacement for the Icarus editor: receives the editor's answer (JSON).
package com.github.mr5.icarus;

public interface Callback {
    void run(String value);
}
