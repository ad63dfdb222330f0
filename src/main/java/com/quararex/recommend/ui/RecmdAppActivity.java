/*
 * Base activity for the recommendation screens: it receives request results and routes them to
 * onSuccess or onFailure, switches between a loading and a failure layout, and wires the back,
 * download-list and refresh buttons. Views are found by resource name through RecommendHelper, and
 * any view the layout lacks is skipped. initViews must run after the content view is set because
 * it looks views up; until it runs, showLoading and showError change only the text view.
 */
package com.quararex.recommend.ui;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.quararex.recommend.action.RecommendHelper;
import com.quararex.recommend.request.ResultCallback;

import java.util.Map;

public class RecmdAppActivity extends Activity implements ResultCallback {
    protected View loadingLayout;
    protected View failedLayout;

    /**
     * Subclasses may override this to react when the refresh button is clicked.
     */
    protected void onRetry() {
    }

    @Override
    public final void onResult(Map map) {
        // A result with no tasktype is dropped without calling either hook; a tasktype that is not
        // an Integer throws ClassCastException.
        if ((Integer)map.get("tasktype") == null) {
            return;
        }

        Integer result = (Integer)map.get("errcode");
        // Only errcode 1 counts as success; a missing errcode or any other value, such as 0, goes
        // to onFailure.
        if (result != null && result == 1) {
            onSuccess(map);
        } else {
            onFailure(map);
        }
    }

    protected final void showLoading(String message) {
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.VISIBLE);
        }
        if (failedLayout != null) {
            failedLayout.setVisibility(View.GONE);
        }
        TextView loadingTv = (TextView) this.findViewById(RecommendHelper.getIdResId(this, "loadingTextView"));
        if (loadingTv != null) {
            loadingTv.setText(message);
        }
    }

    protected final void showError(String message) {
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
        if (failedLayout != null) {
            failedLayout.setVisibility(View.VISIBLE);
        }
        TextView failedTv = (TextView) this.findViewById(RecommendHelper.getIdResId(this, "failedTextView"));
        if (failedTv != null) {
            failedTv.setText(message);
        }
    }

    /**
     * Hooks for subclasses; both do nothing by default.
     */
    public void onSuccess(Map map) {
    }

    public void onFailure(Map map) {
    }

    protected void initViews() {
        Button backButton = (Button) findViewById(RecommendHelper.getIdResId(this, "btnBack"));
        if (backButton != null) {
            backButton.setOnClickListener(new BackClickListener(this));
        }
        Button downloadButton = (Button) findViewById(RecommendHelper.getIdResId(this, "btnDownloadList"));
        if (downloadButton != null) {
            downloadButton.setOnClickListener(new OpenDownloadClickListener(this));
        }

        Button refreshButton = (Button) findViewById(RecommendHelper.getIdResId(this, "refreshButton"));
        if (refreshButton != null) {
            refreshButton.setOnClickListener(new RetryClickListener(this));
        }
        // Both layouts start visible here; a later showLoading or showError hides one of them.
        this.loadingLayout = findViewById(RecommendHelper.getIdResId(this, "loadingLayout"));
        if (this.loadingLayout != null) {
            this.loadingLayout.setVisibility(View.VISIBLE);
        }
        this.failedLayout = findViewById(RecommendHelper.getIdResId(this, "failedLayout"));
        if (this.failedLayout != null) {
            this.failedLayout.setVisibility(View.VISIBLE);
        }
    }
}
