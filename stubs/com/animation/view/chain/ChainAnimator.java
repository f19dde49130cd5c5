package com.animation.view.chain;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.util.Property;
import android.view.View;

import java.util.ArrayList;

/**
 * A small replacement, on android.animation, for the chain animation library, which no registry
 * serves. Each call sets the current step; thenAnimate starts a step that plays after it;
 * translation moves along Y; onStop runs when the whole chain has ended.
 */
public class ChainAnimator
{

	private final ArrayList<Animator> steps = new ArrayList<Animator>();
	private View[] views;
	private ArrayList<Animator> parts;
	private AnimatorSet step;
	private AnimationCallbacks.StopListener stopListener;

	public static ChainAnimator animate(View[] views) {
		return new ChainAnimator().thenAnimate(views);
	}

	public ChainAnimator thenAnimate(View[] views) {
		closeStep();
		this.views = views;
		parts = new ArrayList<Animator>();
		step = new AnimatorSet();
		steps.add(step);
		return this;
	}

	/** The current step plays its parts together; later calls go to a new step. */
	private void closeStep() {
		if (step != null) {
			step.playTogether(parts);
		}
	}

	public ChainAnimator alpha(float... values) {
		return property(View.ALPHA, values);
	}

	public ChainAnimator translation(float... values) {
		return property(View.TRANSLATION_Y, values);
	}

	private ChainAnimator property(Property<View, Float> property, float... values) {
		for (View view : views) {
			parts.add(ObjectAnimator.ofFloat(view, property, values));
		}
		return this;
	}

	public ChainAnimator interpolator(TimeInterpolator interpolator) {
		step.setInterpolator(interpolator);
		return this;
	}

	public ChainAnimator duration(long duration) {
		step.setDuration(duration);
		return this;
	}

	public ChainAnimator startDelay(long delay) {
		step.setStartDelay(delay);
		return this;
	}

	public ChainAnimator onStop(AnimationCallbacks.StopListener listener) {
		stopListener = listener;
		return this;
	}

	public void start() {
		closeStep();
		AnimatorSet chain = new AnimatorSet();
		chain.playSequentially(steps);
		chain.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				if (stopListener != null) {
					stopListener.onStop();
				}
			}
		});
		chain.start();
	}
}
