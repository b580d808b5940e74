/*
 * Shows a frequently-asked-questions screen. onCreate builds the same closable toolbar as
 * EarnStrategyActivity. It then fills four text views from string resources, each with the app
 * name inserted, and sets up a button that starts an implicit Intent for a system settings screen.
 * That button stays visible only when HBDeviceUtil reports a Samsung device. Views are reached
 * through findCachedViewById, which keeps each lookup in viewCache.
 */
package com.prinotec.waterpal.main.me.setting;

import com.prinotec.cnframework.utils.HBDeviceUtil;

import android.content.Intent;
import android.content.res.Resources.Theme;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;

import com.prinotec.cnframework.HBActivity;
import com.prinotec.waterpal.R;

import java.util.HashMap;

public final class FAQActivity extends HBActivity {

    /**
     * Created lazily on the first findCachedViewById call and holds every view found so far by id.
     */
    public HashMap viewCache;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Has to precede every findCachedViewById call, since those search this layout.
        this.setContentView(2131558432);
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
                FAQActivity.this.finish();
            }
        }));
        AppCompatTextView titleView = (AppCompatTextView) this.findCachedViewById(R.id.toolbarTitle);
        Intrinsics.checkNotNullExpressionValue(titleView, "toolbarTitle");
        titleView.setText((CharSequence) "常见问题");
        // Read once and placed into four of the strings below.
        String appName = this.getString(R.string.app_name);
        Intrinsics.checkNotNullExpressionValue(appName, "getString(R.string.app_name)");
        AppCompatTextView faqTextView = (AppCompatTextView) this.findCachedViewById(R.id.faqTitle1);
        Intrinsics.checkNotNullExpressionValue(faqTextView, "faqTitle1");
        // getString with an argument formats the resource text, putting appName in as its first
        // format argument.
        faqTextView.setText((CharSequence) this.getString(2131886195, appName));
        AppCompatTextView faqTitle2View = (AppCompatTextView) this.findCachedViewById(R.id.faqTitle2);
        Intrinsics.checkNotNullExpressionValue(faqTitle2View, "faqTitle2");
        faqTitle2View.setText((CharSequence) this.getString(2131886196, appName));
        AppCompatTextView faqContent1View = (AppCompatTextView) this.findCachedViewById(R.id.faqContent1);
        Intrinsics.checkNotNullExpressionValue(faqContent1View, "faqContent1");
        String faqContent1Text = this.getString(2131886192);
        Intrinsics.checkNotNullExpressionValue(faqContent1Text, "getString(R.string.faq_content1)");
        // This text is not formatted by getString. Instead each literal %%s in it is replaced by
        // appName through a Regex, and because % has no special meaning in a regex, the pattern
        // matches those three characters as written.
        faqContent1View.setText((CharSequence) (new Regex("%%s")).replace((CharSequence) faqContent1Text, appName));
        // faqTextView is reused for the third content view; from here on it no longer refers to
        // faqTitle1.
        faqTextView = (AppCompatTextView) this.findCachedViewById(R.id.faqContent3);
        Intrinsics.checkNotNullExpressionValue(faqTextView, "faqContent3");
        faqTextView.setText((CharSequence) this.getString(2131886194, appName));
        Button goToSettingButton;
        // The whitelist shortcut is hidden with GONE (8) unless HBDeviceUtil.isSamsung() reports true. The click
        // listener is still attached, but a gone button cannot be tapped.
        if (!HBDeviceUtil.INSTANCE.isSamsung()) {
            goToSettingButton = (AppCompatButton) this.findCachedViewById(R.id.goToSetting);
            Intrinsics.checkNotNullExpressionValue(goToSettingButton, "goToSetting");
            goToSettingButton.setVisibility(8);
        }

        ((AppCompatButton) this.findCachedViewById(R.id.goToSetting)).setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            public final void onClick(View it) {
                // Any failure to start, such as ActivityNotFoundException when no installed
                // activity handles this action, falls into the catch and shows a long Toast
                // instead of crashing the screen.
                try {
                    Intent intent = new Intent();
                    // addFlags ORs the value into the flags already present; this Intent is new
                    // and has none, so the value is used unchanged.
                    intent.addFlags(872415232);
                    intent.setAction("com.sang.android.sm.ACTION_APP_OPTIMIZATION_VIEW");
                    FAQActivity.this.startActivity(intent);
                } catch (Exception ex) {
                    Toast.makeText(FAQActivity.this, (CharSequence) "抱歉无法启动系统白名单监控页面", Toast.LENGTH_LONG).show();
                }

            }
        }));
    }

    /**
     * Same lookup as the other activities: the first call for an id walks the view hierarchy and
     * later calls return the stored View.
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
}
