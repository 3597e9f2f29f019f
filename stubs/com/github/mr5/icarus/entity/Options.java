// Part of the small replacement for the Icarus editor: its options (the placeholder shown while
// the note is empty).
package com.github.mr5.icarus.entity;

public class Options {
    private String placeholder;

    public void setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
    }

    public String getPlaceholder() {
        return placeholder;
    }
}
