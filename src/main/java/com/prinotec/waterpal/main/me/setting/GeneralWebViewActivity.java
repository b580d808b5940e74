/*
 * Shows a web page in a WebView under a closable toolbar. onCreate sets a default title and then
 * reads optional Intent extras. EXTRA_KEY_TITLE replaces the title. EXTRA_KEY_URL, when present,
 * sets up the WebView, keeps link clicks inside it and loads the address. A load error makes a
 * network error layer visible, and that layer's button hides it again and reloads the same
 * address. Without the URL extra the WebView is left as laid out and loads nothing.
 */
package com.prinotec.waterpal.main.me.setting;

import android.content.res.Resources.Theme;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.prinotec.cnframework.HBActivity;
import com.prinotec.waterpal.R;

import java.util.HashMap;

public final class GeneralWebViewActivity extends HBActivity {

    /**
     * Created lazily on the first findCachedViewById call and maps view ids to the views found.
     */
    public HashMap viewCache;

    static {
        // Makes one Marker when the class is initialized; the instance is not kept anywhere.
        new GeneralWebViewActivity.Marker((DefaultConstructorMarker) null);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Has to come before every findCachedViewById call, since those search this layout.
        this.setContentView(2131558434);
        this.setSupportActionBar((Toolbar) this.findCachedViewById(R.id.toolbar));
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowTitleEnabled(false);
        }

        Drawable navigationIcon = VectorDrawableCompat.create(this.getResources(), 2131231090, (Theme) null);
        Toolbar toolbar = (Toolbar) this.findCachedViewById(R.id.toolbar);
        Intrinsics.checkNotNullExpressionValue(toolbar, "toolbar");
        toolbar.setNavigationIcon(navigationIcon);
        ((Toolbar) this.findCachedViewById(R.id.toolbar)).setNavigationOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            public final void onClick(View it) {
                GeneralWebViewActivity.this.finish();
            }
        }));
        AppCompatTextView titleView = (AppCompatTextView) this.findCachedViewById(R.id.toolbarTitle);
        Intrinsics.checkNotNullExpressionValue(titleView, "toolbarTitle");
        // This default title stays unless the title extra below replaces it.
        titleView.setText((CharSequence) "隐私协议");
        // Without a launching Intent, the screen keeps the default title and the WebView loads
        // nothing.
        if (this.getIntent() == null) {
            return;
        }

        if (this.getIntent().getStringExtra("EXTRA_KEY_TITLE") != null) {
            AppCompatTextView customTitleView = (AppCompatTextView) this.findCachedViewById(R.id.toolbarTitle);
            Intrinsics.checkNotNullExpressionValue(customTitleView, "toolbarTitle");
            customTitleView.setText((CharSequence) this.getIntent().getStringExtra("EXTRA_KEY_TITLE"));
        }

        if (this.getIntent().getStringExtra("EXTRA_KEY_URL") != null) {
            // Not reassigned, so the retry listener below captures it and reloads exactly the
            // address first requested.
            String url = this.getIntent().getStringExtra("EXTRA_KEY_URL");
            // The layer type is changed only on API level 19 and above; older devices keep the
            // WebView's default.
            if (Build.VERSION.SDK_INT >= 19) {
                ((WebView) this.findCachedViewById(R.id.webView)).setLayerType(1, (Paint) null);
            }

            WebView webView = (WebView) this.findCachedViewById(R.id.webView);
            Intrinsics.checkNotNullExpressionValue(webView, "webView");
            WebSettings settings = webView.getSettings();
            Intrinsics.checkNotNullExpressionValue(settings, "webView.settings");
            // The settings object belongs to this WebView, so both the cache mode and JavaScript
            // take effect for the loadUrl call below, which comes after them.
            settings.setCacheMode(2);
            webView = (WebView) this.findCachedViewById(R.id.webView);
            Intrinsics.checkNotNullExpressionValue(webView, "webView");
            settings = webView.getSettings();
            Intrinsics.checkNotNullExpressionValue(settings, "webView.settings");
            settings.setJavaScriptEnabled(true);
            webView = (WebView) this.findCachedViewById(R.id.webView);
            Intrinsics.checkNotNullExpressionValue(webView, "webView");
            // The client is installed before loadUrl, so errors on the very first load already
            // reach onReceivedError.
            webView.setWebViewClient((WebViewClient) (new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    Intrinsics.checkNotNullParameter(view, "view");
                    Intrinsics.checkNotNullParameter(url, "url");
                    view.loadUrl(url);
                    return true;
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    Intrinsics.checkNotNullParameter(view, "view");
                    Intrinsics.checkNotNullParameter(request, "request");
                    Intrinsics.checkNotNullParameter(error, "error");
                    super.onReceivedError(view, request, error);
                    RelativeLayout errorLayer = (RelativeLayout) GeneralWebViewActivity.this.findCachedViewById(R.id.networkErrorLayer);
                    Intrinsics.checkNotNullExpressionValue(errorLayer, "networkErrorLayer");
                    // Sets the error layer VISIBLE (0) over the page; it stays up until the retry
                    // button is pressed.
                    errorLayer.setVisibility(0);
                }
            }));
            ((WebView) this.findCachedViewById(R.id.webView)).loadUrl(url);
            ((AppCompatButton) this.findCachedViewById(R.id.networkErrorButton)).setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
                public final void onClick(View it) {
                    RelativeLayout errorLayer = (RelativeLayout) GeneralWebViewActivity.this.findCachedViewById(R.id.networkErrorLayer);
                    Intrinsics.checkNotNullExpressionValue(errorLayer, "networkErrorLayer");
                    // Hides the layer as INVISIBLE (4) before reloading, so if the reload fails
                    // too, onReceivedError shows it again.
                    errorLayer.setVisibility(4);
                    ((WebView) GeneralWebViewActivity.this.findCachedViewById(R.id.webView)).loadUrl(url);
                }
            }));
        }

    }

    /**
     * Same lookup as the other activities: the first call for an id walks the view hierarchy and
     * later calls return the stored View, even from inside the WebView callbacks.
     */
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    /**
     * Has no state or behaviour; its only use shown is the instance made in the static
     * initializer.
     */
    public static final class Marker {
        public Marker() {
        }

        public Marker(DefaultConstructorMarker marker) {
            this();
        }
    }
}
