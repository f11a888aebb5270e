package garvivio;

import net.minecraftforge.common.config.Config;

/**
 * Tuning knobs for the client-only piston interpolation. The game logic is never touched -- these only
 * change how a moving piston's block and its head are <b>drawn</b>.
 */
@Config(modid = GarviVio.MODID, name = GarviVio.MODID)
public final class GarviVioConfig {

   private GarviVioConfig() {
   }

   /** Master switch. */
   @Config.LangKey("garvivio.config.enabled")
   public static boolean enabled = true;

   /**
    * Curve applied by PistonEasing.curve. Any value without its own case there is drawn as COSINE.
    */
   @Config.LangKey("garvivio.config.easing")
   public static Easing easing = Easing.COSINE;

   /**
    * Fraction of a block drawn past the destination before settling back. 0.2 means at most a
    * fifth of a block. PistonEasing treats values at or below 0.0005 as zero.
    */
   @Config.LangKey("garvivio.config.overshoot")
   @Config.RangeDouble(min = 0.0, max = 0.2)
   public static double overshoot = 0.0;

   /** Animation clock. {@code TICKS} derives the position from the piston's tick-based progress.
    *  {@code WALL_CLOCK} (default) advances on real time over {@link #durationMs}. */
   @Config.LangKey("garvivio.config.timing")
   public static Timing timing = Timing.WALL_CLOCK;

   /**
    * Travel time for the WALL_CLOCK timing only. The default of 100 ms matches the two-tick
    * vanilla move (PistonAnimations.VANILLA_NS).
    */
   @Config.LangKey("garvivio.config.durationMs")
   @Config.RangeInt(min = 50, max = 120)
   public static int durationMs = 100;

   /**
    * When false, or when the program fails to compile or bind, the CPU translation path is used. A
    * change takes effect immediately because onConfigChanged invalidates the program.
    */
   @Config.LangKey("garvivio.config.useVertexShader")
   public static boolean useVertexShader = true;

   /** Correct the lighting of moving piston blocks. */
   @Config.LangKey("garvivio.config.fixLighting")
   public static boolean fixLighting = true;

   /** Keep drawing moved blocks across the short chunk-rebuild gap after the piston finishes. */
   @Config.LangKey("garvivio.config.bridgeChunkRebuild")
   public static boolean bridgeChunkRebuild = true;

   /** Optional delay before the smooth animation begins traveling (0 = none). */
   @Config.LangKey("garvivio.config.visualDelayMs")
   @Config.RangeInt(min = 0, max = 60)
   public static int visualDelayMs = 0;

   /** Log shader compile/link failures with the full stack (otherwise only the reason line). For diagnosing. */
   @Config.LangKey("garvivio.config.debugShaders")
   public static boolean debugShaders = false;

   public enum Easing {
      /** (1-cos(pi t))/2 -- slow near both ends, fast through the middle. Default. */
      COSINE,
      /** 3t^2-2t^3 -- smoothstep. */
      SMOOTHSTEP,
      /** 6t^5-15t^4+10t^3 -- Ken Perlin's smootherstep; C2-continuous (zero accel at ends). */
      SMOOTHERSTEP,
      /** sin(pi t/2) -- ease-OUT: quick launch, long settle. */
      EASE_OUT_SINE,
      /** 1-(1-t)^3 -- strong ease-out. */
      EASE_OUT_CUBIC,
      /** 1-(1-t)^4 -- very strong ease-out. */
      EASE_OUT_QUART,
      /** Standard ease-in-out cubic: smooth acceleration and deceleration. */
      EASE_IN_OUT_CUBIC,
      /** Ease-in-out quintic: stronger acceleration and deceleration. */
      EASE_IN_OUT_QUINT,
      /** Constant speed. */
      LINEAR
   }

   /**
    * WALL_CLOCK uses durationMs and visualDelayMs. TICKS ignores both and follows the tile
    * entity's own progress.
    */
   public enum Timing {
      WALL_CLOCK,
      TICKS
   }
}
