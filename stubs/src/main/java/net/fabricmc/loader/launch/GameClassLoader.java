// Stand-in for Fabric Loader's game class loader: defines every game and mod class itself, child
// first, as Mixin's transformer returns its bytes. The JDK, Mixin, ASM, Gson and Guava and this
// launcher are left to the parent.
package net.fabricmc.loader.launch;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

class GameClassLoader extends ClassLoader {
    private static final String[] PARENT_PACKAGES = {"org.spongepowered.", "org.objectweb.asm.", "com.google.", Launcher.class.getPackageName() + "."};

    private IMixinTransformer transformer;

    GameClassLoader(ClassLoader parent) {
        super(parent);
    }

    void setTransformer(IMixinTransformer transformer) {
        this.transformer = transformer;
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        synchronized (getClassLoadingLock(name)) {
            Class<?> type = findLoadedClass(name);
            if (type != null) {
                return type;
            }
            // Mixin generates the synthetic classes itself, from no bytes.
            boolean synthetic = name.startsWith("org.spongepowered.asm.synthetic.");
            URL url = getParent().getResource(name.replace('.', '/') + ".class");
            if (!synthetic && (url == null || url.getProtocol().equals("jrt") || isParentPackage(name))) {
                return super.loadClass(name, resolve);
            }
            byte[] bytes = null;
            if (!synthetic) {
                try (InputStream in = url.openStream()) {
                    bytes = in.readAllBytes();
                } catch (IOException e) {
                    throw new ClassNotFoundException(name, e);
                }
            }
            bytes = transformer.transformClassBytes(name, name, bytes);
            if (bytes == null) {
                throw new ClassNotFoundException(name);
            }
            type = defineClass(name, bytes, 0, bytes.length);
            if (resolve) {
                resolveClass(type);
            }
            return type;
        }
    }

    private static boolean isParentPackage(String name) {
        for (String prefix : PARENT_PACKAGES) {
            if (name.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }
}
