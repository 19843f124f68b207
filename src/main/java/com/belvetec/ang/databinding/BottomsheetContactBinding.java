/*
 * Wraps the bottomsheet_contact layout so callers reach its toolbar and four image views as typed,
 * non-null fields. Both inflate overloads end in bind, which finds each view once and throws if
 * any is absent, so a partial binding is never built. A tree inflated elsewhere can go straight to
 * bind.
 */
package com.belvetec.ang.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvetec.ang.R;

import dallevik.features.views.ToolbarView;

public final class BottomsheetContactBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final ToolbarView contactTlb;
    @NonNull
    public final ImageView emailBtn;
    @NonNull
    public final ImageView instagramBtn;
    @NonNull
    public final ImageView telegramBtn;
    @NonNull
    public final ImageView websiteBtn;

    /**
     * Private, so instances come only from bind after every lookup has succeeded.
     */
    private BottomsheetContactBinding(@NonNull LinearLayout rootView, @NonNull ToolbarView contactTlb, @NonNull ImageView emailBtn, @NonNull ImageView instagramBtn, @NonNull ImageView telegramBtn, @NonNull ImageView websiteBtn) {
        this.rootView = rootView;
        this.contactTlb = contactTlb;
        this.emailBtn = emailBtn;
        this.instagramBtn = instagramBtn;
        this.telegramBtn = telegramBtn;
        this.websiteBtn = websiteBtn;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BottomsheetContactBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout params are not resolved against any container and
        // nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BottomsheetContactBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so the call returns the layout's own root rather than
        // the parent. A given parent only supplies layout params, and attaching is done by hand
        // below.
        View root = inflater.inflate(R.layout.bottomsheet_contact, parent, false);
        // A true flag needs a non-null parent, because addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BottomsheetContactBinding bind(@NonNull View rootView) {
        // Each lookup keeps its id so a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.contact_tlb;
            ToolbarView contactTlb = ViewBindings.findChildViewById(rootView, id);
            if (contactTlb == null) {
                break missingId;
            }

            id = R.id.email_btn;
            ImageView emailBtn = ViewBindings.findChildViewById(rootView, id);
            if (emailBtn == null) {
                break missingId;
            }

            id = R.id.instagram_btn;
            ImageView instagramBtn = ViewBindings.findChildViewById(rootView, id);
            if (instagramBtn == null) {
                break missingId;
            }

            id = R.id.telegram_btn;
            ImageView telegramBtn = ViewBindings.findChildViewById(rootView, id);
            if (telegramBtn == null) {
                break missingId;
            }

            id = R.id.website_btn;
            ImageView websiteBtn = ViewBindings.findChildViewById(rootView, id);
            if (websiteBtn == null) {
                break missingId;
            }

            // The layout root must be a LinearLayout, or this cast throws ClassCastException.
            return new BottomsheetContactBinding((LinearLayout) rootView, contactTlb, emailBtn,
                    instagramBtn, telegramBtn, websiteBtn);
        }
        // id still holds the first failed lookup in the order above, so if both contact_tlb and
        // email_btn are missing, only contact_tlb is named. getResourceName gives the full
        // package:type/name form.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
