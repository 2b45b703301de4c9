/*
 * Binds the dialog_contact_call layout: a circular avatar, cancel and OK round buttons, and name
 * and phone text views, held with a ConstraintLayout root. Inflate builds the tree and bind
 * resolves the five children by ID. Bind only constructs the binding after all five are found. The
 * first absent child triggers a NullPointerException naming its ID. After binding, callers fill or
 * wire the views through the public final fields.
 */
package com.brarimex.cargo.truck.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brarimex.cargo.core.uix.UIRoundButton;
import com.brarimex.cargo.core.uix.UITextView;
import com.brarimex.cargo.truck.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class DialogContactCallBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CircleImageView avatarView;

  @NonNull
  public final UIRoundButton btnCancel;

  @NonNull
  public final UIRoundButton btnOk;

  @NonNull
  public final UITextView nameView;

  @NonNull
  public final UITextView phoneView;

  private DialogContactCallBinding(@NonNull ConstraintLayout rootView,
      @NonNull CircleImageView avatarView, @NonNull UIRoundButton btnCancel,
      @NonNull UIRoundButton btnOk, @NonNull UITextView nameView, @NonNull UITextView phoneView) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.nameView = nameView;
    this.phoneView = phoneView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogContactCallBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is used, so the root is left unattached with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogContactCallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false, so a given parent only supplies layout params; adding the root
    // is left to the step below.
    View root = inflater.inflate(R.layout.dialog_contact_call, parent, false);
    // The root is appended to parent only when asked; asking with a null parent throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogContactCallBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup; a break exits here with id naming the first child that is
    // missing.
    missingId: {
      id = R.id.avatarView;
      CircleImageView avatarView = rootView.findViewById(id);
      if (avatarView == null) {
        break missingId;
      }

      // Worked case: if avatarView is present but btnCancel is not, the block breaks here, and
      // btnOk, nameView and phoneView are never searched.
      id = R.id.btnCancel;
      UIRoundButton btnCancel = rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btnOk;
      UIRoundButton btnOk = rootView.findViewById(id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.nameView;
      UITextView nameView = rootView.findViewById(id);
      if (nameView == null) {
        break missingId;
      }

      id = R.id.phoneView;
      UITextView phoneView = rootView.findViewById(id);
      if (phoneView == null) {
        break missingId;
      }

      // A ClassCastException follows if the root is not a ConstraintLayout.
      return new DialogContactCallBinding((ConstraintLayout) rootView, avatarView, btnCancel, btnOk,
          nameView, phoneView);
    }
    // The message uses the resource name of id, not its raw integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
