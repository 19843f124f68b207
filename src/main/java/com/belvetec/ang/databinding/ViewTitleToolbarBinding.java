/*
 * Binds the view_title_toolbar layout. inflate builds it under an optional parent without
 * attaching, and bind finds the single ttlb_text child inside the FrameLayout root and returns
 * both in a holder. If that child is missing, bind throws a NullPointerException carrying its
 * resource name.
 */
package com.belvetec.ang.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvetec.ang.R;

public final class ViewTitleToolbarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView ttlbText;

  private ViewTitleToolbarBinding(@NonNull FrameLayout rootView, @NonNull TextView ttlbText) {
    this.rootView = rootView;
    this.ttlbText = ttlbText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTitleToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTitleToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_title_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTitleToolbarBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be named in the error.
    int id;
    // Only one id is looked up, so on a break id holds ttlb_text and the message names it.
    missingId: {
      id = R.id.ttlb_text;
      TextView ttlbText = ViewBindings.findChildViewById(rootView, id);
      if (ttlbText == null) {
        break missingId;
      }

      // The root must be a FrameLayout; any other type throws ClassCastException here.
      return new ViewTitleToolbarBinding((FrameLayout) rootView, ttlbText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
