/*
 * Binds the bottomsheet_message layout, exposing its action text, content text and toolbar as
 * typed, non-null fields. inflate builds the tree and hands it to bind, which looks each child up
 * once. bind can also be given a root inflated elsewhere.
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

public final class BottomsheetMessageBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView messageActionBtn;
    @NonNull
    public final TextView messageContentTxt;
    @NonNull
    public final ToolbarView messageTlb;

    /**
     * Reached only through bind, so every field is known to be non-null when it is set.
     */
    private BottomsheetMessageBinding(@NonNull LinearLayout rootView, @NonNull TextView messageActionBtn, @NonNull TextView messageContentTxt, @NonNull ToolbarView messageTlb) {
        this.rootView = rootView;
        this.messageActionBtn = messageActionBtn;
        this.messageContentTxt = messageContentTxt;
        this.messageTlb = messageTlb;
    }

    /**
     * Returns the same LinearLayout that bind cast, a narrower type than ViewBinding's View.
     */
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BottomsheetMessageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BottomsheetMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attachToRoot false lets the inflater use the parent's layout
        // params while still returning the layout root itself.
        View root = inflater.inflate(R.layout.bottomsheet_message, parent, false);
        // Needs a non-null parent when true; a null one fails at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BottomsheetMessageBinding bind(@NonNull View rootView) {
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

            // Throws ClassCastException if the layout root is not a LinearLayout.
            return new BottomsheetMessageBinding((LinearLayout) rootView, messageActionBtn,
                    messageContentTxt, messageTlb);
        }
        // Only the earliest missing view is reported. With message_action_btn present but
        // message_content_txt and message_tlb absent, the name comes from message_content_txt.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
