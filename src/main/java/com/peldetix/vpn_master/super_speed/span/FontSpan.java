/*
 * Sets its typeface on the paint both when text is measured and when it is drawn, so widths match
 * the glyphs; the font file is read once, in the constructor.
 */
package com.peldetix.vpn_master.super_speed.span;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Draws its text in a typeface loaded from assets/fonts/.
 */
public class FontSpan extends MetricAffectingSpan
{

	private final Typeface typeface;

	public FontSpan(Context context, String font) {
		typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + font);
	}

	@Override
	public void updateDrawState(TextPaint paint) {
		updateMeasureState(paint);
	}

	@Override
	public void updateMeasureState(TextPaint paint) {
		paint.setTypeface(typeface);
	}
}
