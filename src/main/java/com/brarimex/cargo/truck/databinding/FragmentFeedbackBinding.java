/*
 * Binds the feedback screen layout to typed fields for its root, commit button, text input and
 * title bar. Both inflate overloads build the tree from R.layout.fragment_feedback and pass it to
 * bind, which looks each child up by ID once. A caller that already holds the tree can call bind
 * directly.
 */
package com.brarimex.cargo.truck.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.brarimex.cargo.core.uix.UIRoundButton;
import com.brarimex.cargo.core.uix.UISimpleTitleBar;
import com.brarimex.cargo.truck.R;

/**
 * 意见反馈
 */
public final class FragmentFeedbackBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final UIRoundButton btnCommit;

  @NonNull
  public final EditText inputView;

  @NonNull
  public final UISimpleTitleBar titleBarView;

  /**
   * Private, so instances come only from bind, after every view has been found non-null.
   */
  private FragmentFeedbackBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull UIRoundButton btnCommit, @NonNull EditText inputView,
      @NonNull UISimpleTitleBar titleBarView) {
    this.rootView = rootView;
    this.btnCommit = btnCommit;
    this.inputView = inputView;
    this.titleBarView = titleBarView;
  }

  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent still goes to the inflater so the root gets layout params suited to that container,
    // while attaching is done by hand below; parent is only dereferenced when attachToParent is
    // true.
    View root = inflater.inflate(R.layout.fragment_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFeedbackBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be reported.
    int id;
    // Lookups run in field order and the first null breaks to the throw, so if both btn_commit and
    // inputView are absent, only btn_commit is reported.
    missingId: {
      id = R.id.btn_commit;
      UIRoundButton btnCommit = rootView.findViewById(id);
      if (btnCommit == null) {
        break missingId;
      }

      id = R.id.inputView;
      EditText inputView = rootView.findViewById(id);
      if (inputView == null) {
        break missingId;
      }

      id = R.id.titleBarView;
      UISimpleTitleBar titleBarView = rootView.findViewById(id);
      if (titleBarView == null) {
        break missingId;
      }

      return new FragmentFeedbackBinding((LinearLayoutCompat) rootView, btnCommit, inputView,
          titleBarView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
