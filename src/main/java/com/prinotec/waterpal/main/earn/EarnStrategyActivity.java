/*
 * Shows a fixed screen under a toolbar whose back arrow closes the activity. onCreate sets the
 * layout and installs the toolbar as the action bar. It then hides the built-in title, so the text
 * shown comes from a separate title view, and wires the navigation icon to finish(). Views are
 * fetched through findCachedViewById, which keeps findViewById results in viewCache so each id is
 * searched only once.
 */
package com.prinotec.waterpal.main.earn;

import android.content.res.Resources.Theme;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import kotlin.jvm.internal.Intrinsics;

import com.prinotec.cnframework.HBActivity;
import com.prinotec.waterpal.R;

import java.util.HashMap;

public final class EarnStrategyActivity extends HBActivity {

    /**
     * Created lazily on the first findCachedViewById call; keys are boxed view ids and values are
     * the views found for them.
     */
    public HashMap viewCache;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Has to come first, because every findCachedViewById call below searches this content
        // view.
        this.setContentView(2131558429);
        this.setSupportActionBar((Toolbar) this.findCachedViewById(R.id.toolbar));
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            // With the built-in title hidden, only toolbarTitle shows a title.
            actionBar.setDisplayShowTitleEnabled(false);
        }

        Drawable navigationIcon = VectorDrawableCompat.create(this.getResources(), 2131231090, (Theme) null);
        Toolbar toolbar = (Toolbar) this.findCachedViewById(R.id.toolbar);
        Intrinsics.checkNotNullExpressionValue(toolbar, "toolbar");
        // The icon is set before the listener, and the listener handles taps on that icon.
        toolbar.setNavigationIcon(navigationIcon);
        ((Toolbar) this.findCachedViewById(R.id.toolbar)).setNavigationOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            public final void onClick(View it) {
                EarnStrategyActivity.this.finish();
            }
        }));
        AppCompatTextView titleView = (AppCompatTextView) this.findCachedViewById(R.id.toolbarTitle);
        Intrinsics.checkNotNullExpressionValue(titleView, "toolbarTitle");
        titleView.setText((CharSequence) "赚钱攻略");
    }

    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // The int id is boxed to Integer for the lookup. A null result is stored as well, but
        // since get then returns null again, a missing view is searched for again on the next
        // call.
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }
}
