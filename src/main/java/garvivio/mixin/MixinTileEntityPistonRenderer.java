package garvivio.mixin;

import net.minecraft.client.renderer.tileentity.TileEntityPistonRenderer;
import net.minecraft.tileentity.TileEntityPiston;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import garvivio.GarviVio;
import garvivio.GarviVioConfig;
import garvivio.client.SmoothPistonRenderer;

/**
 * Intercepts the piston tile-entity renderer so we can interpolate it smoothly.
 *
 * <p>{@code require = 1} makes a missing target method fail loudly.</p>
 */
@Mixin(value = TileEntityPistonRenderer.class, priority = 800)
public abstract class MixinTileEntityPistonRenderer {

    /**
     * A HEAD injection lets a cancel skip the whole vanilla body for this tile entity.
     */
    @Inject(method = "render(Lnet/minecraft/tileentity/TileEntityPiston;DDDFIF)V",
            at = @At("HEAD"), cancellable = true, require = 1)
    private void garvivio$render(TileEntityPiston te, double x, double y, double z,
                                      float partialTicks, int destroyStage, float alpha, CallbackInfo ci) {
        // A null tile entity or disabled config leaves the vanilla body running.
        if (!GarviVioConfig.enabled || te == null) return;
        try {
            // Vanilla is skipped only when render reports it drew or chose to suppress; a false
            // result keeps vanilla drawing.
            if (SmoothPistonRenderer.render(te, x, y, z, partialTicks)) ci.cancel();
        } catch (Throwable t) {
            // Interpolation is cosmetic; a failure must never break rendering.
            // The uncancelled injection leaves vanilla's TESR drawing this frame.
            GarviVio.LOG.error("Piston TESR interpolation failed, leaving vanilla renderer in charge", t);
        }
    }
}
