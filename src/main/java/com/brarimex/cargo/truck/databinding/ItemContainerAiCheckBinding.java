/*
 * Binds R.layout.item_container_ai_check, a LinearLayoutCompat root holding an ImageView, a
 * UIImageView and a UITextView. inflate builds the tree and hands its root to bind; bind finds the
 * three children by id, throws naming the first absent one, and otherwise builds the binding.
 */
package com.brarimex.cargo.truck.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.brarimex.cargo.core.uix.UIImageView;
import com.brarimex.cargo.core.uix.UITextView;
import com.brarimex.cargo.truck.R;

public final class ItemContainerAiCheckBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final ImageView finishedView;

  @NonNull
  public final UIImageView image;

  @NonNull
  public final UITextView text;

  private ItemContainerAiCheckBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull ImageView finishedView, @NonNull UIImageView image, @NonNull UITextView text) {
    this.rootView = rootView;
    this.finishedView = finishedView;
    this.image = image;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemContainerAiCheckBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemContainerAiCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent even with attach false lets the root's layout_width and layout_height
    // become its LayoutParams; the one-argument inflate passes null, so they are not applied
    // there.
    View root = inflater.inflate(R.layout.item_container_ai_check, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemContainerAiCheckBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.finishedView;
      ImageView finishedView = rootView.findViewById(id);
      if (finishedView == null) {
        break missingId;
      }

      // The ids image and text are also used by ItemPermissionBinding; findViewById searches only
      // under rootView, so the same id in another layout does not clash.
      id = R.id.image;
      UIImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.text;
      UITextView text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      // Needs the root to be a LinearLayoutCompat, or the cast throws ClassCastException.
      return new ItemContainerAiCheckBinding((LinearLayoutCompat) rootView, finishedView, image,
          text);
    }
    // Reached only from a break, so id is the id of the lookup that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
