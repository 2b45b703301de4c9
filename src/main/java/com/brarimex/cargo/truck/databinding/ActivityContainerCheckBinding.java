/*
 * Inflates or wraps the activity_container_check layout and keeps typed references to a confirm
 * button, an error card, a RecyclerView and a tip label. The inflate overloads pass the new view
 * to bind. Bind finds each of the four children by id and returns a fully populated holder, or
 * throws naming the first one absent. The root is cast to LinearLayoutCompat, so the layout's top
 * element must be one.
 */
package com.brarimex.cargo.truck.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.brarimex.cargo.core.uix.UIRoundButton;
import com.brarimex.cargo.core.uix.UITextView;
import com.brarimex.cargo.truck.R;

public final class ActivityContainerCheckBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final UIRoundButton btnOk;

  @NonNull
  public final CardView errorView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final UITextView tipView;

  private ActivityContainerCheckBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull UIRoundButton btnOk, @NonNull CardView errorView,
      @NonNull RecyclerView recyclerView, @NonNull UITextView tipView) {
    this.rootView = rootView;
    this.btnOk = btnOk;
    this.errorView = errorView;
    this.recyclerView = recyclerView;
    this.tipView = tipView;
  }

  /**
   * Covariant override: callers get the LinearLayoutCompat root without casting the ViewBinding
   * result.
   */
  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityContainerCheckBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so layout params on the root element are not applied and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityContainerCheckBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation is always detached; the optional addView below requires a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_container_check, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityContainerCheckBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup first records its id, so a break leaves id pointing at the missing view. The
    // search order is btnOk, errorView, recyclerView, tipView, and only the first gap is reported.
    missingId: {
      id = R.id.btnOk;
      UIRoundButton btnOk = rootView.findViewById(id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.errorView;
      CardView errorView = rootView.findViewById(id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      // The implicit cast means a widget of another class under recyclerView throws
      // ClassCastException here rather than returning null.
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tipView;
      UITextView tipView = rootView.findViewById(id);
      if (tipView == null) {
        break missingId;
      }

      return new ActivityContainerCheckBinding((LinearLayoutCompat) rootView, btnOk, errorView,
          recyclerView, tipView);
    }
    // Builds the exception text from the resource name of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
