/*
 * Binds the item_menu_item layout: a LinearLayout root with a header title, a CardView frame with
 * a required text, and a second LinearLayout found by imi_cells_frame. inflate builds the tree and
 * bind finds the four children in a fixed order, keeping them in final fields. Code that already
 * holds the inflated row can call bind directly.
 */
package com.garrero.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.garrero.R;

public final class ItemMenuItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView imiHeaderTitle;

  @NonNull
  public final CardView imiRequiredFrame;

  @NonNull
  public final TextView imiRequiredText;

  @NonNull
  public final LinearLayout imiCellsFrame;

  private ItemMenuItemBinding(@NonNull LinearLayout rootView, @NonNull TextView imiHeaderTitle, @NonNull CardView imiRequiredFrame, @NonNull TextView imiRequiredText, @NonNull LinearLayout imiCellsFrame) {
    this.rootView = rootView;
    this.imiHeaderTitle = imiHeaderTitle;
    this.imiRequiredFrame = imiRequiredFrame;
    this.imiRequiredText = imiRequiredText;
    this.imiCellsFrame = imiCellsFrame;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMenuItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMenuItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated with parent's layout params but left detached. The addView below
    // attaches it only when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_menu_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMenuItemBinding bind(@NonNull View rootView) {
    int id;
    // Lookups go header title, required frame, required text, cells frame. With only the last two
    // missing, id holds R.id.imi_required_text when the block is left, so that name is reported.
    missingId: {
      id = R.id.imi_header_title;
      TextView imiHeaderTitle = rootView.findViewById(id);
      if (imiHeaderTitle == null) {
        break missingId;
      }

      id = R.id.imi_required_frame;
      CardView imiRequiredFrame = rootView.findViewById(id);
      if (imiRequiredFrame == null) {
        break missingId;
      }

      id = R.id.imi_required_text;
      TextView imiRequiredText = rootView.findViewById(id);
      if (imiRequiredText == null) {
        break missingId;
      }

      id = R.id.imi_cells_frame;
      LinearLayout imiCellsFrame = rootView.findViewById(id);
      if (imiCellsFrame == null) {
        break missingId;
      }

      // Every child has been found by this point; the root cast still requires a LinearLayout.
      return new ItemMenuItemBinding((LinearLayout) rootView, imiHeaderTitle, imiRequiredFrame, imiRequiredText, imiCellsFrame);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
