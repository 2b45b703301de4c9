/*
 * Binds the navigation layout to typed fields for its RelativeLayout root, a TextureMapView, the
 * NextTurnTipView, DriveWayLinear, TrafficProgressBar and ZoomInIntersectionView widgets, a
 * LinearLayout, a nested RelativeLayout and two TextViews. inflate builds the tree from
 * R.layout.fragment_route_navi and hands it to bind, which finds all nine children by ID in one
 * pass. A binding exists only if every one of them was found, so callers can use its fields
 * without null checks.
 */
package com.brarimex.cargo.truck.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.amap.api.maps.TextureMapView;
import com.brarimex.cargo.truck.R;
import com.brarimex.cargo.truck.ui.maps.customer.DriveWayLinear;
import com.brarimex.cargo.truck.ui.maps.customer.NextTurnTipView;
import com.brarimex.cargo.truck.ui.maps.customer.TrafficProgressBar;
import com.brarimex.cargo.truck.ui.maps.customer.ZoomInIntersectionView;

/**
 * 导航
 */
public final class FragmentRouteNaviBinding implements ViewBinding {
  /**
   * Returned by getRoot with its concrete type, so callers need no cast; it is the same object
   * that was passed to bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final NextTurnTipView iconNextTurnTip;

  @NonNull
  public final DriveWayLinear myDriveWayView;

  @NonNull
  public final TrafficProgressBar myTrafficBar;

  @NonNull
  public final ZoomInIntersectionView myZoomInIntersectionView;

  @NonNull
  public final LinearLayout naviSdkAutonaviPortLeftwidget;

  @NonNull
  public final RelativeLayout naviTopView;

  @NonNull
  public final TextureMapView naviView;

  @NonNull
  public final TextView textNextRoadDistance;

  @NonNull
  public final TextView textNextRoadName;

  /**
   * Private, so the only way in is bind; the argument order here must match the call at the end of
   * bind, because several parameters share a type and a swap would still compile.
   */
  private FragmentRouteNaviBinding(@NonNull RelativeLayout rootView,
      @NonNull NextTurnTipView iconNextTurnTip, @NonNull DriveWayLinear myDriveWayView,
      @NonNull TrafficProgressBar myTrafficBar,
      @NonNull ZoomInIntersectionView myZoomInIntersectionView,
      @NonNull LinearLayout naviSdkAutonaviPortLeftwidget, @NonNull RelativeLayout naviTopView,
      @NonNull TextureMapView naviView, @NonNull TextView textNextRoadDistance,
      @NonNull TextView textNextRoadName) {
    this.rootView = rootView;
    this.iconNextTurnTip = iconNextTurnTip;
    this.myDriveWayView = myDriveWayView;
    this.myTrafficBar = myTrafficBar;
    this.myZoomInIntersectionView = myZoomInIntersectionView;
    this.naviSdkAutonaviPortLeftwidget = naviSdkAutonaviPortLeftwidget;
    this.naviTopView = naviTopView;
    this.naviView = naviView;
    this.textNextRoadDistance = textNextRoadDistance;
    this.textNextRoadName = textNextRoadName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRouteNaviBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRouteNaviBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, and the view is added afterwards, so parent only
    // shapes the root's layout params unless attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_route_navi, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRouteNaviBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be reported.
    int id;
    // Each step stores the ID before its lookup, so a break leaves id naming the view that failed;
    // checks run top to bottom, so the first absent view in this order is the one reported.
    missingId: {
      id = R.id.icon_next_turn_tip;
      NextTurnTipView iconNextTurnTip = rootView.findViewById(id);
      if (iconNextTurnTip == null) {
        break missingId;
      }

      id = R.id.myDriveWayView;
      DriveWayLinear myDriveWayView = rootView.findViewById(id);
      if (myDriveWayView == null) {
        break missingId;
      }

      id = R.id.myTrafficBar;
      TrafficProgressBar myTrafficBar = rootView.findViewById(id);
      if (myTrafficBar == null) {
        break missingId;
      }

      id = R.id.myZoomInIntersectionView;
      ZoomInIntersectionView myZoomInIntersectionView = rootView.findViewById(id);
      if (myZoomInIntersectionView == null) {
        break missingId;
      }

      id = R.id.navi_sdk_autonavi_port_leftwidget;
      LinearLayout naviSdkAutonaviPortLeftwidget = rootView.findViewById(id);
      if (naviSdkAutonaviPortLeftwidget == null) {
        break missingId;
      }

      id = R.id.navi_top_view;
      RelativeLayout naviTopView = rootView.findViewById(id);
      if (naviTopView == null) {
        break missingId;
      }

      id = R.id.navi_view;
      TextureMapView naviView = rootView.findViewById(id);
      if (naviView == null) {
        break missingId;
      }

      id = R.id.text_next_road_distance;
      TextView textNextRoadDistance = rootView.findViewById(id);
      if (textNextRoadDistance == null) {
        break missingId;
      }

      id = R.id.text_next_road_name;
      // Last of the nine lookups; only when this one is non-null does control reach the return,
      // which skips the throw after the block.
      TextView textNextRoadName = rootView.findViewById(id);
      if (textNextRoadName == null) {
        break missingId;
      }

      return new FragmentRouteNaviBinding((RelativeLayout) rootView, iconNextTurnTip, myDriveWayView,
          myTrafficBar, myZoomInIntersectionView, naviSdkAutonaviPortLeftwidget, naviTopView,
          naviView, textNextRoadDistance, textNextRoadName);
    }
    // If navi_view were missing, the message would be the prefix followed by a name ending in
    // id/navi_view, so the layout mismatch can be found from the exception alone.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
