// Stand-in for Broccoli's shimmer drawable (me.samlss.broccoli.BroccoliGradientDrawable): a
// rounded rectangle in the first colour; it does not animate towards the second.
package me.samlss.broccoli;

import android.animation.TimeInterpolator;
import android.graphics.drawable.GradientDrawable;

public class BroccoliGradientDrawable extends GradientDrawable {

    /**
     * Only the first colour and the radius are used; animationDuration and timeInterpolator are
     * ignored here, while Broccoli's drawable uses them to run its colour animation.
     */
    public BroccoliGradientDrawable(int sourceColor, int destinationColor, float radius,
                                    int animationDuration, TimeInterpolator timeInterpolator) {
        setShape(RECTANGLE);
        setColor(sourceColor);
        setCornerRadius(radius);
    }
}
