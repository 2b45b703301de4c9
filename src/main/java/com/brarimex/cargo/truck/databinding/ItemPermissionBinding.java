/*
 * Binds R.layout.item_permission, a ConstraintLayout root with a FrameLayout, a UIImageView, a
 * plain View, a SwitchCompat and two UITextViews. inflate inflates the layout, optionally attaches
 * it, and calls bind, which resolves the six children in order and throws naming the first id it
 * cannot find.
 */
package com.brarimex.cargo.truck.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brarimex.cargo.core.uix.UIImageView;
import com.brarimex.cargo.core.uix.UITextView;
import com.brarimex.cargo.truck.R;

public final class ItemPermissionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flPermission;

  @NonNull
  public final UIImageView image;

  @NonNull
  public final View line1;

  @NonNull
  public final SwitchCompat switchView;

  @NonNull
  public final UITextView text;

  @NonNull
  public final UITextView text1;

  /**
   * Private; text and text1 share the type UITextView, so swapping them in the call from bind
   * would compile and bind the wrong views, and the argument order there must follow this
   * parameter list.
   */
  private ItemPermissionBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flPermission, @NonNull UIImageView image, @NonNull View line1,
      @NonNull SwitchCompat switchView, @NonNull UITextView text, @NonNull UITextView text1) {
    this.rootView = rootView;
    this.flPermission = flPermission;
    this.image = image;
    this.line1 = line1;
    this.switchView = switchView;
    this.text = text;
    this.text1 = text1;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation and attaching are kept apart so the view returned is the layout root rather than
    // parent; a true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.item_permission, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPermissionBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // The id fl_permission becomes the field flPermission; the other ids match their field
      // names.
      id = R.id.fl_permission;
      FrameLayout flPermission = rootView.findViewById(id);
      if (flPermission == null) {
        break missingId;
      }

      id = R.id.image;
      UIImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = R.id.line1;
      // Declared only as View, so the lookup accepts a view of any class with this id.
      View line1 = rootView.findViewById(id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.switchView;
      // If the view with this id is not a SwitchCompat, this assignment throws ClassCastException
      // instead of breaking out, so the missing-id message below covers only absent ids, not wrong
      // types.
      SwitchCompat switchView = rootView.findViewById(id);
      if (switchView == null) {
        break missingId;
      }

      id = R.id.text;
      UITextView text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      id = R.id.text1;
      UITextView text1 = rootView.findViewById(id);
      if (text1 == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException.
      return new ItemPermissionBinding((ConstraintLayout) rootView, flPermission, image, line1,
          switchView, text, text1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
