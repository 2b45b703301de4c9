/*
 * Binds the route planning layout to its ConstraintLayout root and a single TextureMapView, which
 * bind finds under R.id.amap_view after inflate builds the tree from
 * R.layout.fragment_route_planning.
 */
package com.brarimex.cargo.truck.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.amap.api.maps.TextureMapView;
import com.brarimex.cargo.truck.R;

/**
 * 路径规划
 */
public final class FragmentRoutePlanningBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Non-null once constructed, since bind throws instead of building a binding when this lookup
   * fails.
   */
  @NonNull
  public final TextureMapView amapView;

  private FragmentRoutePlanningBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextureMapView amapView) {
    this.rootView = rootView;
    this.amapView = amapView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRoutePlanningBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRoutePlanningBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_route_planning, parent, false);
    // Adding the view here rather than through the inflater keeps one path into bind whether or
    // not the view is attached; parent must be non-null in this case.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRoutePlanningBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be reported.
    int id;
    missingId: {
      id = R.id.amap_view;
      TextureMapView amapView = rootView.findViewById(id);
      if (amapView == null) {
        break missingId;
      }

      return new FragmentRoutePlanningBinding((ConstraintLayout) rootView, amapView);
    }
    // Only reached when amap_view is absent, so the message always names that ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
