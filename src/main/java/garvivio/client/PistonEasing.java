package garvivio.client;

import garvivio.GarviVioConfig;

/**
 * The piston position curve. Normalised progress (0 -&gt; 1) is reshaped by the chosen
 * {@link GarviVioConfig.Easing} into a smooth motion with optional overshoot.
 */
public final class PistonEasing {

   /** Fraction of the travel at which the overshoot begins to settle back to rest. */
   private static final float TRAVEL_SPLIT = 0.7F;

   private PistonEasing() {
   }

   /**
    * Eased, time-normalised progress {@code t} in [0,1] -&gt; position.
    *
    * <p>No overshoot at the default 0.0: exactly the chosen easing curve. With {@code overshoot > 0}
    * the piston pushes slightly past the block boundary: it advances to {@code 1 + overshoot} by
    * {@link #TRAVEL_SPLIT}, then settles back to exactly 1 by the end.
    */
   public static float apply(float t) {
      // The end clamps make the result exactly 0 and 1 at the ends, whatever the easing or
      // overshoot.
      if (t <= 0.0F) return 0.0F;
      if (t >= 1.0F) return 1.0F;
      float k = (float) GarviVioConfig.overshoot;
      if (k <= 0.0005F) return curve(t);
      if (t < TRAVEL_SPLIT) {
         // Example with k = 0.1 and COSINE: t = 0.35 gives curve(0.5) = 0.5, so 0.55. At t = 0.7
         // the position reaches 1.1.
         return (1.0F + k) * curve(t / TRAVEL_SPLIT);          // push past the block by end of travel
      }
      float u = (t - TRAVEL_SPLIT) / (1.0F - TRAVEL_SPLIT);    // 0..1 over the settle phase
      float s = u * u * (3.0F - 2.0F * u);                     // smoothstep back to rest
      // Example with k = 0.1: t = 0.85 gives u = 0.5 and s = 0.5, so 1.05. At t = 1 this would be
      // exactly 1, which joins the end clamp.
      return 1.0F + k * (1.0F - s);                            // (1+k) at travel-end -> 1 at destination
   }

   /** The {@link GarviVioConfig.Easing} curve over t in [0,1] -&gt; [0,1]. */
   private static float curve(float t) {
      switch (GarviVioConfig.easing) {
         case LINEAR:
            return t;
         case EASE_OUT_SINE:
            return (float) Math.sin(t * (Math.PI * 0.5));
         case EASE_OUT_CUBIC: {
            float u = 1.0F - t;
            return 1.0F - u * u * u;
         }
         case EASE_OUT_QUART: {
            float u = 1.0F - t;
            return 1.0F - u * u * u * u;
         }
         case SMOOTHSTEP:
            return t * t * (3.0F - 2.0F * t);
         case SMOOTHERSTEP:
            return t * t * t * (t * (t * 6.0F - 15.0F) + 10.0F);
         case EASE_IN_OUT_CUBIC:
            // Both branches give 0.5 at t = 0.5, so the curve is continuous there. The same holds
            // for the quintic below.
            return t < 0.5F ? 4.0F * t * t * t : 1.0F - (float) Math.pow(-2.0F * t + 2.0F, 3.0D) / 2.0F;
         case EASE_IN_OUT_QUINT:
            return t < 0.5F ? 16.0F * t * t * t * t * t : 1.0F - (float) Math.pow(-2.0F * t + 2.0F, 5.0D) / 2.0F;
         case COSINE:
         default:
            return (1.0F - (float) Math.cos(Math.PI * t)) * 0.5F;
      }
   }

   /**
    * Signed offset (in blocks) from the destination for an eased progress {@code p}: extending goes
    * from -1 to 0, retracting from 1 to 0.
    */
   public static float offset(float p, boolean extending) {
      // Example: p = 0.25 gives -0.75 when extending and 0.75 when retracting. An overshoot p of
      // 1.1 gives 0.1 and -0.1, a tenth of a block past the destination.
      return extending ? p - 1.0F : 1.0F - p;
   }
}
