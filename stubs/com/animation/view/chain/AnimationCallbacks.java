package com.animation.view.chain;

/**
 * Part of the stand-in for the chain animation library, which no registry serves.
 */
public class AnimationCallbacks
{

	public interface StopListener
	{
		void onStop();
	}
}
