/*
 * Binds the fragment_splash layout, a CoordinatorLayout root with an ImageView and a
 * LottieAnimationView, to typed fields. Both inflate overloads create the view tree and delegate
 * to bind. bind fetches the two children in order and builds the instance, or throws naming the
 * first id that is not found.
 */
package com.belvetec.ang.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.belvetec.ang.R;

public final class FragmentSplashBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final ImageView appImg;

  @NonNull
  public final LottieAnimationView splashProgress;

  /**
   * Private; only bind calls it, after confirming both children exist.
   */
  private FragmentSplashBinding(@NonNull CoordinatorLayout rootView, @NonNull ImageView appImg,
      @NonNull LottieAnimationView splashProgress) {
    this.rootView = rootView;
    this.appImg = appImg;
    this.splashProgress = splashProgress;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSplashBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root is left detached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the returned view is the layout root bind needs; the addView
    // call below attaches it and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSplashBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // app_img is looked up before splash_progress, so if both are missing, the error names
    // app_img.
    missingId: {
      id = R.id.app_img;
      ImageView appImg = ViewBindings.findChildViewById(rootView, id);
      if (appImg == null) {
        break missingId;
      }

      id = R.id.splash_progress;
      LottieAnimationView splashProgress = ViewBindings.findChildViewById(rootView, id);
      if (splashProgress == null) {
        break missingId;
      }

      // The unchecked cast requires the layout root to be a CoordinatorLayout.
      return new FragmentSplashBinding((CoordinatorLayout) rootView, appImg, splashProgress);
    }
    // Turns the id of the missing view into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
