/*
 * Chooses, once per class initialization, between two implementations each for getEntityLevel,
 * setPermission and getRegistryValue by probing with reflection whether a given method exists.
 * Each probe result is cached in a static final flag, so later calls only branch on it. Every
 * direct call lives in its own nested class, and only the selected class is invoked. The first two
 * probes return true when the method is missing, the registry probe when it is found.
 */
package ellevio.whistlingpetals.crosshelper;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import net.minecraft.class_1297;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7922;

public class CrossHelper {
    /**
     * Computed during class initialization; getEntityLevel only reads it.
     */
    private static final boolean ENTITY_LEVEL_IS_NEW_VERSION = entityLevelIsNewVersion();
    private static final boolean entityLevelIsNewVersion() {
        try {
            // Finding method_37908 selects the old helper. Any Throwable, including linkage
            // errors, selects the new one.
            class_1297.class.getMethod("method_37908");
            return false;
        } catch (Throwable e) {
            return true;
        }
    }
    public static final class_1937 getEntityLevel(class_1297 entity) {
        // Both branches take the same entity and return the helper's result unchanged.
        return ENTITY_LEVEL_IS_NEW_VERSION ? EntityLevelHelperNew.getEntityLevel(entity) : EntityLevelHelperOld.getEntityLevel(entity);
    }
    static class EntityLevelHelperOld {
        public static class_1937 getEntityLevel(class_1297 entity) {
            return entity.method_37908();
        }
    }
    static class EntityLevelHelperNew {
        public static class_1937 getEntityLevel(class_1297 entity) {
            return entity.method_73183();
        }
    }

    private static final boolean PERMISSION_IS_NEW_VERSION = permissionIsNewVersion();
    private static final boolean permissionIsNewVersion() {
        try {
            // Finding method_9259(int) selects the old helper, which requires level 4. Otherwise
            // the new helper supplies the requirement.
            class_2168.class.getMethod("method_9259", int.class);
            return false;
        } catch (Throwable e) {
            return true;
        }
    }
    /**
     * Both helpers return the builder after requires, so a caller can keep chaining then on it.
     */
    public static final LiteralArgumentBuilder<class_2168> setPermission(LiteralArgumentBuilder<class_2168> command) {
        return PERMISSION_IS_NEW_VERSION ? PermissionHelperNew.setPermission(command) : PermissionHelperOld.setPermission(command);
    }
    static class PermissionHelperOld {
        public static LiteralArgumentBuilder<class_2168> setPermission(LiteralArgumentBuilder<class_2168> command) {
            return command.requires(source -> source.method_9259(4));
        }
    }
    static class PermissionHelperNew {
        public static LiteralArgumentBuilder<class_2168> setPermission(LiteralArgumentBuilder<class_2168> command) {
            return command.requires(class_2170.method_71774(class_2170.field_31841));
        }
    }

    private static final boolean REGISTRY_IS_NEW_VERSION = registryIsNewVersion();
    private static boolean registryIsNewVersion() {
        try {
            // Here the probe looks for the newer method: finding method_63535 selects the new
            // helper, which calls it directly.
            class_2378.class.getMethod("method_63535", class_2960.class);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
    public static <T> T getRegistryValue(class_7922<T> registry, class_2960 id) {
        // The same id goes to whichever helper is selected, and its result is passed back without
        // checks, so what an unknown id gives depends on the registry method called.
        return REGISTRY_IS_NEW_VERSION ? RegistryValueHelperNew.getRegistryValue(registry, id) : RegistryValueHelperOld.getRegistryValue(registry, id);
    }
    static class RegistryValueHelperOld {
        public static <T> T getRegistryValue(class_7922<T> registry, class_2960 id) {
            return registry.method_10223(id);
        }
    }
    static class RegistryValueHelperNew {
        public static <T> T getRegistryValue(class_7922<T> registry, class_2960 id) {
            return registry.method_63535(id);
        }
    }
}
