/*
 * Binds the activity_task_detail layout: a content FrameLayout and a title bar, held with a
 * ConstraintLayout root. Inflate creates the tree and bind resolves both children by ID. Bind
 * constructs the binding only when both children exist and otherwise throws with the missing ID's
 * name.
 */
package com.brarimex.cargo.truck.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brarimex.cargo.core.uix.UISimpleTitleBar;
import com.brarimex.cargo.truck.R;

public final class ActivityTaskDetailBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final UISimpleTitleBar titleBarView;

  private ActivityTaskDetailBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout content, @NonNull UISimpleTitleBar titleBarView) {
    this.rootView = rootView;
    this.content = content;
    this.titleBarView = titleBarView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTaskDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is neither attached nor given container layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTaskDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when present, informs layout params only; it never attaches the root during
    // inflation.
    View root = inflater.inflate(R.layout.activity_task_detail, parent, false);
    // With attachToParent true and a null parent, addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTaskDetailBinding bind(@NonNull View rootView) {
    int id;
    // If content is absent, id stays R.id.content and titleBarView is never searched; if only the
    // title bar is absent, id is R.id.titleBarView.
    missingId: {
      id = R.id.content;
      FrameLayout content = rootView.findViewById(id);
      if (content == null) {
        break missingId;
      }

      id = R.id.titleBarView;
      UISimpleTitleBar titleBarView = rootView.findViewById(id);
      if (titleBarView == null) {
        break missingId;
      }

      // Throws ClassCastException unless the root is a ConstraintLayout.
      return new ActivityTaskDetailBinding((ConstraintLayout) rootView, content, titleBarView);
    }
    // Turns id into its package:id/entry name so the error shows which child is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
