/*
 * View binding for the merge layout layout_simple_titlebar. inflate adds the layout's children
 * straight into parent and then binds parent itself, so getRoot returns the caller's own view
 * group. bind looks up the back button and its image, the text and image next buttons, the
 * secondary next button, the divider line and the title, in that order. It throws on the first one
 * that is absent.
 */
package com.brarimex.cargo.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.brarimex.cargo.core.R;
import com.brarimex.cargo.core.uix.UIImageButton;
import com.brarimex.cargo.core.uix.UIImageView;
import com.brarimex.cargo.core.uix.UITextView;

/**
 * Holds typed references to the views of the layout_simple_titlebar layout, a merge layout whose
 * root is the parent it was inflated into.
 */
public final class LayoutSimpleTitlebarBinding implements ViewBinding {
  /**
   * Typed as a plain View because the root is whatever container the merge layout was inflated
   * into.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final FrameLayout btnBack;

  @NonNull
  public final UIImageView btnBackImage;

  @NonNull
  public final UITextView btnNext;

  @NonNull
  public final UIImageButton btnNextImage;

  @NonNull
  public final UIImageButton btnSecondaryNext;

  @NonNull
  public final View lineView;

  @NonNull
  public final UITextView titleView;

  private LayoutSimpleTitlebarBinding(@NonNull View rootView, @NonNull FrameLayout btnBack,
      @NonNull UIImageView btnBackImage, @NonNull UITextView btnNext,
      @NonNull UIImageButton btnNextImage, @NonNull UIImageButton btnSecondaryNext,
      @NonNull View lineView, @NonNull UITextView titleView) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnBackImage = btnBackImage;
    this.btnNext = btnNext;
    this.btnNextImage = btnNextImage;
    this.btnSecondaryNext = btnSecondaryNext;
    this.lineView = lineView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutSimpleTitlebarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The two-argument inflate attaches the children to parent, which a merge layout requires
    // because it has no root of its own. There is therefore no overload without a parent or with
    // an attach flag.
    inflater.inflate(R.layout.layout_simple_titlebar, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutSimpleTitlebarBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so when a view is missing the break leaves id on that view and
    // the error names its ID.
    missingId: {
      id = R.id.btnBack;
      FrameLayout btnBack = rootView.findViewById(id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnBackImage;
      UIImageView btnBackImage = rootView.findViewById(id);
      if (btnBackImage == null) {
        break missingId;
      }

      id = R.id.btnNext;
      UITextView btnNext = rootView.findViewById(id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btnNextImage;
      UIImageButton btnNextImage = rootView.findViewById(id);
      if (btnNextImage == null) {
        break missingId;
      }

      id = R.id.btnSecondaryNext;
      UIImageButton btnSecondaryNext = rootView.findViewById(id);
      if (btnSecondaryNext == null) {
        break missingId;
      }

      id = R.id.lineView;
      View lineView = rootView.findViewById(id);
      if (lineView == null) {
        break missingId;
      }

      id = R.id.titleView;
      UITextView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      // rootView is kept uncast, unlike the bindings with a fixed root type, so any container
      // works.
      return new LayoutSimpleTitlebarBinding(rootView, btnBack, btnBackImage, btnNext,
          btnNextImage, btnSecondaryNext, lineView, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
