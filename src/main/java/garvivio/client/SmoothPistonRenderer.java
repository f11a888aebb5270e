package garvivio.client;

import net.minecraft.block.Block;
import net.minecraft.block.BlockPistonBase;
import net.minecraft.block.BlockPistonExtension;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.IBlockState;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockRendererDispatcher;
import net.minecraft.client.renderer.BufferBuilder;
import net.minecraft.client.renderer.GlStateManager;
import net.minecraft.client.renderer.RenderHelper;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.client.renderer.texture.TextureMap;
import net.minecraft.client.renderer.vertex.DefaultVertexFormats;
import net.minecraft.init.Blocks;
import net.minecraft.tileentity.TileEntityPiston;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.MathHelper;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;

import org.lwjgl.opengl.GL11;

import garvivio.GarviVioConfig;

/**
 * Draws one animated piston tile entity with eased movement, offsetting the
 * moving block models either on the CPU or through {@link PistonShader}.
 */
public final class SmoothPistonRenderer {

    private SmoothPistonRenderer() {}

    /** @return true when the caller must cancel vanilla's TESR. */
    public static boolean render(TileEntityPiston te, double x, double y, double z, float partialTicks) {
        // Leave piston rendering to vanilla when disabled or while shaders are active.
        if (!GarviVioConfig.enabled || OptiFineCompat.shadersActive()) return false;
        IBlockState state = te.func_174927_b();
        if (state == null || state.func_185904_a() == Material.field_151579_a) {
            // Nothing to draw, but vanilla is still suppressed.
            return true;
        }
        if (te.func_145831_w() == null) return false;
        // Tracking happens only after the checks above, so an empty state or a null world never
        // records an animation.
        PistonAnimations.Anim anim = PistonAnimations.track(te, partialTicks);
        // The easing reads the wall clock as well as partialTicks, so the phase can advance
        // between frames of the same tick.
        float eased = PistonAnimations.eased(anim, System.nanoTime(), partialTicks);
        draw(anim, x, y, z, eased, true);
        return true;
    }

    /**
     * Draws one animated piston at eased phase {@code eased}.
     *
     * @param insideEntityPass true when called from the tile-entity render loop
     *        (restore the standard item lighting afterwards rather than leaving
     *        it disabled)
     */
    static void draw(PistonAnimations.Anim anim, double x, double y, double z, float eased, boolean insideEntityPass) {
        IBlockState state = anim.state;
        if (state == null || state.func_185904_a() == Material.field_151579_a) return;

        World world = anim.world;
        BlockPos pos = anim.pos;

        // Only the model-choice thresholds below use this clamped copy; the offset is built from
        // the unclamped eased value, so any overshoot from the easing still moves the block.
        float progress = MathHelper.func_76131_a(eased, 0.0F, 1.0F);
        EnumFacing facing = anim.facing;
        float extension = PistonEasing.offset(eased, anim.extending);

        // Each component is the facing's step on that axis times extension; a step of 1 on one
        // axis with extension 0.4 gives 0.4 there and 0 on the other two.
        double ox = facing.func_82601_c() * extension;
        double oy = facing.func_96559_d() * extension;
        double oz = facing.func_82599_e() * extension;

        Minecraft mc = Minecraft.func_71410_x();
        BlockRendererDispatcher dispatcher = mc.func_175602_ab();
        // This returns before any texture or GL state is touched, so nothing needs restoring.
        if (dispatcher == null) return;
        IBlockAccess access = GarviVioConfig.fixLighting ? new PistonLightAccess(world, pos) : world;

        mc.func_110434_K().func_110577_a(TextureMap.field_110575_b);
        RenderHelper.func_74518_a();

        GlStateManager.func_187401_a(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA);
        GlStateManager.func_179147_l();
        GlStateManager.func_179129_p();
        GlStateManager.func_179131_c(1.0F, 1.0F, 1.0F, 1.0F);
        if (Minecraft.func_71379_u()) {
            GlStateManager.func_179103_j(GL11.GL_SMOOTH);
        } else {
            GlStateManager.func_179103_j(GL11.GL_FLAT);
        }

        Tessellator tessellator = Tessellator.func_178181_a();
        BufferBuilder buffer = tessellator.func_178180_c();

        Block block = state.func_177230_c();
        boolean useShader = false;

        // The finally block restores buffer translation, shader binding and lighting even when a
        // draw throws, which the mixin's catch relies on.
        try {
            useShader = PistonShader.bind(ox, oy, oz);

            // At or below a quarter of the way, the head is drawn with the short arm; this takes
            // precedence over the retracting branch.
            if (block == Blocks.field_150332_K && progress <= 0.25F) {
                // Piston head early in its motion: draw it with the short arm.
                state = state.func_177226_a(BlockPistonExtension.field_176327_M, true);
                drawMoving(tessellator, buffer, dispatcher, access, pos, state, x, y, z, ox, oy, oz, useShader, true);
            } else if (anim.shouldHead && !anim.extending) {
                // Retracting piston: the head moves with the offset, the extended base stays in place.
                boolean sticky = block == Blocks.field_150320_F;
                BlockPistonExtension.EnumPistonType type = sticky ? BlockPistonExtension.EnumPistonType.STICKY
                        : BlockPistonExtension.EnumPistonType.DEFAULT;
                IBlockState head = Blocks.field_150332_K.func_176223_P()
                        .func_177226_a(BlockPistonExtension.field_176325_b, type)
                        .func_177226_a(BlockPistonExtension.field_176387_N, state.func_177229_b(BlockPistonBase.field_176387_N))
                        .func_177226_a(BlockPistonExtension.field_176327_M, progress >= 0.5F);

                drawMoving(tessellator, buffer, dispatcher, access, pos, head, x, y, z, ox, oy, oz, useShader, true);
                // On the shader path the uniform still holds the head's offset; the CPU path gets
                // zeros through the arguments instead.
                if (useShader) PistonShader.setOffset(0.0, 0.0, 0.0);
                IBlockState base = state.func_177226_a(BlockPistonBase.field_176320_b, true);
                drawMoving(tessellator, buffer, dispatcher, access, pos, base, x, y, z, 0.0, 0.0, 0.0, useShader, true);
            } else {
                // Any other moving block: draw it at the current offset.
                drawMoving(tessellator, buffer, dispatcher, access, pos, state, x, y, z, ox, oy, oz, useShader, false);
            }
        } finally {
            // If drawMoving threw between setting and clearing its translation, this clears it
            // here.
            buffer.func_178969_c(0.0, 0.0, 0.0);
            PistonShader.unbind();
            if (insideEntityPass) RenderHelper.func_74519_b();
            else RenderHelper.func_74518_a();
        }
    }

    /**
     * Renders one block state's model at the piston position, shifted by the
     * given offset unless the shader applies it.
     *
     * @param checkSides passed to the model renderer's side check
     */
    private static void drawMoving(Tessellator tessellator, BufferBuilder buffer, BlockRendererDispatcher dispatcher,
            IBlockAccess access, BlockPos pos, IBlockState state, double x, double y, double z,
            double ox, double oy, double oz, boolean useShader, boolean checkSides) {
        // Each call starts and draws its own batch, so calls must never overlap on the shared
        // buffer.
        buffer.func_181668_a(GL11.GL_QUADS, DefaultVertexFormats.field_176600_a);
        if (useShader) {
            // Offset rides in as a shader uniform.
            buffer.func_178969_c(x - pos.func_177958_n(), y - pos.func_177956_o(),
                    z - pos.func_177952_p());
        } else {
            buffer.func_178969_c(x - pos.func_177958_n() + ox,
                    y - pos.func_177956_o() + oy,
                    z - pos.func_177952_p() + oz);
        }
        dispatcher.func_175019_b().func_178267_a(access, dispatcher.func_184389_a(state), state, pos, buffer,
                checkSides);
        // The translation only affects vertices added later, so clearing it before the draw leaves
        // this batch unchanged.
        buffer.func_178969_c(0.0, 0.0, 0.0);
        tessellator.func_78381_a();
    }
}
