/*
 * Binds the jchb_fragment_host layout, whose root FrameLayout is itself the content container. As
 * a result, layoutJchbHostContent and getRoot return the same view. inflate creates the layout
 * unattached, adds it to the parent only on request, and then calls bind, which does no child
 * lookups.
 */
package com.torrerix.jchb.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torrerix.jchb.R;

public final class JchbFragmentHostBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout layoutJchbHostContent;

  private JchbFragmentHostBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout layoutJchbHostContent) {
    this.rootView = rootView;
    this.layoutJchbHostContent = layoutJchbHostContent;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static JchbFragmentHostBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static JchbFragmentHostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.jchb_fragment_host, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static JchbFragmentHostBinding bind(@NonNull View rootView) {
    // Checked explicitly because bind has no ID lookup that would fail first on a null root; the
    // message names the parameter.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root doubles as the content container; the cast throws ClassCastException if the root is
    // not a FrameLayout.
    FrameLayout layoutJchbHostContent = (FrameLayout) rootView;

    return new JchbFragmentHostBinding((FrameLayout) rootView, layoutJchbHostContent);
  }
}
