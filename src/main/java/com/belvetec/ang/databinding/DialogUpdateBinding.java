/*
 * Binds the dialog_update layout to a holder for its update control, which is a LinearLayout, and
 * its toolbar. inflate creates the tree, and bind checks both children before building the holder.
 * Any tree already inflated from this layout can be passed to bind directly.
 */
package com.belvetec.ang.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvetec.ang.R;

import dallevik.features.views.ToolbarView;

public final class DialogUpdateBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final LinearLayout updateBtn;
    @NonNull
    public final ToolbarView updateTlb;

    /**
     * Private, so the two fields are always the views that bind found.
     */
    private DialogUpdateBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout updateBtn, @NonNull ToolbarView updateTlb) {
        this.rootView = rootView;
        this.updateBtn = updateBtn;
        this.updateTlb = updateTlb;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogUpdateBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the tree is neither attached nor given container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogUpdateBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Because attachToRoot is false, the result is the layout root even when a parent is
        // supplied.
        View root = inflater.inflate(R.layout.dialog_update, parent, false);
        // parent must be non-null here, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogUpdateBinding bind(@NonNull View rootView) {
        // Each lookup keeps its id so a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.update_btn;
            LinearLayout updateBtn = ViewBindings.findChildViewById(rootView, id);
            if (updateBtn == null) {
                break missingId;
            }

            id = R.id.update_tlb;
            ToolbarView updateTlb = ViewBindings.findChildViewById(rootView, id);
            if (updateTlb == null) {
                break missingId;
            }

            // Fails with ClassCastException if the root is not a LinearLayout.
            return new DialogUpdateBinding((LinearLayout) rootView, updateBtn, updateTlb);
        }
        // Only the first missing id is reported: update_btn if it is absent, otherwise update_tlb.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
