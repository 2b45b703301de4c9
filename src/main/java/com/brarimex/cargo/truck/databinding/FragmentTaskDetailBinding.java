/*
 * Wraps the inflated task-detail view tree and keeps a typed reference to each required child
 * view, so callers can read and update them without their own lookups. An instance comes from
 * inflate, which inflates R.layout.fragment_task_detail and passes the root to bind, or from bind
 * directly for a tree inflated elsewhere. bind looks up the children one by one under the root,
 * throws at the first one that is absent, and otherwise hands every found view to the private
 * constructor. The fields are final, so an instance keeps pointing at the same views for its whole
 * life.
 */
package com.brarimex.cargo.truck.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;

import com.brarimex.cargo.core.uix.UILinearLayout;
import com.brarimex.cargo.core.uix.UIRoundButton;
import com.brarimex.cargo.core.uix.UITextView;
import com.brarimex.cargo.truck.R;

import de.hdodenhof.circleimageview.CircleImageView;

public final class FragmentTaskDetailBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, whose return type narrows ViewBinding's View to
   * NestedScrollView so callers get scroll methods without a cast.
   */
  @NonNull
  private final NestedScrollView rootView;

  /**
   * The public fields from here on are set once by the constructor, and bind calls it only after
   * every lookup returned a view, so none of them is null on any instance.
   */
  @NonNull
  public final CircleImageView avatarView;

  @NonNull
  public final UITextView btnMore;

  @NonNull
  public final UIRoundButton btnStart;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final CardView cardView1;

  @NonNull
  public final UITextView companyView;

  @NonNull
  public final UITextView contactView;

  @NonNull
  public final TextView emptyTextView;

  @NonNull
  public final LinearLayout emptyView;

  @NonNull
  public final UITextView finishTimeView;

  @NonNull
  public final UITextView fromLocationView;

  @NonNull
  public final UITextView fromTimeView;

  @NonNull
  public final UITextView goodsWeightView;

  @NonNull
  public final View line;

  @NonNull
  public final UILinearLayout ll;

  @NonNull
  public final LinearLayout llFlow;

  @NonNull
  public final LinearLayoutCompat llMore;

  @NonNull
  public final UITextView nameView;

  @NonNull
  public final UITextView orderContainerLabel;

  @NonNull
  public final UITextView orderContainerView;

  @NonNull
  public final UITextView orderIdLabel;

  @NonNull
  public final UITextView orderIdView;

  @NonNull
  public final UITextView orderPropLabel;

  @NonNull
  public final UITextView orderPropView;

  @NonNull
  public final UITextView orderStoreLabel;

  @NonNull
  public final UITextView orderStoreView;

  @NonNull
  public final UITextView orderTimeView;

  @NonNull
  public final ImageView point1;

  @NonNull
  public final ImageView point2;

  @NonNull
  public final ProgressBar progressView;

  @NonNull
  public final UITextView toLocationView;

  @NonNull
  public final UITextView toTimeView;

  @NonNull
  public final LinearLayout transportProgressLayout;

  /**
   * Private so that bind is the only way to build an instance, which ties each field's non-null
   * promise to bind's checks. Many parameters share the type UITextView, so a reordered argument
   * list in bind would still compile and bind the wrong views; the order there must match this
   * list.
   */
  private FragmentTaskDetailBinding(@NonNull NestedScrollView rootView,
      @NonNull CircleImageView avatarView, @NonNull UITextView btnMore,
      @NonNull UIRoundButton btnStart, @NonNull CardView cardView, @NonNull CardView cardView1,
      @NonNull UITextView companyView, @NonNull UITextView contactView,
      @NonNull TextView emptyTextView, @NonNull LinearLayout emptyView,
      @NonNull UITextView finishTimeView, @NonNull UITextView fromLocationView,
      @NonNull UITextView fromTimeView, @NonNull UITextView goodsWeightView, @NonNull View line,
      @NonNull UILinearLayout ll, @NonNull LinearLayout llFlow,
      @NonNull LinearLayoutCompat llMore, @NonNull UITextView nameView,
      @NonNull UITextView orderContainerLabel, @NonNull UITextView orderContainerView,
      @NonNull UITextView orderIdLabel, @NonNull UITextView orderIdView,
      @NonNull UITextView orderPropLabel, @NonNull UITextView orderPropView,
      @NonNull UITextView orderStoreLabel, @NonNull UITextView orderStoreView,
      @NonNull UITextView orderTimeView, @NonNull ImageView point1, @NonNull ImageView point2,
      @NonNull ProgressBar progressView, @NonNull UITextView toLocationView,
      @NonNull UITextView toTimeView, @NonNull LinearLayout transportProgressLayout) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.btnMore = btnMore;
    this.btnStart = btnStart;
    this.cardView = cardView;
    this.cardView1 = cardView1;
    this.companyView = companyView;
    this.contactView = contactView;
    this.emptyTextView = emptyTextView;
    this.emptyView = emptyView;
    this.finishTimeView = finishTimeView;
    this.fromLocationView = fromLocationView;
    this.fromTimeView = fromTimeView;
    this.goodsWeightView = goodsWeightView;
    this.line = line;
    this.ll = ll;
    this.llFlow = llFlow;
    this.llMore = llMore;
    this.nameView = nameView;
    this.orderContainerLabel = orderContainerLabel;
    this.orderContainerView = orderContainerView;
    this.orderIdLabel = orderIdLabel;
    this.orderIdView = orderIdView;
    this.orderPropLabel = orderPropLabel;
    this.orderPropView = orderPropView;
    this.orderStoreLabel = orderStoreLabel;
    this.orderStoreView = orderStoreView;
    this.orderTimeView = orderTimeView;
    this.point1 = point1;
    this.point2 = point2;
    this.progressView = progressView;
    this.toLocationView = toLocationView;
    this.toTimeView = toTimeView;
    this.transportProgressLayout = transportProgressLayout;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTaskDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because the root is added with
   * parent.addView.
   */
  @NonNull
  public static FragmentTaskDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here: the parent is still passed so LayoutInflater can build
    // LayoutParams from the root's layout_* attributes, while false makes inflate return the
    // layout's own root instead of the parent, which is the view bind must search and cast.
    View root = inflater.inflate(R.layout.fragment_task_detail, parent, false);
    if (attachToParent) {
      // Adding after inflation keeps the LayoutParams already built from the parent, giving the
      // same result as attaching during inflation.
      parent.addView(root);
    }
    // bind runs after any attaching, so if it throws for a missing view, the root has already been
    // added to parent.
    return bind(root);
  }

  /**
   * Accepts any view whose subtree holds the required ids, but the view passed in must itself be a
   * NestedScrollView, or the cast at the final return throws ClassCastException after all lookups
   * have passed.
   */
  @NonNull
  public static FragmentTaskDetailBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Example: if the avatarView and btnMore lookups succeed and btnStart's fails, id holds
    // R.id.btnStart at the break, so the message names btnStart even when later views are missing
    // too; the order of the checks decides which id gets reported.
    missingId: {
      // findViewById searches rootView and all its descendants, so the view may sit at any depth
      // under the root.
      id = R.id.avatarView;
      // The type is inferred from the local variable, so a view with this id but of another class
      // throws ClassCastException at this assignment instead of breaking out to the missing-id
      // message.
      CircleImageView avatarView = rootView.findViewById(id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.btnMore;
      UITextView btnMore = rootView.findViewById(id);
      if (btnMore == null) {
        break missingId;
      }

      id = R.id.btnStart;
      UIRoundButton btnStart = rootView.findViewById(id);
      if (btnStart == null) {
        break missingId;
      }

      id = R.id.cardView;
      CardView cardView = rootView.findViewById(id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.cardView1;
      CardView cardView1 = rootView.findViewById(id);
      if (cardView1 == null) {
        break missingId;
      }

      id = R.id.companyView;
      UITextView companyView = rootView.findViewById(id);
      if (companyView == null) {
        break missingId;
      }

      id = R.id.contactView;
      UITextView contactView = rootView.findViewById(id);
      if (contactView == null) {
        break missingId;
      }

      id = R.id.emptyTextView;
      TextView emptyTextView = rootView.findViewById(id);
      if (emptyTextView == null) {
        break missingId;
      }

      id = R.id.emptyView;
      LinearLayout emptyView = rootView.findViewById(id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.finishTimeView;
      UITextView finishTimeView = rootView.findViewById(id);
      if (finishTimeView == null) {
        break missingId;
      }

      id = R.id.fromLocationView;
      UITextView fromLocationView = rootView.findViewById(id);
      if (fromLocationView == null) {
        break missingId;
      }

      id = R.id.fromTimeView;
      UITextView fromTimeView = rootView.findViewById(id);
      if (fromTimeView == null) {
        break missingId;
      }

      id = R.id.goodsWeightView;
      UITextView goodsWeightView = rootView.findViewById(id);
      if (goodsWeightView == null) {
        break missingId;
      }

      // Declared only as View, so a view of any class with this id passes the check.
      id = R.id.line;
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.ll;
      UILinearLayout ll = rootView.findViewById(id);
      if (ll == null) {
        break missingId;
      }

      // The ids ll_flow and ll_more map to the fields llFlow and llMore; renaming an id in the
      // layout means changing the matching R.id reference here as well.
      id = R.id.ll_flow;
      LinearLayout llFlow = rootView.findViewById(id);
      if (llFlow == null) {
        break missingId;
      }

      id = R.id.ll_more;
      LinearLayoutCompat llMore = rootView.findViewById(id);
      if (llMore == null) {
        break missingId;
      }

      id = R.id.nameView;
      UITextView nameView = rootView.findViewById(id);
      if (nameView == null) {
        break missingId;
      }

      id = R.id.orderContainerLabel;
      UITextView orderContainerLabel = rootView.findViewById(id);
      if (orderContainerLabel == null) {
        break missingId;
      }

      id = R.id.orderContainerView;
      UITextView orderContainerView = rootView.findViewById(id);
      if (orderContainerView == null) {
        break missingId;
      }

      id = R.id.orderIdLabel;
      UITextView orderIdLabel = rootView.findViewById(id);
      if (orderIdLabel == null) {
        break missingId;
      }

      id = R.id.orderIdView;
      UITextView orderIdView = rootView.findViewById(id);
      if (orderIdView == null) {
        break missingId;
      }

      id = R.id.orderPropLabel;
      UITextView orderPropLabel = rootView.findViewById(id);
      if (orderPropLabel == null) {
        break missingId;
      }

      id = R.id.orderPropView;
      UITextView orderPropView = rootView.findViewById(id);
      if (orderPropView == null) {
        break missingId;
      }

      id = R.id.orderStoreLabel;
      UITextView orderStoreLabel = rootView.findViewById(id);
      if (orderStoreLabel == null) {
        break missingId;
      }

      id = R.id.orderStoreView;
      UITextView orderStoreView = rootView.findViewById(id);
      if (orderStoreView == null) {
        break missingId;
      }

      id = R.id.orderTimeView;
      UITextView orderTimeView = rootView.findViewById(id);
      if (orderTimeView == null) {
        break missingId;
      }

      id = R.id.point1;
      ImageView point1 = rootView.findViewById(id);
      if (point1 == null) {
        break missingId;
      }

      id = R.id.point2;
      ImageView point2 = rootView.findViewById(id);
      if (point2 == null) {
        break missingId;
      }

      id = R.id.progressView;
      ProgressBar progressView = rootView.findViewById(id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.toLocationView;
      UITextView toLocationView = rootView.findViewById(id);
      if (toLocationView == null) {
        break missingId;
      }

      id = R.id.toTimeView;
      UITextView toTimeView = rootView.findViewById(id);
      if (toTimeView == null) {
        break missingId;
      }

      id = R.id.transportProgressLayout;
      LinearLayout transportProgressLayout = rootView.findViewById(id);
      if (transportProgressLayout == null) {
        break missingId;
      }

      // Every local passed here was checked non-null above, which is what lets the fields be
      // declared @NonNull.
      return new FragmentTaskDetailBinding((NestedScrollView) rootView, avatarView, btnMore,
          btnStart, cardView, cardView1, companyView, contactView, emptyTextView, emptyView,
          finishTimeView, fromLocationView, fromTimeView, goodsWeightView, line, ll, llFlow, llMore,
          nameView, orderContainerLabel, orderContainerView, orderIdLabel, orderIdView,
          orderPropLabel, orderPropView, orderStoreLabel, orderStoreView, orderTimeView, point1,
          point2, progressView, toLocationView, toTimeView, transportProgressLayout);
    }
    // getResourceName turns the int id into the package:type/entry form, for example one ending in
    // id/btnStart, so the message shows a readable name instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here instead of returning null keeps bind's @NonNull return promise; a caller that
    // may meet an incomplete layout has to catch this exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
