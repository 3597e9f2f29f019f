// Part of the small replacement for the Icarus editor: the content answer {"content": ...}.
package com.github.mr5.icarus.entity;

public class Html {
    private String content;

    public String getContent() {
        return content;
    }
}
