/*
 * Binds the item_language layout, a FrameLayout root with a Button and two TextViews, to typed
 * fields. inflate builds the tree and passes it to bind. bind searches the children by id in a
 * fixed order, throws on the first missing view, and otherwise returns a new instance holding all
 * three plus the root. No other code path constructs the class.
 */
package com.belvetec.ang.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.belvetec.ang.R;

public final class ItemLanguageBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button chooselanguageBtn;

  @NonNull
  public final TextView languageText;

  @NonNull
  public final TextView languagetitleText;

  /**
   * Private, so any instance has all three views already verified non-null by bind.
   */
  private ItemLanguageBinding(@NonNull FrameLayout rootView, @NonNull Button chooselanguageBtn,
      @NonNull TextView languageText, @NonNull TextView languagetitleText) {
    this.rootView = rootView;
    this.chooselanguageBtn = chooselanguageBtn;
    this.languageText = languageText;
    this.languagetitleText = languagetitleText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with a null parent and no attach; the root's layout params are not resolved against
    // any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns this layout's root; attaching is then done
    // with addView, which requires parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_language, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLanguageBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookup order is chooselanguage_btn, language_text, languagetitle_text. A null result breaks
    // out of the block, so if language_text is missing, the message names language_text even when
    // languagetitle_text is missing too.
    missingId: {
      id = R.id.chooselanguage_btn;
      Button chooselanguageBtn = ViewBindings.findChildViewById(rootView, id);
      if (chooselanguageBtn == null) {
        break missingId;
      }

      id = R.id.language_text;
      TextView languageText = ViewBindings.findChildViewById(rootView, id);
      if (languageText == null) {
        break missingId;
      }

      id = R.id.languagetitle_text;
      TextView languagetitleText = ViewBindings.findChildViewById(rootView, id);
      if (languagetitleText == null) {
        break missingId;
      }

      // Reached only after all three lookups succeed; the root is cast to FrameLayout without a
      // check and throws ClassCastException if the layout root is another type.
      return new ItemLanguageBinding((FrameLayout) rootView, chooselanguageBtn, languageText,
          languagetitleText);
    }
    // The failing id is converted to its resource name so the message identifies the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
