/*
 * Binds the activity_permission layout: a round OK button, a RecyclerView and a title bar, held
 * with a LinearLayout root. Inflate turns the layout into views and hands them to bind. Bind
 * resolves each child by ID and builds the binding only once all three are present. If any child
 * is missing, it throws a NullPointerException naming that ID.
 */
package com.brarimex.cargo.truck.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.brarimex.cargo.core.uix.UIRoundButton;
import com.brarimex.cargo.core.uix.UISimpleTitleBar;
import com.brarimex.cargo.truck.R;

public final class ActivityPermissionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final UIRoundButton btnOk;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final UISimpleTitleBar titleBarView;

  private ActivityPermissionBinding(@NonNull LinearLayout rootView, @NonNull UIRoundButton btnOk,
      @NonNull RecyclerView recyclerView, @NonNull UISimpleTitleBar titleBarView) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.recyclerView = recyclerView;
    this.titleBarView = titleBarView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPermissionBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached and without parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPermissionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches the root itself; the parent, if given, only shapes the root's
    // layout params.
    View root = inflater.inflate(R.layout.activity_permission, parent, false);
    // A null parent combined with attachToParent true throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPermissionBinding bind(@NonNull View rootView) {
    int id;
    // Assigning id before each findViewById keeps it pointing at the lookup that failed when the
    // block is left early.
    missingId: {
      id = R.id.btnOk;
      UIRoundButton btnOk = rootView.findViewById(id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.titleBarView;
      UISimpleTitleBar titleBarView = rootView.findViewById(id);
      if (titleBarView == null) {
        break missingId;
      }

      // ClassCastException results if the root passed in is not a LinearLayout.
      return new ActivityPermissionBinding((LinearLayout) rootView, btnOk, recyclerView,
          titleBarView);
    }
    // The exception text carries the full resource name of the absent view, not its numeric value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
