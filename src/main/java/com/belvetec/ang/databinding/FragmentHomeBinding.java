/*
 * Holds typed references to the views of the fragment_home layout, whose root is a DrawerLayout.
 * Both inflate overloads turn the layout into a view tree and pass its root to bind. bind fetches
 * each required child by id in a fixed order, wraps the menu_items subtree in its own
 * MenuItemsBinding, and hands everything to the private constructor. The instance only stores what
 * it was given, and getRoot returns the same DrawerLayout that mainDrawer holds.
 */
package com.belvetec.ang.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.belvetec.ang.R;

import dallevik.features.views.DrawerLayout;

public final class FragmentHomeBinding implements ViewBinding {
  /**
   * The layout's root view, cast to DrawerLayout in bind and returned by getRoot.
   */
  @NonNull
  private final DrawerLayout rootView;

  @NonNull
  public final FrameLayout bannerAd;

  @NonNull
  public final Button chooseServerBtn;

  @NonNull
  public final LottieAnimationView connectionLottie;

  @NonNull
  public final ImageView connectionShieldImg;

  @NonNull
  public final TextView connectionTxt;

  @NonNull
  public final FrameLayout connectionView;

  /**
   * Same object as rootView: bind takes it by casting the root, not by searching for a child id.
   */
  @NonNull
  public final DrawerLayout mainDrawer;

  @NonNull
  public final ImageView menuBtn;

  /**
   * A nested binding over the menu_items subtree, so its views are reached as menuItems followed
   * by that binding's own fields.
   */
  @NonNull
  public final MenuItemsBinding menuItems;

  @NonNull
  public final TextView notifBadge;

  @NonNull
  public final FrameLayout notificationsBtn;

  @NonNull
  public final TextView selectedServerTxt;

  @NonNull
  public final TextView startVpnBtn;

  @NonNull
  public final TextView stopVpnBtn;

  @NonNull
  public final TextView userIpTxt;

  @NonNull
  public final TextView vpnTimerTxt;

  /**
   * Private, so instances come only from bind, which has already checked that every view is
   * present; each argument is stored as given.
   */
  private FragmentHomeBinding(@NonNull DrawerLayout rootView, @NonNull FrameLayout bannerAd,
      @NonNull Button chooseServerBtn, @NonNull LottieAnimationView connectionLottie,
      @NonNull ImageView connectionShieldImg, @NonNull TextView connectionTxt,
      @NonNull FrameLayout connectionView, @NonNull DrawerLayout mainDrawer,
      @NonNull ImageView menuBtn, @NonNull MenuItemsBinding menuItems,
      @NonNull TextView notifBadge, @NonNull FrameLayout notificationsBtn,
      @NonNull TextView selectedServerTxt, @NonNull TextView startVpnBtn,
      @NonNull TextView stopVpnBtn, @NonNull TextView userIpTxt, @NonNull TextView vpnTimerTxt) {
    this.rootView = rootView;
    this.bannerAd = bannerAd;
    this.chooseServerBtn = chooseServerBtn;
    this.connectionLottie = connectionLottie;
    this.connectionShieldImg = connectionShieldImg;
    this.connectionTxt = connectionTxt;
    this.connectionView = connectionView;
    this.mainDrawer = mainDrawer;
    this.menuBtn = menuBtn;
    this.menuItems = menuItems;
    this.notifBadge = notifBadge;
    this.notificationsBtn = notificationsBtn;
    this.selectedServerTxt = selectedServerTxt;
    this.startVpnBtn = startVpnBtn;
    this.stopVpnBtn = stopVpnBtn;
    this.userIpTxt = userIpTxt;
    this.vpnTimerTxt = vpnTimerTxt;
  }

  @Override
  @NonNull
  public DrawerLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent, so the root is inflated without a parent to build its layout params
    // from, and nothing is attached; the caller must add getRoot to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false even when attaching and then adds the root by hand. With
    // attachToRoot true the inflater would return the parent, not the layout root that bind needs,
    // while passing parent still lets it supply layout params. When attachToParent is true, parent
    // must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Each lookup sets id before searching and breaks out of this block on a null result, so id
    // still names the first missing view when control reaches the throw. For example, if
    // connection_txt is absent, the four lookups before it succeed and the message names
    // connection_txt.
    missingId: {
      id = R.id.banner_ad;
      FrameLayout bannerAd = ViewBindings.findChildViewById(rootView, id);
      if (bannerAd == null) {
        break missingId;
      }

      id = R.id.choose_server_btn;
      Button chooseServerBtn = ViewBindings.findChildViewById(rootView, id);
      if (chooseServerBtn == null) {
        break missingId;
      }

      id = R.id.connection_lottie;
      LottieAnimationView connectionLottie = ViewBindings.findChildViewById(rootView, id);
      if (connectionLottie == null) {
        break missingId;
      }

      id = R.id.connection_shield_img;
      ImageView connectionShieldImg = ViewBindings.findChildViewById(rootView, id);
      if (connectionShieldImg == null) {
        break missingId;
      }

      id = R.id.connection_txt;
      TextView connectionTxt = ViewBindings.findChildViewById(rootView, id);
      if (connectionTxt == null) {
        break missingId;
      }

      id = R.id.connection_view;
      FrameLayout connectionView = ViewBindings.findChildViewById(rootView, id);
      if (connectionView == null) {
        break missingId;
      }

      // The drawer is the root itself, so no lookup or null check is made; if the layout root is
      // not a DrawerLayout, this cast throws ClassCastException.
      DrawerLayout mainDrawer = (DrawerLayout) rootView;

      id = R.id.menu_btn;
      ImageView menuBtn = ViewBindings.findChildViewById(rootView, id);
      if (menuBtn == null) {
        break missingId;
      }

      id = R.id.menu_items;
      View menuItems = ViewBindings.findChildViewById(rootView, id);
      if (menuItems == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups, so anything it throws surfaces before
      // notif_badge and later ids are checked.
      MenuItemsBinding binding_menuItems = MenuItemsBinding.bind(menuItems);

      id = R.id.notif_badge;
      TextView notifBadge = ViewBindings.findChildViewById(rootView, id);
      if (notifBadge == null) {
        break missingId;
      }

      id = R.id.notifications_btn;
      FrameLayout notificationsBtn = ViewBindings.findChildViewById(rootView, id);
      if (notificationsBtn == null) {
        break missingId;
      }

      id = R.id.selected_server_txt;
      TextView selectedServerTxt = ViewBindings.findChildViewById(rootView, id);
      if (selectedServerTxt == null) {
        break missingId;
      }

      id = R.id.start_vpn_btn;
      TextView startVpnBtn = ViewBindings.findChildViewById(rootView, id);
      if (startVpnBtn == null) {
        break missingId;
      }

      id = R.id.stop_vpn_btn;
      TextView stopVpnBtn = ViewBindings.findChildViewById(rootView, id);
      if (stopVpnBtn == null) {
        break missingId;
      }

      id = R.id.user_ip_txt;
      TextView userIpTxt = ViewBindings.findChildViewById(rootView, id);
      if (userIpTxt == null) {
        break missingId;
      }

      id = R.id.vpn_timer_txt;
      TextView vpnTimerTxt = ViewBindings.findChildViewById(rootView, id);
      if (vpnTimerTxt == null) {
        break missingId;
      }

      // Reached only when all fifteen lookups returned non-null; the root is cast again here for
      // the private rootView field.
      return new FragmentHomeBinding((DrawerLayout) rootView, bannerAd, chooseServerBtn,
          connectionLottie, connectionShieldImg, connectionTxt, connectionView, mainDrawer,
          menuBtn, binding_menuItems, notifBadge, notificationsBtn, selectedServerTxt, startVpnBtn,
          stopVpnBtn, userIpTxt, vpnTimerTxt);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message; it
    // throws Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    // Every missing view produces a NullPointerException, whichever view it is; only the message
    // says which id failed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
