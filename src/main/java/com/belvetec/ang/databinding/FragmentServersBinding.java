/*
 * Binds the fragment_servers layout, a CoordinatorLayout root holding a search EditText, a
 * RecyclerView and a ToolbarView, to typed fields. inflate builds the tree from the layout
 * resource and delegates to bind. bind resolves the three children in a fixed order and throws as
 * soon as one is missing. Otherwise it constructs an instance holding those references and the
 * root.
 */
package com.belvetec.ang.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvetec.ang.R;

import dallevik.features.views.ToolbarView;

public final class FragmentServersBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final EditText searchLocationEdt;

  @NonNull
  public final RecyclerView serversRecycler;

  @NonNull
  public final ToolbarView serversTlb;

  /**
   * Private; reached only from bind once every reference is known to be non-null.
   */
  private FragmentServersBinding(@NonNull CoordinatorLayout rootView,
      @NonNull EditText searchLocationEdt, @NonNull RecyclerView serversRecycler,
      @NonNull ToolbarView serversTlb) {
    this.rootView = rootView;
    this.searchLocationEdt = searchLocationEdt;
    this.serversRecycler = serversRecycler;
    this.serversTlb = serversTlb;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentServersBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and leaves the view detached, so layout params are not resolved
    // against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentServersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attaching happens through addView so that bind
    // still receives the layout root, and a null parent with attachToParent true fails on that
    // call.
    View root = inflater.inflate(R.layout.fragment_servers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentServersBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The lookups run in order search_location_edt, servers_recycler, servers_tlb, and a null
    // result breaks out with id still set. If only servers_tlb is missing, two lookups succeed and
    // the message names servers_tlb.
    missingId: {
      id = R.id.search_location_edt;
      EditText searchLocationEdt = ViewBindings.findChildViewById(rootView, id);
      if (searchLocationEdt == null) {
        break missingId;
      }

      id = R.id.servers_recycler;
      RecyclerView serversRecycler = ViewBindings.findChildViewById(rootView, id);
      if (serversRecycler == null) {
        break missingId;
      }

      id = R.id.servers_tlb;
      ToolbarView serversTlb = ViewBindings.findChildViewById(rootView, id);
      if (serversTlb == null) {
        break missingId;
      }

      // Casting the root assumes the layout root is a CoordinatorLayout; any other root type
      // throws ClassCastException once the children are found.
      return new FragmentServersBinding((CoordinatorLayout) rootView, searchLocationEdt,
          serversRecycler, serversTlb);
    }
    // The numeric id is resolved to its resource name for a readable error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
