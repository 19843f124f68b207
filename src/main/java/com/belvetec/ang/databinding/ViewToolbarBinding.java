/*
 * Binds the view_toolbar layout, a FrameLayout holding two ImageView buttons and a TextView.
 * inflate builds the tree and attaches it only on request. bind then looks the three children up
 * by id, stopping at the first that is absent, and returns them with the root in a holder that
 * callers read through its public fields.
 */
package com.belvetec.ang.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvetec.ang.R;

public final class ViewToolbarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView actionTlbBtn;

  @NonNull
  public final ImageView closeTlbBtn;

  @NonNull
  public final TextView tlbText;

  private ViewToolbarBinding(@NonNull FrameLayout rootView, @NonNull ImageView actionTlbBtn,
      @NonNull ImageView closeTlbBtn, @NonNull TextView tlbText) {
    this.rootView = rootView;
    this.actionTlbBtn = actionTlbBtn;
    this.closeTlbBtn = closeTlbBtn;
    this.tlbText = tlbText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the caller's attachToParent flag alone decides whether the view is
    // attached, through addView below.
    View root = inflater.inflate(R.layout.view_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewToolbarBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be named in the error.
    int id;
    // Lookups run in the order action, close, text; for example, if close_tlb_btn is missing, id
    // was set to it before the search, so the error names close_tlb_btn even when tlb_text is also
    // missing.
    missingId: {
      id = R.id.action_tlb_btn;
      ImageView actionTlbBtn = ViewBindings.findChildViewById(rootView, id);
      if (actionTlbBtn == null) {
        break missingId;
      }

      id = R.id.close_tlb_btn;
      ImageView closeTlbBtn = ViewBindings.findChildViewById(rootView, id);
      if (closeTlbBtn == null) {
        break missingId;
      }

      id = R.id.tlb_text;
      TextView tlbText = ViewBindings.findChildViewById(rootView, id);
      if (tlbText == null) {
        break missingId;
      }

      // The cast assumes the layout root is a FrameLayout.
      return new ViewToolbarBinding((FrameLayout) rootView, actionTlbBtn, closeTlbBtn, tlbText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
