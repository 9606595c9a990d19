/*
 * Binds the views of the jchb_fragment_entry layout to typed fields. inflate creates the layout
 * without attaching it, adds it to the parent only when asked, and then hands the root to bind.
 * bind looks up the bottom-nav ComposeView and then the content FrameLayout by ID. The root
 * itself, cast to LinearLayout, fills both rootView and layoutJchbFragmentRoot. If a child lookup
 * finds nothing, bind stops there and throws, naming that ID.
 */
package com.torrerix.jchb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.compose.ui.platform.ComposeView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torrerix.jchb.R;

/**
 * Holds references found once at bind time, so the fields reflect the view tree as it stood when
 * bind ran.
 */
public final class JchbFragmentEntryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ComposeView composeJchbBottomNav;

  @NonNull
  public final FrameLayout layoutJchbFragmentContent;

  @NonNull
  public final LinearLayout layoutJchbFragmentRoot;

  /**
   * Private, so instances come only from bind, after it has checked that both children exist.
   */
  private JchbFragmentEntryBinding(@NonNull LinearLayout rootView,
      @NonNull ComposeView composeJchbBottomNav, @NonNull FrameLayout layoutJchbFragmentContent,
      @NonNull LinearLayout layoutJchbFragmentRoot) {
    this.rootView = rootView;
    this.composeJchbBottomNav = composeJchbBottomNav;
    this.layoutJchbFragmentContent = layoutJchbFragmentContent;
    this.layoutJchbFragmentRoot = layoutJchbFragmentRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JchbFragmentEntryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JchbFragmentEntryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the parent supply layout params, while attachment is
    // left to the explicit addView below.
    View root = inflater.inflate(R.layout.jchb_fragment_entry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JchbFragmentEntryBinding bind(@NonNull View rootView) {
    int id;
    // Labelled block: each failed lookup breaks out with id still holding the ID just searched, so
    // the error names exactly the view that is missing.
    missingId: {
      id = R.id.compose_jchb_bottom_nav;
      ComposeView composeJchbBottomNav = ViewBindings.findChildViewById(rootView, id);
      if (composeJchbBottomNav == null) {
        break missingId;
      }

      id = R.id.layout_jchb_fragment_content;
      FrameLayout layoutJchbFragmentContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutJchbFragmentContent == null) {
        break missingId;
      }

      // The root is both getRoot and layoutJchbFragmentRoot; the cast throws ClassCastException if
      // the layout's root is not a LinearLayout.
      LinearLayout layoutJchbFragmentRoot = (LinearLayout) rootView;

      return new JchbFragmentEntryBinding((LinearLayout) rootView, composeJchbBottomNav,
          layoutJchbFragmentContent, layoutJchbFragmentRoot);
    }
    // getResourceName turns the numeric id into a readable package:type/entry name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
