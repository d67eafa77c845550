/*
 * MediaController that adds a caption button and a fullscreen button. Each setter stores its value
 * and applies it right away if the button already exists. setAnchorView inflates the buttons and
 * reapplies every stored value, so setters can be called before or after attaching. attachTo hides
 * the controls, anchors them and moves them from any earlier parent to the given one. show and
 * hide also switch this view's own visibility, and hide plays a fade-out.
 */
package com.sydania.news.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.MediaController;

import com.app.resources.LayoutIds;
import com.app.resources.ViewIds;

public class PlayerControls extends MediaController {

  private View captionButton;
  private View fullscreenButton;

  /**
   * A null boxed value means the setter never ran, so setAnchorView leaves the layout's default
   * for that property alone.
   */
  private Integer captionVisibility = null;
  private Integer fullscreenVisibility = null;

  private OnClickListener captionClickListener;
  private OnClickListener fullscreenClickListener;

  private Boolean captionSelected = null;
  private Boolean fullscreenSelected = null;

  private Animation fadeOutAnimation;

  public PlayerControls(Context context) {
    super(context);
  }

  public void attachTo(View anchor, ViewGroup parent) {
    // The controls stay INVISIBLE until show() is called.
    setVisibility(View.INVISIBLE);
    setAnchorView(anchor);
    // A View can have only one parent, and addView throws IllegalStateException if it already has
    // one, so the view is detached from its old parent first.
    ViewGroup oldParent = (ViewGroup) getParent();
    if (oldParent != null) {
      oldParent.removeView(this);
    }
    parent.addView(this);
  }

  @Override
  public void setAnchorView(View view) {
    super.setAnchorView(view);
    // MediaController.setAnchorView replaces its child views, so the buttons are inflated again
    // here and every stored setting is copied onto the new instances.
    inflate(getContext(), LayoutIds.frn_caption_button, this);
    captionButton = findViewById(ViewIds.frn_caption_button);
    if (captionClickListener != null) {
      captionButton.setOnClickListener(captionClickListener);
    }
    if (captionVisibility != null) {
      captionButton.setVisibility(captionVisibility);
    }
    if (captionSelected != null) {
      captionButton.setSelected(captionSelected);
    }

    inflate(getContext(), LayoutIds.frn_fullscreen_button, this);
    fullscreenButton = findViewById(ViewIds.frn_fullscreen_button);
    if (fullscreenVisibility != null) {
      fullscreenButton.setVisibility(fullscreenVisibility);
    }
    if (fullscreenClickListener != null) {
      fullscreenButton.setOnClickListener(fullscreenClickListener);
    }
    if (fullscreenSelected != null) {
      fullscreenButton.setSelected(fullscreenSelected);
    }
  }

  public void setCaptionButtonVisible(boolean visible) {
    // A hidden caption button is INVISIBLE and keeps its space, while a hidden fullscreen button
    // is GONE and frees its space.
    captionVisibility = visible ? View.VISIBLE : View.INVISIBLE;
    if (captionButton != null) {
      captionButton.setVisibility(captionVisibility);
    }
  }

  public void setCaptionClickListener(OnClickListener listener) {
    captionClickListener = listener;
    if (captionButton != null) {
      captionButton.setOnClickListener(listener);
    }
  }

  public void setCaptionButtonSelected(boolean selected) {
    captionSelected = selected;
    if (captionButton != null) {
      captionButton.setSelected(selected);
    }
  }

  public void setFullscreenButtonVisible(boolean visible) {
    fullscreenVisibility = visible ? View.VISIBLE : View.GONE;
    if (fullscreenButton != null) {
      fullscreenButton.setVisibility(fullscreenVisibility);
    }
  }

  public void setFullscreenClickListener(OnClickListener listener) {
    fullscreenClickListener = listener;
    if (fullscreenButton != null) {
      fullscreenButton.setOnClickListener(listener);
    }
  }

  public void setFullscreenButtonSelected(boolean selected) {
    fullscreenSelected = selected;
    if (fullscreenButton != null) {
      fullscreenButton.setSelected(selected);
    }
  }

  @Override
  public void show(int timeout) {
    super.show(timeout);
    // Undoes the INVISIBLE that attachTo and hide set.
    setVisibility(View.VISIBLE);
  }

  @Override
  public void hide() {
    super.hide();
    setVisibility(View.INVISIBLE);
    // The fade-out animation is loaded once on the first hide and reused afterwards.
    if (fadeOutAnimation == null) {
      fadeOutAnimation = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out);
    }
    startAnimation(fadeOutAnimation);
  }
}
