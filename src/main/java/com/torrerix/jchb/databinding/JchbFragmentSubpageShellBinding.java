/*
 * Binds jchb_fragment_subpage_shell, a LinearLayout root holding a ComposeView top bar and a
 * FrameLayout content area. inflate creates the layout unattached, adds it to the parent only when
 * asked, and then passes it to bind. bind finds the top bar and then the content area by ID, and
 * throws naming the first one not found. Unlike the entry binding, the root is exposed only
 * through getRoot.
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
 * Fields are set once in the private constructor from views bind has already found, so none of
 * them is null afterwards.
 */
public final class JchbFragmentSubpageShellBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ComposeView composeJchbSubpageTopbar;

  @NonNull
  public final FrameLayout layoutJchbSubpageContent;

  private JchbFragmentSubpageShellBinding(@NonNull LinearLayout rootView,
      @NonNull ComposeView composeJchbSubpageTopbar,
      @NonNull FrameLayout layoutJchbSubpageContent) {
    this.rootView = rootView;
    this.composeJchbSubpageTopbar = composeJchbSubpageTopbar;
    this.layoutJchbSubpageContent = layoutJchbSubpageContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JchbFragmentSubpageShellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JchbFragmentSubpageShellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false keeps the parent's layout params, while the explicit addView
    // below decides attachment.
    View root = inflater.inflate(R.layout.jchb_fragment_subpage_shell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JchbFragmentSubpageShellBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so after a break it still names the missing view. For
    // example, if the top bar is found but the content area is not, the message names
    // layout_jchb_subpage_content.
    missingId: {
      id = R.id.compose_jchb_subpage_topbar;
      ComposeView composeJchbSubpageTopbar = ViewBindings.findChildViewById(rootView, id);
      if (composeJchbSubpageTopbar == null) {
        break missingId;
      }

      id = R.id.layout_jchb_subpage_content;
      FrameLayout layoutJchbSubpageContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutJchbSubpageContent == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      return new JchbFragmentSubpageShellBinding((LinearLayout) rootView,
          composeJchbSubpageTopbar, layoutJchbSubpageContent);
    }
    // Reached only through a break; getResourceName turns the int id into its package:type/entry
    // name for the error.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
