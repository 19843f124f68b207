/*
 * Binds the item_notification layout, a FrameLayout root with three TextViews, to typed fields.
 * The inflate overloads create the tree and hand it to bind. bind fetches notif_text,
 * notifdate_text and openurl_btn in that order, then either builds an instance or throws naming
 * the first missing id.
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

public final class ItemNotificationBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView notifText;

  @NonNull
  public final TextView notifdateText;

  /**
   * Typed as TextView even though its id suggests a button, so any click handling has to be set on
   * a TextView.
   */
  @NonNull
  public final TextView openurlBtn;

  /**
   * Private; instances exist only once bind has found all three views.
   */
  private ItemNotificationBinding(@NonNull FrameLayout rootView, @NonNull TextView notifText,
      @NonNull TextView notifdateText, @NonNull TextView openurlBtn) {
    this.rootView = rootView;
    this.notifText = notifText;
    this.notifdateText = notifdateText;
    this.openurlBtn = openurlBtn;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is used, so the returned root is detached and must be placed into a container by
    // the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false keeps its layout params but returns the layout root;
    // the manual addView then attaches it, and a null parent with attachToParent true fails there.
    View root = inflater.inflate(R.layout.item_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemNotificationBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // If notifdate_text is missing, the notif_text lookup succeeds first, the break fires on the
    // second lookup, and id is left holding notifdate_text for the message.
    missingId: {
      id = R.id.notif_text;
      TextView notifText = ViewBindings.findChildViewById(rootView, id);
      if (notifText == null) {
        break missingId;
      }

      id = R.id.notifdate_text;
      TextView notifdateText = ViewBindings.findChildViewById(rootView, id);
      if (notifdateText == null) {
        break missingId;
      }

      id = R.id.openurl_btn;
      TextView openurlBtn = ViewBindings.findChildViewById(rootView, id);
      if (openurlBtn == null) {
        break missingId;
      }

      // The root is cast unchecked; a non-FrameLayout root throws ClassCastException here.
      return new ItemNotificationBinding((FrameLayout) rootView, notifText, notifdateText,
          openurlBtn);
    }
    // Looks up the failing id's resource name to make the error message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
