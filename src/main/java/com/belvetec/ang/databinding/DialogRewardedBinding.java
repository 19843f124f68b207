/*
 * Binds the inflated dialog_rewarded views to typed fields. Both inflate overloads inflate the
 * view detached and add the root themselves only when asked. bind then looks up each required
 * child by id and fails on the first one missing.
 */
package com.belvetec.ang.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvetec.ang.R;

import dallevik.features.views.ToolbarView;

/**
 * Binding for the dialog_rewarded layout: a toolbar and the button that starts the rewarded ad.
 */
public final class DialogRewardedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ToolbarView rewardedTlb;

  @NonNull
  public final TextView showRewardedadBtn;

  private DialogRewardedBinding(@NonNull LinearLayout rootView, @NonNull ToolbarView rewardedTlb,
      @NonNull TextView showRewardedadBtn) {
    this.rootView = rootView;
    this.rewardedTlb = rewardedTlb;
    this.showRewardedadBtn = showRewardedadBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRewardedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRewardedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated unattached, and the root is added by hand below, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_rewarded, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRewardedBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labelled block sends every failed lookup to one shared error path, with id still holding
    // the view that was not found. For example, if show_rewardedad_btn is absent, id is that
    // button's id and the exception names it.
    missingId: {
      id = R.id.rewarded_tlb;
      ToolbarView rewardedTlb = ViewBindings.findChildViewById(rootView, id);
      if (rewardedTlb == null) {
        break missingId;
      }

      id = R.id.show_rewardedad_btn;
      TextView showRewardedadBtn = ViewBindings.findChildViewById(rootView, id);
      if (showRewardedadBtn == null) {
        break missingId;
      }

      // This cast throws if the dialog layout root is not a LinearLayout.
      return new DialogRewardedBinding((LinearLayout) rootView, rewardedTlb, showRewardedadBtn);
    }
    // Turns the numeric id into its resource name so the exception message says which view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
