/*
 * Binds the menu_items layout to typed references. inflate builds the view tree and hands its root
 * to bind, which looks up seven child views by id in a fixed order and stores them with the
 * LinearLayout root in final fields. Callers that already have a tree may call bind on it
 * directly. The first absent child stops the lookup and raises a NullPointerException naming that
 * id.
 */
package com.belvetec.ang.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvetec.ang.R;

/**
 * Fields are final and set once in the private constructor, so each instance describes one
 * inflated tree.
 */
public final class MenuItemsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button contactBtn;

  @NonNull
  public final Button darkmodeBtn;

  @NonNull
  public final Switch darkmodeSwitch;

  @NonNull
  public final Button privacyBtn;

  @NonNull
  public final Button rateBtn;

  @NonNull
  public final Button shareBtn;

  @NonNull
  public final TextView versionTxt;

  private MenuItemsBinding(@NonNull LinearLayout rootView, @NonNull Button contactBtn,
      @NonNull Button darkmodeBtn, @NonNull Switch darkmodeSwitch, @NonNull Button privacyBtn,
      @NonNull Button rateBtn, @NonNull Button shareBtn, @NonNull TextView versionTxt) {
    this.rootView = rootView;
    this.contactBtn = contactBtn;
    this.darkmodeBtn = darkmodeBtn;
    this.darkmodeSwitch = darkmodeSwitch;
    this.privacyBtn = privacyBtn;
    this.rateBtn = rateBtn;
    this.shareBtn = shareBtn;
    this.versionTxt = versionTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuItemsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuItemsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here, and parent only supplies layout params; attaching is left
    // to addView below, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.menu_items, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuItemsBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be named in the error.
    int id;
    // Each lookup sets id before searching, so a break leaves id on the absent view; for example,
    // if darkmode_switch is missing, the block exits after three lookups and the error names
    // darkmode_switch.
    missingId: {
      id = R.id.contact_btn;
      Button contactBtn = ViewBindings.findChildViewById(rootView, id);
      if (contactBtn == null) {
        break missingId;
      }

      id = R.id.darkmode_btn;
      Button darkmodeBtn = ViewBindings.findChildViewById(rootView, id);
      if (darkmodeBtn == null) {
        break missingId;
      }

      id = R.id.darkmode_switch;
      Switch darkmodeSwitch = ViewBindings.findChildViewById(rootView, id);
      if (darkmodeSwitch == null) {
        break missingId;
      }

      id = R.id.privacy_btn;
      Button privacyBtn = ViewBindings.findChildViewById(rootView, id);
      if (privacyBtn == null) {
        break missingId;
      }

      id = R.id.rate_btn;
      Button rateBtn = ViewBindings.findChildViewById(rootView, id);
      if (rateBtn == null) {
        break missingId;
      }

      id = R.id.share_btn;
      Button shareBtn = ViewBindings.findChildViewById(rootView, id);
      if (shareBtn == null) {
        break missingId;
      }

      id = R.id.version_txt;
      TextView versionTxt = ViewBindings.findChildViewById(rootView, id);
      if (versionTxt == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed; a root that is not a LinearLayout throws
      // ClassCastException here.
      return new MenuItemsBinding((LinearLayout) rootView, contactBtn, darkmodeBtn, darkmodeSwitch,
          privacyBtn, rateBtn, shareBtn, versionTxt);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
