/*
 * Binds the dialog_message layout to typed fields for its action text, content text and toolbar.
 * inflate creates the tree and calls bind, which throws if any of the three views is absent, so a
 * constructed binding holds no nulls.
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

public final class DialogMessageBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView messageActionBtn;
    @NonNull
    public final TextView messageContentTxt;
    @NonNull
    public final ToolbarView messageTlb;

    /**
     * Only bind calls this, after confirming that all three views exist.
     */
    private DialogMessageBinding(@NonNull LinearLayout rootView, @NonNull TextView messageActionBtn, @NonNull TextView messageContentTxt, @NonNull ToolbarView messageTlb) {
        this.rootView = rootView;
        this.messageActionBtn = messageActionBtn;
        this.messageContentTxt = messageContentTxt;
        this.messageTlb = messageTlb;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogMessageBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attaching, so the result is a detached tree.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only for layout params. attachToRoot false keeps the returned view
        // as the layout root, which bind expects.
        View root = inflater.inflate(R.layout.dialog_message, parent, false);
        // addView runs on parent directly, so true with a null parent throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogMessageBinding bind(@NonNull View rootView) {
        // Each lookup keeps its id so a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.message_action_btn;
            TextView messageActionBtn = ViewBindings.findChildViewById(rootView, id);
            if (messageActionBtn == null) {
                break missingId;
            }

            id = R.id.message_content_txt;
            TextView messageContentTxt = ViewBindings.findChildViewById(rootView, id);
            if (messageContentTxt == null) {
                break missingId;
            }

            id = R.id.message_tlb;
            ToolbarView messageTlb = ViewBindings.findChildViewById(rootView, id);
            if (messageTlb == null) {
                break missingId;
            }

            // Assumes the layout root is a LinearLayout; otherwise the cast throws.
            return new DialogMessageBinding((LinearLayout) rootView, messageActionBtn,
                    messageContentTxt, messageTlb);
        }
        // Lookups run action button, then content text, then toolbar. So with all three missing,
        // the message names message_action_btn.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
