/*
 * Binds the fragment_privacy layout, whose root is a LinearLayout, to typed fields for an agree
 * TextView, a ToolbarView and a WebView. The inflate overloads build the view tree and pass it to
 * bind. bind looks up the three children in order and stops at the first missing one; otherwise it
 * returns a new instance holding them, and it is the only way to create one.
 */
package com.belvetec.ang.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvetec.ang.R;

import dallevik.features.views.ToolbarView;

public final class FragmentPrivacyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView agreePrivacyBtn;

  @NonNull
  public final ToolbarView privacyPolicyTlb;

  @NonNull
  public final WebView privacyWebview;

  /**
   * Private, so every instance comes from bind after all three lookups returned non-null.
   */
  private FragmentPrivacyBinding(@NonNull LinearLayout rootView,
      @NonNull TextView agreePrivacyBtn, @NonNull ToolbarView privacyPolicyTlb,
      @NonNull WebView privacyWebview) {
    this.rootView = rootView;
    this.agreePrivacyBtn = agreePrivacyBtn;
    this.privacyPolicyTlb = privacyPolicyTlb;
    this.privacyWebview = privacyWebview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPrivacyBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent and does not attach, so the caller places getRoot into a container and the
    // root has no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root that bind expects; the manual
    // addView then attaches it, which requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_privacy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPrivacyBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // A missing view breaks out before the return and leaves id set to that view's id. For
    // example, if privacy_webview is absent, the first two lookups succeed and the error names
    // privacy_webview.
    missingId: {
      id = R.id.agree_privacy_btn;
      TextView agreePrivacyBtn = ViewBindings.findChildViewById(rootView, id);
      if (agreePrivacyBtn == null) {
        break missingId;
      }

      id = R.id.privacy_policy_tlb;
      ToolbarView privacyPolicyTlb = ViewBindings.findChildViewById(rootView, id);
      if (privacyPolicyTlb == null) {
        break missingId;
      }

      id = R.id.privacy_webview;
      WebView privacyWebview = ViewBindings.findChildViewById(rootView, id);
      if (privacyWebview == null) {
        break missingId;
      }

      // The root is cast without a check, so a root that is not a LinearLayout throws
      // ClassCastException here, after all child lookups succeeded.
      return new FragmentPrivacyBinding((LinearLayout) rootView, agreePrivacyBtn, privacyPolicyTlb,
          privacyWebview);
    }
    // Converts the failing id into its resource name so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
