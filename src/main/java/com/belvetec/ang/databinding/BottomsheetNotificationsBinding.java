/*
 * Binds the bottomsheet_notifications layout to a holder for its RecyclerView and toolbar. Callers
 * inflate through one of the two overloads or pass an existing root to bind. Either way, bind does
 * both lookups and refuses to build a partial binding.
 */
package com.belvetec.ang.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvetec.ang.R;

import dallevik.features.views.ToolbarView;

public final class BottomsheetNotificationsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final RecyclerView notificationsRecycler;
    @NonNull
    public final ToolbarView notificationsTlb;

    /**
     * Private, so each field is set once from lookups that bind has already checked.
     */
    private BottomsheetNotificationsBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView notificationsRecycler, @NonNull ToolbarView notificationsTlb) {
        this.rootView = rootView;
        this.notificationsRecycler = notificationsRecycler;
        this.notificationsTlb = notificationsTlb;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BottomsheetNotificationsBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the inflated root gets no container-derived layout params and stays
        // detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BottomsheetNotificationsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Returns the layout root, not the parent, because attachToRoot is false. Adding to the
        // parent happens only in the branch below.
        View root = inflater.inflate(R.layout.bottomsheet_notifications, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BottomsheetNotificationsBinding bind(@NonNull View rootView) {
        // Each lookup keeps its id so a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.notifications_recycler;
            RecyclerView notificationsRecycler = ViewBindings.findChildViewById(rootView, id);
            if (notificationsRecycler == null) {
                break missingId;
            }

            id = R.id.notifications_tlb;
            ToolbarView notificationsTlb = ViewBindings.findChildViewById(rootView, id);
            if (notificationsTlb == null) {
                break missingId;
            }

            // A root that is not a LinearLayout makes this cast throw ClassCastException.
            return new BottomsheetNotificationsBinding((LinearLayout) rootView,
                    notificationsRecycler, notificationsTlb);
        }
        // Reports the recycler's id whenever it is missing, whatever the toolbar's state, because
        // the recycler is looked up first.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
