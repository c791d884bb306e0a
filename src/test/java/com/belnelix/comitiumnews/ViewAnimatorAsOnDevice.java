package com.belnelix.comitiumnews;

import android.widget.ViewAnimator;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host setting (robolectric.properties): ViewAnimator runs its own code, as on a device.
 * Robolectric's own shadow swaps children without their animations, and the page engine takes
 * the next jump only once a swap's animation has ended.
 */
@Implements(ViewAnimator.class)
public class ViewAnimatorAsOnDevice extends ShadowViewGroup {
}
