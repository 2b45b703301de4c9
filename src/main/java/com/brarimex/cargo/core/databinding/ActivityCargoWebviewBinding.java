/*
 * View binding for the activity_cargo_webview layout. inflate reads the layout, and bind finds the
 * load indicator, the title bar and the web container by ID and keeps them as final fields. bind
 * needs all three views and a LinearLayout root. If an ID is missing, it fails at once and names
 * that resource in the message.
 */
package com.brarimex.cargo.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.brarimex.cargo.core.R;
import com.brarimex.cargo.core.uix.UISimpleTitleBar;
import com.brarimex.cargo.core.uix.webview.widget.WebLoadIndicator;

/**
 * Holds typed references to the views of the activity_cargo_webview layout.
 */
public final class ActivityCargoWebviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final WebLoadIndicator indicatorView;

  @NonNull
  public final UISimpleTitleBar titleBarView;

  @NonNull
  public final FrameLayout webLayout;

  private ActivityCargoWebviewBinding(@NonNull LinearLayout rootView,
      @NonNull WebLoadIndicator indicatorView, @NonNull UISimpleTitleBar titleBarView,
      @NonNull FrameLayout webLayout) {
    this.rootView = rootView;
    this.indicatorView = indicatorView;
    this.titleBarView = titleBarView;
    this.webLayout = webLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCargoWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCargoWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is always inflated unattached and added by hand, so when a parent is given the root
    // still gets its layout params from it.
    View root = inflater.inflate(R.layout.activity_cargo_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCargoWebviewBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID before searching, so breaking out of the labelled block leaves id
    // naming the first view that was not found.
    missingId: {
      id = R.id.indicatorView;
      WebLoadIndicator indicatorView = rootView.findViewById(id);
      if (indicatorView == null) {
        break missingId;
      }

      id = R.id.titleBarView;
      UISimpleTitleBar titleBarView = rootView.findViewById(id);
      if (titleBarView == null) {
        break missingId;
      }

      id = R.id.webLayout;
      FrameLayout webLayout = rootView.findViewById(id);
      if (webLayout == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a LinearLayout; any other root type throws
      // ClassCastException.
      return new ActivityCargoWebviewBinding((LinearLayout) rootView, indicatorView, titleBarView,
          webLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
