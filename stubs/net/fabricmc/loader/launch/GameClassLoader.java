// Stand-in for Fabric Loader's class loader (not served by any registry): loads game and mod classes
// child-first from the class path and passes each through the Mixin transformer before defining it.
// Usable as the JVM's system class loader (-Djava.system.class.loader=...), as the tests do.
package net.fabricmc.loader.launch;

import java.io.IOException;
import java.io.InputStream;

public class GameClassLoader extends ClassLoader {
    private static final String[] TRANSFORMED = {
        "net.minecraft.", "com.mojang.", "net.fabricmc.fabric.", "org.lwjgl.", "velnovia."
    };

    public GameClassLoader(ClassLoader parent) {
        super("velnovia-game", parent);
    }

    static boolean transformed(String name) {
        for (String prefix : TRANSFORMED) {
            if (name.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /** The class file as it is on the class path (no transformer run), or null. */
    byte[] readClassBytes(String name) throws IOException {
        try (InputStream in = getResourceAsStream(name.replace('.', '/') + ".class")) {
            return in == null ? null : in.readAllBytes();
        }
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        if (!transformed(name)) {
            return super.loadClass(name, resolve);
        }
        synchronized (getClassLoadingLock(name)) {
            Class<?> c = findLoadedClass(name);
            if (c == null) {
                byte[] bytes;
                try {
                    bytes = readClassBytes(name);
                } catch (IOException e) {
                    throw new ClassNotFoundException(name, e);
                }
                if (bytes == null) {
                    throw new ClassNotFoundException(name);
                }
                bytes = Launcher.transformer().transformClassBytes(name, name, bytes);
                c = defineClass(name, bytes, 0, bytes.length);
            }
            if (resolve) {
                resolveClass(c);
            }
            return c;
        }
    }
}
