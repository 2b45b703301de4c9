/*
 * Inflates or wraps the activity_login layout and keeps typed references to its eight children.
 * These are the phone and code input boxes, the send-code and login controls, a checkbox with its
 * caption, a title and a LinearLayoutCompat container. Both inflate overloads delegate to bind,
 * which looks up each child by id. It returns a holder only when all eight resolve and otherwise
 * throws naming the first one absent. The root is cast to ConstraintLayout.
 */
package com.brarimex.cargo.truck.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.brarimex.cargo.core.uix.UICheckBox;
import com.brarimex.cargo.core.uix.UIRoundButton;
import com.brarimex.cargo.core.uix.UIRoundEditTextView;
import com.brarimex.cargo.core.uix.UITextView;
import com.brarimex.cargo.truck.R;

public final class ActivityLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final UIRoundButton btnLogin;

  /**
   * Typed as UITextView, not a button class, so the lookup for btnSendCode expects that widget
   * class in the layout.
   */
  @NonNull
  public final UITextView btnSendCode;

  @NonNull
  public final UICheckBox checkbox;

  @NonNull
  public final UITextView checkboxText;

  @NonNull
  public final UIRoundEditTextView codeView;

  /**
   * A layout container, not a widget; its children are not exposed by this holder.
   */
  @NonNull
  public final LinearLayoutCompat ll;

  @NonNull
  public final UIRoundEditTextView phoneView;

  @NonNull
  public final UITextView titleView;

  private ActivityLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull UIRoundButton btnLogin, @NonNull UITextView btnSendCode,
      @NonNull UICheckBox checkbox, @NonNull UITextView checkboxText,
      @NonNull UIRoundEditTextView codeView, @NonNull LinearLayoutCompat ll,
      @NonNull UIRoundEditTextView phoneView, @NonNull UITextView titleView) {
    this.rootView = rootView;
    this.btnLogin = btnLogin;
    this.btnSendCode = btnSendCode;
    this.checkbox = checkbox;
    this.checkboxText = checkboxText;
    this.codeView = codeView;
    this.ll = ll;
    this.phoneView = phoneView;
    this.titleView = titleView;
  }

  /**
   * Returns the ConstraintLayout root so callers avoid casting the View declared by ViewBinding.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent: the root element's layout_* values are not applied and the view is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly; addView below is used instead and needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The id is updated before every lookup, so a break leaves it on the failing view. The order
    // is btnLogin, btnSendCode, checkbox, checkbox_text, codeView, ll, phoneView, titleView. For
    // example, if both codeView and titleView were absent, only codeView would be reported.
    missingId: {
      id = R.id.btnLogin;
      UIRoundButton btnLogin = rootView.findViewById(id);
      if (btnLogin == null) {
        break missingId;
      }

      id = R.id.btnSendCode;
      UITextView btnSendCode = rootView.findViewById(id);
      if (btnSendCode == null) {
        break missingId;
      }

      id = R.id.checkbox;
      UICheckBox checkbox = rootView.findViewById(id);
      if (checkbox == null) {
        break missingId;
      }

      // The resource id uses an underscore, checkbox_text, while the field is named checkboxText.
      id = R.id.checkbox_text;
      UITextView checkboxText = rootView.findViewById(id);
      if (checkboxText == null) {
        break missingId;
      }

      id = R.id.codeView;
      UIRoundEditTextView codeView = rootView.findViewById(id);
      if (codeView == null) {
        break missingId;
      }

      id = R.id.ll;
      LinearLayoutCompat ll = rootView.findViewById(id);
      if (ll == null) {
        break missingId;
      }

      id = R.id.phoneView;
      UIRoundEditTextView phoneView = rootView.findViewById(id);
      if (phoneView == null) {
        break missingId;
      }

      id = R.id.titleView;
      UITextView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if the top element is not a ConstraintLayout.
      return new ActivityLoginBinding((ConstraintLayout) rootView, btnLogin, btnSendCode, checkbox,
          checkboxText, codeView, ll, phoneView, titleView);
    }
    // Converts the failing id to its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
