/*
 * Binds the dialog_task_flow layout: cancel and OK round buttons and a title text view, held with
 * a ConstraintLayout root. Inflate creates the tree and bind finds the three children by ID. Bind
 * builds the binding only if all three are present, and otherwise throws naming the first missing
 * one.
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

public final class DialogTaskFlowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final UIRoundButton btnCancel;

  @NonNull
  public final UIRoundButton btnOk;

  @NonNull
  public final UITextView titleView;

  private DialogTaskFlowBinding(@NonNull ConstraintLayout rootView,
      @NonNull UIRoundButton btnCancel, @NonNull UIRoundButton btnOk,
      @NonNull UITextView titleView) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTaskFlowBinding inflate(@NonNull LayoutInflater inflater) {
    // Neither attaches the root nor gives it layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTaskFlowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach; any parent passed serves only to build the root's layout
    // params.
    View root = inflater.inflate(R.layout.dialog_task_flow, parent, false);
    // Attaching is manual, so true with a null parent throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTaskFlowBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in field order; whichever fails first leaves its ID in id when the block is
    // exited.
    missingId: {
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

      id = R.id.titleView;
      UITextView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is anything other than a ConstraintLayout.
      return new DialogTaskFlowBinding((ConstraintLayout) rootView, btnCancel, btnOk, titleView);
    }
    // The error text carries the resource name of the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
