/*
 * Binds the activity_main_task layout to typed fields. The inflate methods build the view tree and
 * pass its root to bind. Bind looks up the end and start text views, the content frame and the
 * title bar by ID, then wraps them with the LinearLayoutCompat root. Bind can also be called on
 * its own with a tree inflated elsewhere. Only bind calls the private constructor, and only after
 * every lookup succeeds, so each public field of an instance is non-null.
 */
package com.brarimex.cargo.truck.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.brarimex.cargo.core.uix.UISimpleTitleBar;
import com.brarimex.cargo.core.uix.UITextView;
import com.brarimex.cargo.truck.R;

public final class ActivityMainTaskBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final UITextView btnEnd;

  @NonNull
  public final UITextView btnStart;

  @NonNull
  public final FrameLayout content;

  @NonNull
  public final UISimpleTitleBar titleBarView;

  private ActivityMainTaskBinding(@NonNull LinearLayoutCompat rootView, @NonNull UITextView btnEnd,
      @NonNull UITextView btnStart, @NonNull FrameLayout content,
      @NonNull UISimpleTitleBar titleBarView) {
    this.rootView = rootView;
    this.btnEnd = btnEnd;
    this.btnStart = btnStart;
    this.content = content;
    this.titleBarView = titleBarView;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainTaskBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no container layout params and is not attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainTaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root; attachToRoot
    // stays false so that attaching happens below instead.
    View root = inflater.inflate(R.layout.activity_main_task, parent, false);
    // Attaching by hand means attachToParent true with a null parent throws a NullPointerException
    // at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainTaskBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves id holding the ID of the first view not found
    // in the tree.
    missingId: {
      id = R.id.btnEnd;
      UITextView btnEnd = rootView.findViewById(id);
      if (btnEnd == null) {
        break missingId;
      }

      id = R.id.btnStart;
      UITextView btnStart = rootView.findViewById(id);
      if (btnStart == null) {
        break missingId;
      }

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

      // Throws ClassCastException if the given root is not a LinearLayoutCompat.
      return new ActivityMainTaskBinding((LinearLayoutCompat) rootView, btnEnd, btnStart, content,
          titleBarView);
    }
    // The resource name has the form package:id/entry, so the message names the missing view
    // rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
