/*
 * An EditText that notices text changes during drawing. After each onDraw it compares the current
 * text with the last text seen and calls the watcher's onAction when they differ.
 */
package com.quararex.woa;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.EditText;

public class WatchedEditText extends EditText {

    private String lastText;
    
    private ActionCallback watcher = null;
    
    public WatchedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WatchedEditText(Context context) {
        super(context);
    }

    public final void setWatcher(ActionCallback watcher) {
        this.watcher = watcher;
    }

    
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Changes are noticed only on redraw, and lastText only updates while a watcher is set.
        // Because lastText starts null, the first draw after setting a watcher always fires once,
        // even for empty text.
        if (this.watcher != null) {
            if (!this.getText().toString().equals(this.lastText)) {
                this.lastText = this.getText().toString();
                this.watcher.onAction();
            }
        }
    }
}
