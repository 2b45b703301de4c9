/*
 * Inflates or wraps the activity_check_enter layout and keeps typed references to its two editable
 * box fields, two text labels, a confirm button and a plain View. The inflate overloads delegate
 * to bind, which looks up all six children by id. It returns a holder only when every one is
 * present and otherwise throws with the first missing id. The root must be a LinearLayoutCompat,
 * since bind casts it.
 */
package com.brarimex.cargo.truck.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

import com.brarimex.cargo.core.uix.UIEditText;
import com.brarimex.cargo.core.uix.UIRoundButton;
import com.brarimex.cargo.core.uix.UITextView;
import com.brarimex.cargo.truck.R;

public final class ActivityCheckEnterBinding implements ViewBinding {
  @NonNull
  private final LinearLayoutCompat rootView;

  @NonNull
  public final UIEditText boxNumView;

  @NonNull
  public final UIEditText boxTareView;

  @NonNull
  public final UITextView boxView;

  @NonNull
  public final UIRoundButton btnOk;

  @NonNull
  public final UITextView marineView;

  /**
   * Typed only as View, so the layout may use any widget class under this id without breaking
   * bind.
   */
  @NonNull
  public final View view;

  private ActivityCheckEnterBinding(@NonNull LinearLayoutCompat rootView,
      @NonNull UIEditText boxNumView, @NonNull UIEditText boxTareView, @NonNull UITextView boxView,
      @NonNull UIRoundButton btnOk, @NonNull UITextView marineView, @NonNull View view) {
    this.rootView = rootView;
    this.boxNumView = boxNumView;
    this.boxTareView = boxTareView;
    this.boxView = boxView;
    this.btnOk = btnOk;
    this.marineView = marineView;
    this.view = view;
  }

  /**
   * Returns the concrete LinearLayoutCompat root instead of the View declared by ViewBinding.
   */
  @Override
  @NonNull
  public LinearLayoutCompat getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCheckEnterBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form passes no parent, so the root's layout_* attributes are ignored and
    // the view is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCheckEnterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached; when attachToParent is true the view is added by hand afterwards,
    // and a null parent in that case fails.
    View root = inflater.inflate(R.layout.activity_check_enter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityCheckEnterBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The id variable is overwritten before every lookup. After a break it therefore holds the
    // failing id. Lookups run in the order boxNumView, boxTareView, boxView, btnOk, marineView,
    // view, so that order decides which id is reported when several are absent.
    missingId: {
      id = R.id.boxNumView;
      UIEditText boxNumView = rootView.findViewById(id);
      if (boxNumView == null) {
        break missingId;
      }

      id = R.id.boxTareView;
      UIEditText boxTareView = rootView.findViewById(id);
      if (boxTareView == null) {
        break missingId;
      }

      id = R.id.boxView;
      UITextView boxView = rootView.findViewById(id);
      if (boxView == null) {
        break missingId;
      }

      id = R.id.btnOk;
      UIRoundButton btnOk = rootView.findViewById(id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.marineView;
      UITextView marineView = rootView.findViewById(id);
      if (marineView == null) {
        break missingId;
      }

      id = R.id.view;
      // No cast applies here, so any view found with this id is accepted.
      View view = rootView.findViewById(id);
      if (view == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the layout's top element is not a
      // LinearLayoutCompat.
      return new ActivityCheckEnterBinding((LinearLayoutCompat) rootView, boxNumView, boxTareView,
          boxView, btnOk, marineView, view);
    }
    // Converts the numeric id to its resource name for a readable exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
