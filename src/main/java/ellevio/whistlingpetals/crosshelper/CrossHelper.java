package ellevio.whistlingpetals.crosshelper;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;

import net.minecraft.class_1297;
import net.minecraft.class_1937;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_7922;

/**
 * Each choice is probed once by reflection at class load. Each call sits in its own nested class,
 * so a method missing at runtime is resolved only if its branch runs.
 */
public class CrossHelper {
    private static final boolean ENTITY_LEVEL_IS_NEW_VERSION = entityLevelIsNewVersion();
    private static final boolean entityLevelIsNewVersion() {
        try {
            // The sense is inverted: finding method_37908 selects helper 1. Any Throwable,
            // including linkage errors, selects helper 2.
            class_1297.class.getMethod("method_37908");
            return false;
        } catch (Throwable e) {
            return true;
        }
    }
    public static final class_1937 getEntityLevel(class_1297 entity) {
        return ENTITY_LEVEL_IS_NEW_VERSION ? EntityLevelHelper2.getEntityLevel(entity) : EntityLevelHelper1.getEntityLevel(entity);
    }
    static class EntityLevelHelper1 {
        public static class_1937 getEntityLevel(class_1297 entity) {
            return entity.method_37908();
        }
    }
    static class EntityLevelHelper2 {
        public static class_1937 getEntityLevel(class_1297 entity) {
            return entity.method_73183();
        }
    }

    private static final boolean PERMISSION_IS_NEW_VERSION = permissionIsNewVersion();
    private static final boolean permissionIsNewVersion() {
        try {
            // Finding method_9259(int) selects helper 1, which requires level 4. Otherwise helper
            // 2 supplies the requirement.
            class_2168.class.getMethod("method_9259", int.class);
            return false;
        } catch (Throwable e) {
            return true;
        }
    }
    public static final LiteralArgumentBuilder<class_2168> setPermission(LiteralArgumentBuilder<class_2168> command) {
        return PERMISSION_IS_NEW_VERSION ? PermissionHelper2.setPermission(command) : PermissionHelper1.setPermission(command);
    }
    static class PermissionHelper1 {
        public static LiteralArgumentBuilder<class_2168> setPermission(LiteralArgumentBuilder<class_2168> command) {
            return command.requires(source -> source.method_9259(4));
        }
    }
    static class PermissionHelper2 {
        public static LiteralArgumentBuilder<class_2168> setPermission(LiteralArgumentBuilder<class_2168> command) {
            return command.requires(class_2170.method_71774(class_2170.field_31841));
        }
    }

    private static final boolean REGISTRY_IS_NEW_VERSION = registryIsNewVersion();
    private static boolean registryIsNewVersion() {
        try {
            // Here the sense is reversed: finding method_63535 selects helper 2, which calls it
            // directly.
            class_2378.class.getMethod("method_63535", class_2960.class);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
    public static <T> T getRegistryValue(class_7922<T> registry, class_2960 id) {
        return REGISTRY_IS_NEW_VERSION ? RegistryValueHelper2.getRegistryValue(registry, id) : RegistryValueHelper1.getRegistryValue(registry, id);
    }
    static class RegistryValueHelper1 {
        public static <T> T getRegistryValue(class_7922<T> registry, class_2960 id) {
            return registry.method_10223(id);
        }
    }
    static class RegistryValueHelper2 {
        public static <T> T getRegistryValue(class_7922<T> registry, class_2960 id) {
            return registry.method_63535(id);
        }
    }
}
