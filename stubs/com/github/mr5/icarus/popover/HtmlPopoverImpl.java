// Part of the small replacement for the Icarus editor: the HTML popover, a plain dialog in which the
// user edits the note's HTML (an EditText with id R.id.edit_html); OK sets it as the content.
package com.github.mr5.icarus.popover;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.TextView;

import com.github.mr5.icarus.Icarus;
import com.github.mr5.icarus.R;
import com.github.mr5.icarus.entity.Html;
import com.google.gson.Gson;

public class HtmlPopoverImpl implements Popover {
    private final TextView button;
    private final Icarus icarus;

    public HtmlPopoverImpl(TextView button, Icarus icarus) {
        this.button = button;
        this.icarus = icarus;
    }

    @Override
    public void show() {
        icarus.getContent(value -> {
            EditText editText = new EditText(button.getContext());
            editText.setId(R.id.edit_html);
            editText.setText(new Gson().fromJson(value, Html.class).getContent());
            new AlertDialog.Builder(button.getContext())
                    .setView(editText)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> icarus.setContent(editText.getText().toString()))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        });
    }
}
