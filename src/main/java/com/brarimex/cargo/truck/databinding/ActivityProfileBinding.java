/*
 * Binds the activity_profile layout, the largest here: an avatar label and circular avatar, a
 * round OK button, a CardView, a FrameLayout, name and phone text views and a title bar, under a
 * ConstraintLayout root. Inflate creates the tree and bind fills one final field per child. Bind
 * checks the eight children in field order and stops at the first one that is absent. It then
 * throws with that ID's name, so a binding exists only when all eight were found.
 */
package com.brarimex.cargo.truck.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brarimex.cargo.core.uix.UIRoundButton;
import com.brarimex.cargo.core.uix.UISimpleTitleBar;
import com.brarimex.cargo.core.uix.UITextView;
import com.brarimex.cargo.truck.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class ActivityProfileBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final UITextView avatarLabelView;

  @NonNull
  public final CircleImageView avatarView;

  @NonNull
  public final UIRoundButton btnOk;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final FrameLayout fl;

  @NonNull
  public final UITextView nameView;

  @NonNull
  public final UITextView phoneView;

  @NonNull
  public final UISimpleTitleBar titleBarView;

  private ActivityProfileBinding(@NonNull ConstraintLayout rootView,
      @NonNull UITextView avatarLabelView, @NonNull CircleImageView avatarView,
      @NonNull UIRoundButton btnOk, @NonNull CardView cardView, @NonNull FrameLayout fl,
      @NonNull UITextView nameView, @NonNull UITextView phoneView,
      @NonNull UISimpleTitleBar titleBarView) {
    this.rootView = rootView;
    this.avatarLabelView = avatarLabelView;
    this.avatarView = avatarView;
    this.btnOk = btnOk;
    this.cardView = cardView;
    this.fl = fl;
    this.nameView = nameView;
    this.phoneView = phoneView;
    this.titleBarView = titleBarView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root keeps default layout params and stays unattached until the
    // caller places it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false; parent here affects only the layout params the inflater
    // gives the root.
    View root = inflater.inflate(R.layout.activity_profile, parent, false);
    // Attaching happens only on request, and requesting it with a null parent throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityProfileBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: each failed lookup breaks out with id already set, so the code after the
    // block knows which child was missing.
    missingId: {
      // Order matters only for the error: worked case, if cardView is missing, the avatar label,
      // avatar and OK button are found first, id is R.id.cardView at the break, and the later
      // views are not searched.
      id = R.id.avatarLabelView;
      UITextView avatarLabelView = rootView.findViewById(id);
      if (avatarLabelView == null) {
        break missingId;
      }

      id = R.id.avatarView;
      CircleImageView avatarView = rootView.findViewById(id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.btnOk;
      UIRoundButton btnOk = rootView.findViewById(id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.cardView;
      CardView cardView = rootView.findViewById(id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.fl;
      FrameLayout fl = rootView.findViewById(id);
      if (fl == null) {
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

      id = R.id.titleBarView;
      UISimpleTitleBar titleBarView = rootView.findViewById(id);
      if (titleBarView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or the cast throws ClassCastException.
      return new ActivityProfileBinding((ConstraintLayout) rootView, avatarLabelView, avatarView,
          btnOk, cardView, fl, nameView, phoneView, titleBarView);
    }
    // Converts the numeric id into its resource name so the message names the absent child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
