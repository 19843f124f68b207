/*
 * Binds the item_server layout, a LinearLayout root, to typed fields for three ImageViews, a
 * country ImageView, three TextViews and a RadioButton. The inflate overloads build the tree and
 * pass its root to bind. bind looks up eight children by id in a fixed order and stops at the
 * first one that is missing. When all are found, it builds the instance, where the root appears
 * both as the private rootView and as the public serverItem. The class only holds these references
 * and adds no behaviour of its own.
 */
package com.belvetec.ang.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvetec.ang.R;

public final class ItemServerBinding implements ViewBinding {
  /**
   * The layout root; it is the same object that serverItem exposes publicly.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView serverBadImg;

  @NonNull
  public final ImageView serverCountryImg;

  @NonNull
  public final TextView serverCountryNameTxt;

  /**
   * The root itself, taken in bind by a cast rather than a child lookup, so it can never be the
   * reason bind throws.
   */
  @NonNull
  public final LinearLayout serverItem;

  @NonNull
  public final TextView serverNameTxt;

  @NonNull
  public final ImageView serverOkImg;

  @NonNull
  public final TextView serverPingTxt;

  /**
   * A RadioButton that is part of this layout; nothing here links it to the buttons in other rows.
   */
  @NonNull
  public final RadioButton serverSelectedView;

  @NonNull
  public final ImageView serverVipImg;

  /**
   * Private, so every instance comes from bind after all eight lookups returned non-null.
   */
  private ItemServerBinding(@NonNull LinearLayout rootView, @NonNull ImageView serverBadImg,
      @NonNull ImageView serverCountryImg, @NonNull TextView serverCountryNameTxt,
      @NonNull LinearLayout serverItem, @NonNull TextView serverNameTxt,
      @NonNull ImageView serverOkImg, @NonNull TextView serverPingTxt,
      @NonNull RadioButton serverSelectedView, @NonNull ImageView serverVipImg) {
    this.rootView = rootView;
    this.serverBadImg = serverBadImg;
    this.serverCountryImg = serverCountryImg;
    this.serverCountryNameTxt = serverCountryNameTxt;
    this.serverItem = serverItem;
    this.serverNameTxt = serverNameTxt;
    this.serverOkImg = serverOkImg;
    this.serverPingTxt = serverPingTxt;
    this.serverSelectedView = serverSelectedView;
    this.serverVipImg = serverVipImg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemServerBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means no layout params are derived from a container and the root is left
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemServerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach so it returns the layout root for bind. addView then
    // attaches it when requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_server, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemServerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in declaration order, and the break leaves id holding the first failing id. For
    // example, with server_ping_txt absent, five lookups succeed, server_selected_view and
    // server_vip_img are never searched, and the message names server_ping_txt.
    missingId: {
      id = R.id.server_bad_img;
      ImageView serverBadImg = ViewBindings.findChildViewById(rootView, id);
      if (serverBadImg == null) {
        break missingId;
      }

      id = R.id.server_country_img;
      ImageView serverCountryImg = ViewBindings.findChildViewById(rootView, id);
      if (serverCountryImg == null) {
        break missingId;
      }

      id = R.id.server_country_name_txt;
      TextView serverCountryNameTxt = ViewBindings.findChildViewById(rootView, id);
      if (serverCountryNameTxt == null) {
        break missingId;
      }

      // Assigned between two lookups without changing id, so a wrong root type throws
      // ClassCastException here before server_name_txt is searched.
      LinearLayout serverItem = (LinearLayout) rootView;

      id = R.id.server_name_txt;
      TextView serverNameTxt = ViewBindings.findChildViewById(rootView, id);
      if (serverNameTxt == null) {
        break missingId;
      }

      id = R.id.server_ok_img;
      ImageView serverOkImg = ViewBindings.findChildViewById(rootView, id);
      if (serverOkImg == null) {
        break missingId;
      }

      id = R.id.server_ping_txt;
      TextView serverPingTxt = ViewBindings.findChildViewById(rootView, id);
      if (serverPingTxt == null) {
        break missingId;
      }

      id = R.id.server_selected_view;
      RadioButton serverSelectedView = ViewBindings.findChildViewById(rootView, id);
      if (serverSelectedView == null) {
        break missingId;
      }

      id = R.id.server_vip_img;
      ImageView serverVipImg = ViewBindings.findChildViewById(rootView, id);
      if (serverVipImg == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed; the same root is passed twice, once as
      // rootView and once as serverItem.
      return new ItemServerBinding((LinearLayout) rootView, serverBadImg, serverCountryImg,
          serverCountryNameTxt, serverItem, serverNameTxt, serverOkImg, serverPingTxt,
          serverSelectedView, serverVipImg);
    }
    // getResourceName turns the failing id into its package:type/name string; an id unknown to the
    // resources would throw Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // Every missing view produces the same exception type, so the message is the only way to tell
    // which view was absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
