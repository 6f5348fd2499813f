package ellevio.whistlingpetals.mixin;

import net.minecraft.class_1665;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_2680;
import net.minecraft.class_3965;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import ellevio.whistlingpetals.ElleVio;
import ellevio.whistlingpetals.crosshelper.CrossHelper;

/**
 * Arrows destroy or pluck configured blocks they pass through or hit, on the server only.
 */
@Mixin(class_1665.class)
public abstract class AbstractArrowMixin {

    /**
     * Start of the path not yet handled; checkPath moves it forward each pass.
     */
    private class_2338 lastPos;

    @Shadow
    protected int field_7576;

    @Inject(method = "tick", at = @At("HEAD"))
    private void onTick(CallbackInfo ci) {
        // Set only once, after which checkPath advances it.
        if (lastPos == null) {
            lastPos = ((class_1665)(Object)this).method_24515();
        }
    }

    @Inject(method = "tick", at = @At("RETURN"))
    private void onTickReturn(CallbackInfo ci) {
        // The path check runs only while field_7576 is zero or less.
        if (field_7576 <= 0) {
            checkPath(null);
        }
    }

    /**
     * Cancelling skips the original onHitBlock only when the hit block was destroyed.
     */
    @Inject(method = "onHitBlock", at = @At("HEAD"), cancellable = true)
    public void onOnHitBlock(class_3965 hit, CallbackInfo ci) {
        if (checkPath(hit)) {
            ci.cancel();
        }
    }

    // Handles every block passed since the last tick, then the hit block; true when the hit block was destroyed
    private boolean checkPath(class_3965 hit) {
        class_1665 arrow = (class_1665)(Object)this;
        class_1937 level = CrossHelper.getEntityLevel(arrow);

        // Client levels are skipped, so block changes and drops happen only on the server.
        if (level.method_8608()) return false;

        class_2338 currentPos = arrow.method_24515();
        if (lastPos != null && !lastPos.equals(currentPos)) {
            // Covers the blocks in the box between both positions that the straight line between
            // their centres runs through. The start block is skipped so the previous pass's end
            // block is not handled twice.
            class_2338.method_20437(lastPos, currentPos).forEach(pos -> {
                if (!pos.equals(lastPos) && isOnPath(pos, currentPos)) {
                    class_2680 state = level.method_8320(pos);
                    // A block is plucked only when it was not destroyed.
                    if (!tryDestroyBlock(level, pos, state)) {
                        tryPluck(level, pos, state);
                    }
                }
            });
        }

        // Moved forward before the hit block is handled, so the next pass starts here.
        lastPos = currentPos;
        if (hit != null) {
            class_2338 hitPos = hit.method_17777();
            class_2680 state = level.method_8320(hitPos);
            if (tryDestroyBlock(level, hitPos, state)) {
                return true;
            }
            tryPluck(level, hitPos, state);
        }

        return false;
    }

    // True when the straight line between the centres of lastPos and end runs through the block at pos
    private boolean isOnPath(class_2338 pos, class_2338 end) {
        double[] span = {0, 1};
        narrow(span, lastPos.method_10263(), end.method_10263(), pos.method_10263());
        narrow(span, lastPos.method_10264(), end.method_10264(), pos.method_10264());
        narrow(span, lastPos.method_10260(), end.method_10260(), pos.method_10260());
        // A line that only touches an edge or corner of the block does not pass through it.
        return span[0] < span[1];
    }

    // Narrows span, the part of the line as 0..1, to where this coordinate lies inside the block
    private static void narrow(double[] span, int start, int end, int block) {
        if (start != end) {
            double first = (block - start - 0.5) / (end - start);
            double second = (block - start + 0.5) / (end - start);
            span[0] = Math.max(span[0], Math.min(first, second));
            span[1] = Math.min(span[1], Math.max(first, second));
        }
    }

    private boolean tryDestroyBlock(class_1937 level, class_2338 pos, class_2680 state) {
        if (ElleVio.config.canDestroy(state)) {
            return level.method_8651(pos, true, (class_1665)(Object)this);
        }
        return false;
    }

    private void tryPluck(class_1937 level, class_2338 pos, class_2680 state) {
        ElleVio.config.getPluckData(state).ifPresent(data-> {
            // Drops spawn only when the state change succeeded. Flag 3 updates neighbours and
            // clients.
            if (level.method_8652(pos, data.with(state), 3)) {
                for (class_1799 item: data.getDropStacks()) {
                    class_2248.method_9577(level, pos, item);
                }
            }
        });
    }
}
