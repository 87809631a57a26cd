/*
 * Connects the three views of an AdListAdapt.Display row to that holder's fields, and later clears
 * them. The constructor looks up each view by id in the row's view and casts it to the field's
 * type. It fails if a view is missing or of another type, naming the field in the error. unbind
 * then sets the fields to null.
 */
package com.dorvirel.jackson.photoframe.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvirel.jackson.photoframe.R;

public class AdListAdapt$Display_ViewBinding implements Unbinder {
  public AdListAdapt.Display target;

  @UiThread
  public AdListAdapt$Display_ViewBinding(AdListAdapt.Display target, View source) {
    this.target = target;

    target.txtad = Utils.findRequiredViewAsType(source, R.id.txtad, "field 'txtad'", TextView.class);
    target.DispImgWinterRec = Utils.findRequiredViewAsType(source, R.id.DispImg_WinterRec, "field 'DispImgWinterRec'", ImageView.class);
    target.winterprogress = Utils.findRequiredViewAsType(source, R.id.winterprogress, "field 'winterprogress'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdListAdapt.Display target = this.target;
    // Only one unbind call is allowed: the first sets target to null, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtad = null;
    target.DispImgWinterRec = null;
    target.winterprogress = null;
  }
}
