/*
 * Loads the mod's JSON config at startup and registers a whistling_petals command with a reload
 * child that loads it again on demand. Both paths go through readConfig, which replaces the static
 * config only when loading succeeds, so a failed reload keeps the previous settings in place.
 */
package ellevio.whistlingpetals;

import java.util.Random;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_3222;

import ellevio.whistlingpetals.config.ConfigData;
import ellevio.whistlingpetals.config.ConfigManager;
import ellevio.whistlingpetals.crosshelper.CrossHelper;

public class ElleVio implements ModInitializer {
	/**
	 * Read by other code through this static field; it is swapped wholesale on a good load and is
	 * not null after onInitialize, because a failed first load installs an empty ConfigData.
	 */
	public static ConfigData config;
	public static final Random random = new Random();

	@Override
	public void onInitialize() {
		readConfig();
		CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
			// The permission requirement sits on the root literal, so the reload child is
			// reachable only through it; both outcomes return 1.
			dispatcher.register(CrossHelper.setPermission(class_2170.method_9247("whistling_petals")).then(class_2170.method_9247("reload").executes(context -> {
				class_3222 player = context.getSource().method_9207();
				String result = readConfig();
				// readConfig returns the literal "SUCCESS" or the error text, and the error text
				// is sent to the player as a second line.
				if ("SUCCESS".equals(result)) {
					player.method_7353(class_2561.method_43470("§aReload Config Success"), false);
					return 1;
				}
				player.method_7353(class_2561.method_43470("§cReload Config Fail"), false);
				player.method_7353(class_2561.method_43470(result), false);
				return 1;
			})));
		});
	}

	/**
	 * Builds a fresh ConfigData from whistling_petals.json in the config directory and returns
	 * "SUCCESS" or the error text; on error it creates an empty ConfigData only if none was loaded
	 * before.
	 */
	private static String readConfig() {
		ConfigData configData = new ConfigManager().init(FabricLoader.getInstance().getConfigDir().resolve("whistling_petals.json"), "whistlingpetals");
		if (configData.hasError()) {
			if (config == null) {
				config = new ConfigData();
			}
			return configData.getError();
		}
		config = configData;
		return "SUCCESS";
	}
}
