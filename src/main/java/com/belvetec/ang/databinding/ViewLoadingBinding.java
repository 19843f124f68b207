/*
 * Wraps the view_loading layout, whose root is itself a LottieAnimationView, so no child lookup is
 * needed. inflate creates the view, and bind casts the root and exposes it twice, as getRoot and
 * as loadingView.
 */
package com.belvetec.ang.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.belvetec.ang.R;

public final class ViewLoadingBinding implements ViewBinding {
  @NonNull
  private final LottieAnimationView rootView;

  @NonNull
  public final LottieAnimationView loadingView;

  private ViewLoadingBinding(@NonNull LottieAnimationView rootView,
      @NonNull LottieAnimationView loadingView) {
    this.rootView = rootView;
    this.loadingView = loadingView;
  }

  @Override
  @NonNull
  public LottieAnimationView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewLoadingBinding bind(@NonNull View rootView) {
    // The explicit check turns a null argument into a NullPointerException naming rootView before
    // any cast runs.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // loadingView and rootView are the same object; a root of any other type fails here with
    // ClassCastException.
    LottieAnimationView loadingView = (LottieAnimationView) rootView;

    return new ViewLoadingBinding((LottieAnimationView) rootView, loadingView);
  }
}
