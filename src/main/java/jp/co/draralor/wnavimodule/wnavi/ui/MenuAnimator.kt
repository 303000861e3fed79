/*
 * Slides a bottom tab menu and a top title view in and out with 150 ms linear animations, growing
 * or shrinking a base view's bottom margin in step with the tab menu. As this is a singleton, one
 * shared flag per pair of methods makes a call return at once while an animation of that pair is
 * running. The flag is set before the animation starts and cleared in an end listener. The hide
 * methods move the view by its height, then restore its y and set it GONE.
 */
package jp.co.draralor.wnavimodule.wnavi.ui

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator

/**
 * タブメニューとその他メニューのアニメーションを行うクラス
 */
object MenuAnimator
{
  var animatingTabMenu = false

  var animatingTopMenu = false

  /**
   * タブメニューを下から表示するアニメーションを行う
   *
   * @param base 下マージンを変更するビュー
   * @param menu タブメニューのビュー
   * @param startPosition タブメニューを表示する開始Y座標
   */
  @JvmStatic
  fun show(base: View, menu: View, startPosition: Float)
  {
    if (animatingTabMenu) return
    animatingTabMenu = true
    // Measures with an AT_MOST 0 width and an UNSPECIFIED height, so the menu height is known even
    // before the menu has been laid out.
    val widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.AT_MOST)
    val heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
    menu.measure(widthSpec, heightSpec)
    val menuTabHeight = menu.measuredHeight
    // The start value reduces to startPosition and the end value to startPosition minus the
    // height, so the menu rises by its own height. With startPosition 1000 and height 120, y
    // animates from 1000 to 880.
    val animator = ObjectAnimator.ofFloat(menu, "y", menuTabHeight + (startPosition - menuTabHeight), startPosition - menuTabHeight)
    animator.interpolator = LinearInterpolator()
    animator.duration = 150

    // baseの下マージンをタブメニューの高さまで広げる
    val params = base.layoutParams as ViewGroup.MarginLayoutParams
    // Runs alongside the slide, so base gets a bottom margin equal to the menu height: 0 to 120 in
    // the example.
    val layoutAnimator = ValueAnimator.ofInt(0, menuTabHeight)
    layoutAnimator.setInterpolator(LinearInterpolator())
    layoutAnimator.setDuration(150)
    layoutAnimator.addUpdateListener(ValueAnimator.AnimatorUpdateListener { valueAnimator ->
      params.bottomMargin = (valueAnimator.animatedValue as Int)
      base.setLayoutParams(params)
    })
    val animatorSet = AnimatorSet()
    animatorSet.playTogether(layoutAnimator, animator)
    animatorSet.play(animator)
    animator.addListener(object : AnimatorListenerAdapter() {
      override fun onAnimationStart(animation: Animator) {
        menu.y = menu.y + menuTabHeight
        menu.visibility = View.VISIBLE
      }
    })
    animatorSet.addListener(object : AnimatorListenerAdapter() {
      override fun onAnimationEnd(animation: Animator) {
        // Cleared only when the whole set ends, so any show or hide called before then is ignored.
        animatingTabMenu = false
      }
    })
    animatorSet.start()
  }

  /**
   * タブメニューを下に隠すアニメーションを行う
   *
   * @param base 下マージンを変更するビュー
   * @param menu タブメニューのビュー
   */
  @JvmStatic
  fun hide(base: View, menu: View) {
    if (animatingTabMenu) return

    // baseの下マージンを0まで縮める
    animatingTabMenu = true
    val params = base.layoutParams as ViewGroup.MarginLayoutParams
    // Starts from base's current margin rather than the menu height, so whatever margin is present
    // shrinks to 0.
    val layoutAnimator = ValueAnimator.ofInt(params.bottomMargin, 0)
    layoutAnimator.interpolator = LinearInterpolator()
    layoutAnimator.duration = 150
    layoutAnimator.addUpdateListener {
      params.bottomMargin = (it.animatedValue as Int)
      base.layoutParams = params
    }
    // Uses the laid-out height, unlike show, which measures; the menu moves down by this amount.
    val menuMoveTabHeight = menu.height
    val animator = ObjectAnimator.ofFloat(menu, "y", menu.y + menuMoveTabHeight)
    animator.interpolator = LinearInterpolator()
    animator.duration = 150
    animator.addListener(object : AnimatorListenerAdapter() {
      override fun onAnimationEnd(animation: Animator) {
        // Restores y after the slide, so the view keeps its original position while GONE.
        menu.y = menu.y - menuMoveTabHeight
        menu.visibility = View.GONE
      }
    })
    val animatorSet = AnimatorSet()
    animatorSet.playTogether(layoutAnimator, animator)
    animatorSet.play(animator)
    animatorSet.addListener(object : AnimatorListenerAdapter() {
      override fun onAnimationEnd(animation: Animator) {
        animatingTabMenu = false
      }
    })
    animatorSet.start()
  }


  /**
   * 上部メニューを上から表示するアニメーションを行う
   */
  @JvmStatic
  fun showFromTop(title: View, titleHeight: Int) {
    if (animatingTopMenu) return
    animatingTopMenu = true
    val y = title.y
    // Slides from titleHeight above the current y down to it; with y 0 and titleHeight 56, it
    // animates from -56 to 0.
    val animator = ObjectAnimator.ofFloat(title, "y", y - titleHeight, y)
    animator.interpolator = LinearInterpolator()
    animator.duration = 150
    animator.addListener(object : AnimatorListenerAdapter() {
      override fun onAnimationStart(animation: Animator) {
        title.visibility = View.VISIBLE
        title.y = title.y - titleHeight
      }

      override fun onAnimationEnd(animation: Animator) {
        // The top flag is cleared on the animator itself, since the set holds only this one
        // animator.
        animatingTopMenu = false
      }
    })
    val animatorSet = AnimatorSet()
    animatorSet.play(animator)
    animatorSet.start()
  }

  /**
   * 上部メニューを上に隠すアニメーションを行う
   */
  @JvmStatic
  fun hideToTop(title: View) {
    if (animatingTopMenu) return
    animatingTopMenu = true
    val titleHeight = title.height
    // Moves up by the title's laid-out height; the end listener restores y, sets GONE and clears
    // the flag.
    val animator = ObjectAnimator.ofFloat(title, "y", title.y - titleHeight)
    animator.interpolator = LinearInterpolator()
    animator.duration = 150
    animator.addListener(object : AnimatorListenerAdapter() {
      override fun onAnimationEnd(animation: Animator) {
        title.y = title.y + titleHeight
        title.visibility = View.GONE
        animatingTopMenu = false
      }
    })
    val animatorSet = AnimatorSet()
    animatorSet.play(animator)
    animatorSet.start()
  }
}
