/*
 * An abstract AsyncTask that carries a string tag, which stays null until setTag is called.
 */
package com.quararex.woa;

import android.os.AsyncTask;

public abstract class TaggedAsyncTask extends AsyncTask {
    private String tag = null;
    
    public final String getTag() {
        return this.tag;
    }
    
    public final void setTag(String tag) {
        this.tag = tag;
    }
}
