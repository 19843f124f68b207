/*
 * Binds the dialog_server_message layout, giving typed access to its message text, toolbar and URL
 * button. inflate creates the views and calls bind. bind alone checks that all three children
 * exist before constructing the holder.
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

public final class DialogServerMessageBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView messageText;
    @NonNull
    public final ToolbarView messageToolbar;
    @NonNull
    public final TextView urlBtn;

    /**
     * Private; reachable only from bind once every child is found.
     */
    private DialogServerMessageBinding(@NonNull LinearLayout rootView, @NonNull TextView messageText, @NonNull ToolbarView messageToolbar, @NonNull TextView urlBtn) {
        this.rootView = rootView;
        this.messageText = messageText;
        this.messageToolbar = messageToolbar;
        this.urlBtn = urlBtn;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogServerMessageBinding inflate(@NonNull LayoutInflater inflater) {
        // Nothing is attached, and no parent layout params are applied to the root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogServerMessageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the returned view is the layout root that bind searches and
        // casts.
        View root = inflater.inflate(R.layout.dialog_server_message, parent, false);
        // Precondition: parent must be non-null whenever this flag is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogServerMessageBinding bind(@NonNull View rootView) {
        // Each lookup keeps its id so a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.message_text;
            TextView messageText = ViewBindings.findChildViewById(rootView, id);
            if (messageText == null) {
                break missingId;
            }

            id = R.id.message_toolbar;
            ToolbarView messageToolbar = ViewBindings.findChildViewById(rootView, id);
            if (messageToolbar == null) {
                break missingId;
            }

            // findChildViewById is generic, so a view with this id but of another type fails the
            // cast at this assignment rather than returning null.
            id = R.id.url_btn;
            TextView urlBtn = ViewBindings.findChildViewById(rootView, id);
            if (urlBtn == null) {
                break missingId;
            }

            return new DialogServerMessageBinding((LinearLayout) rootView, messageText,
                    messageToolbar, urlBtn);
        }
        // If message_toolbar is missing and message_text is present, the message names
        // message_toolbar, because id was last set there.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
