/*
 * Forwards a pull to EdgeEffect.onPull with both the pulled distance and the touch displacement
 * along the edge.
 */
package unnamed;

import android.widget.EdgeEffect;

public abstract class EdgeEffectHelper {
   public static void pull(EdgeEffect edgeEffect, float deltaDistance, float displacement) {
      edgeEffect.onPull(deltaDistance, displacement);
   }
}
