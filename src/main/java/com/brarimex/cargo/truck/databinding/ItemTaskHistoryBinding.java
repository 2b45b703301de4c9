/*
 * Binds R.layout.item_task_history, whose CardView root holds five UITextView children. inflate
 * inflates the layout, optionally adds it to the parent, and passes the root to bind, which finds
 * each child by id and builds the binding or throws naming the first id it could not find.
 */
package com.brarimex.cargo.truck.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.brarimex.cargo.core.uix.UITextView;
import com.brarimex.cargo.truck.R;

public final class ItemTaskHistoryBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final UITextView finishTimeView;

  @NonNull
  public final UITextView orderContainerView;

  @NonNull
  public final UITextView orderIdView;

  @NonNull
  public final UITextView orderPropView;

  @NonNull
  public final UITextView orderStoreView;

  /**
   * All five fields share the type UITextView, so the compiler cannot catch a reordered argument
   * list in bind; the order of the arguments in bind's return must match this one.
   */
  private ItemTaskHistoryBinding(@NonNull CardView rootView,
      @NonNull UITextView finishTimeView, @NonNull UITextView orderContainerView,
      @NonNull UITextView orderIdView, @NonNull UITextView orderPropView,
      @NonNull UITextView orderStoreView) {
    this.rootView = rootView;
    this.finishTimeView = finishTimeView;
    this.orderContainerView = orderContainerView;
    this.orderIdView = orderIdView;
    this.orderPropView = orderPropView;
    this.orderStoreView = orderStoreView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTaskHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTaskHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, supplies LayoutParams for the root, while false keeps the returned
    // view the card itself; a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.item_task_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTaskHistoryBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // These ids also appear in FragmentTaskDetailBinding; since each lookup searches only under
      // rootView, a task-detail screen and a history item can use the same ids without
      // interfering.
      id = R.id.finishTimeView;
      UITextView finishTimeView = rootView.findViewById(id);
      if (finishTimeView == null) {
        break missingId;
      }

      id = R.id.orderContainerView;
      UITextView orderContainerView = rootView.findViewById(id);
      if (orderContainerView == null) {
        break missingId;
      }

      id = R.id.orderIdView;
      UITextView orderIdView = rootView.findViewById(id);
      if (orderIdView == null) {
        break missingId;
      }

      id = R.id.orderPropView;
      UITextView orderPropView = rootView.findViewById(id);
      if (orderPropView == null) {
        break missingId;
      }

      id = R.id.orderStoreView;
      UITextView orderStoreView = rootView.findViewById(id);
      if (orderStoreView == null) {
        break missingId;
      }

      // Example: with all five views present and a CardView root, this returns a binding whose
      // fields point into that card; a root of any other class throws ClassCastException here.
      return new ItemTaskHistoryBinding((CardView) rootView, finishTimeView, orderContainerView,
          orderIdView, orderPropView, orderStoreView);
    }
    // id is the id from the failed lookup, so the message names the first of the five that was
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
