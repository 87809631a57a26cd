/*
 * Binds StartingActivity's @BindView fields for ButterKnife. The constructor finds each view by ID
 * under the given root view and writes it into the matching public field. A missing view or a
 * wrong type fails at once with a message naming the field. unbind clears the same fields once,
 * and a second call throws.
 */
package com.dorvirel.jackson.photoframe;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;

public class StartingActivity_ViewBinding implements Unbinder {
    public StartingActivity target;

    @UiThread
    public StartingActivity_ViewBinding(StartingActivity target) {
        // With no root given, the window's decor view is searched, so the layout must already be
        // set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public StartingActivity_ViewBinding(StartingActivity target, View source) {
        this.target = target;

        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.ivStart = Utils.findRequiredViewAsType(source, R.id.cv_start, "field 'ivStart'", CardView.class);
        target.ivMyalbum = Utils.findRequiredViewAsType(source, R.id.cv_album, "field 'ivMyalbum'", CardView.class);
        target.llshare = Utils.findRequiredViewAsType(source, R.id.cv_share, "field 'llshare'", CardView.class);
        target.llmore = Utils.findRequiredViewAsType(source, R.id.cv_more_apps, "field 'llmore'", CardView.class);
        target.recAds = Utils.findRequiredViewAsType(source, R.id.rec_ads, "field 'recAds'", RecyclerView.class);
        target.activityStarting = Utils.findRequiredViewAsType(source, R.id.activity_starting, "field 'activityStarting'", LinearLayout.class);
        target.relads = Utils.findRequiredViewAsType(source, R.id.relads, "field 'relads'", RelativeLayout.class);
        target.mAdView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'mAdView'", AdView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StartingActivity target = this.target;
        // The null target marks a binder already cleared, so unbind works at most once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the reference first drops this binder's hold on the activity before the fields
        // are nulled.
        this.target = null;

        target.toolbarTitle = null;
        target.toolbar = null;
        target.ivStart = null;
        target.ivMyalbum = null;
        target.llshare = null;
        target.llmore = null;
        target.recAds = null;
        target.activityStarting = null;
        target.relads = null;
        target.mAdView = null;
    }
}
