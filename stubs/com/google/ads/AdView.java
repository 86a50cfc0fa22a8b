/*
 * Stand-in for the ad view of the old ad SDK, which no package registry serves.
 * MainActivity only declares a field of this type; it shows no ads.
 */
package com.google.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	public AdView(Context context) {
		super(context);
	}
}
