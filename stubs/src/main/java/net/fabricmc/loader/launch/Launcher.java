// Stand-in for Fabric Loader's launcher, the host's part of loading a mod: reads the mod's
// fabric.mod.json, has the real Mixin library apply the mixin configs it lists, creates each `main`
// entrypoint through the transforming GameClassLoader and calls onInitialize(), then starts the
// Minecraft server stand-in through the same loader.
package net.fabricmc.loader.launch;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

public class Launcher {
    public static void main(String[] args) throws Exception {
        JsonObject mod;
        try (Reader reader = new InputStreamReader(Launcher.class.getClassLoader().getResourceAsStream("fabric.mod.json"), StandardCharsets.UTF_8)) {
            mod = JsonParser.parseReader(reader).getAsJsonObject();
        }

        MixinBootstrap.init();
        for (JsonElement config : mod.getAsJsonArray("mixins")) {
            Mixins.addConfiguration(config.getAsString());
        }
        // Mixin applies nothing before the DEFAULT phase, and its gotoPhase is package-private.
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);

        // ModInitializer is a game-side class here, so the launcher calls it by reflection.
        for (JsonElement entrypoint : mod.getAsJsonObject("entrypoints").getAsJsonArray("main")) {
            Class<?> type = Class.forName(entrypoint.getAsString(), true, MixinServiceStandIn.GAME_LOADER);
            type.getMethod("onInitialize").invoke(type.getConstructor().newInstance());
        }
        Class.forName("net.minecraft.server.Main", true, MixinServiceStandIn.GAME_LOADER)
                .getMethod("main", String[].class).invoke(null, (Object) args);
    }
}
