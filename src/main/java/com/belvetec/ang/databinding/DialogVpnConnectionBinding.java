/*
 * Binds the dialog_vpn_connection layout, exposing its content text and a TitleToolbarView as
 * typed, non-null fields. inflate creates the tree, and bind looks up both children. bind refuses
 * to build a binding if either child is missing.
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

import dallevik.features.views.TitleToolbarView;

public final class DialogVpnConnectionBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView messageContentTxt;
    @NonNull
    public final TitleToolbarView messageTlb;

    /**
     * Invoked only by bind, with both views already found.
     */
    private DialogVpnConnectionBinding(@NonNull LinearLayout rootView, @NonNull TextView messageContentTxt, @NonNull TitleToolbarView messageTlb) {
        this.rootView = rootView;
        this.messageContentTxt = messageContentTxt;
        this.messageTlb = messageTlb;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogVpnConnectionBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached, with no parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogVpnConnectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Keeps the layout root as the returned view by not letting the inflater attach it.
        View root = inflater.inflate(R.layout.dialog_vpn_connection, parent, false);
        // A true flag with a null parent throws at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogVpnConnectionBinding bind(@NonNull View rootView) {
        // Each lookup keeps its id so a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.message_content_txt;
            TextView messageContentTxt = ViewBindings.findChildViewById(rootView, id);
            if (messageContentTxt == null) {
                break missingId;
            }

            id = R.id.message_tlb;
            // Typed TitleToolbarView, so a different view class under message_tlb fails the cast
            // here instead of returning null.
            TitleToolbarView messageTlb = ViewBindings.findChildViewById(rootView, id);
            if (messageTlb == null) {
                break missingId;
            }

            return new DialogVpnConnectionBinding((LinearLayout) rootView, messageContentTxt,
                    messageTlb);
        }
        // With message_content_txt present and message_tlb absent, the thrown message names
        // message_tlb. If both are absent, it names message_content_txt.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
