/*
 * Binds the dialog_telegram_notice layout, exposing its CheckBox, the LinearLayout joinChannelBtn
 * and the toolbar as typed fields. inflate creates the tree, and bind resolves each child. bind
 * throws before construction if one is absent, so a built binding never holds a null view.
 */
package com.belvetec.ang.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvetec.ang.R;

import dallevik.features.views.ToolbarView;

public final class DialogTelegramNoticeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final CheckBox dontShowCheck;
    @NonNull
    public final LinearLayout joinChannelBtn;
    @NonNull
    public final ToolbarView telegramNoticeTlb;

    /**
     * Called only from bind, with views already checked non-null.
     */
    private DialogTelegramNoticeBinding(@NonNull LinearLayout rootView, @NonNull CheckBox dontShowCheck, @NonNull LinearLayout joinChannelBtn, @NonNull ToolbarView telegramNoticeTlb) {
        this.rootView = rootView;
        this.dontShowCheck = dontShowCheck;
        this.joinChannelBtn = joinChannelBtn;
        this.telegramNoticeTlb = telegramNoticeTlb;
    }

    /**
     * The static type is LinearLayout because bind casts the root to it.
     */
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogTelegramNoticeBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflating with no parent and attachToParent false.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogTelegramNoticeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Returns the layout root because attachToRoot is false; the parent, if any, only shapes
        // the layout params.
        View root = inflater.inflate(R.layout.dialog_telegram_notice, parent, false);
        // Requires parent to be non-null when true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogTelegramNoticeBinding bind(@NonNull View rootView) {
        // Each lookup keeps its id so a missing view can be reported by name.
        int id;
        missingId: {
            id = R.id.dont_show_check;
            CheckBox dontShowCheck = ViewBindings.findChildViewById(rootView, id);
            if (dontShowCheck == null) {
                break missingId;
            }

            id = R.id.join_channel_btn;
            // joinChannelBtn is typed LinearLayout, so if the layout gives this id to another view
            // class, the generic lookup fails with ClassCastException here.
            LinearLayout joinChannelBtn = ViewBindings.findChildViewById(rootView, id);
            if (joinChannelBtn == null) {
                break missingId;
            }

            id = R.id.telegram_notice_tlb;
            ToolbarView telegramNoticeTlb = ViewBindings.findChildViewById(rootView, id);
            if (telegramNoticeTlb == null) {
                break missingId;
            }

            return new DialogTelegramNoticeBinding((LinearLayout) rootView, dontShowCheck,
                    joinChannelBtn, telegramNoticeTlb);
        }
        // Names the first id not found, in the order checkbox, join button, toolbar. For example,
        // it reports join_channel_btn when both it and telegram_notice_tlb are missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
