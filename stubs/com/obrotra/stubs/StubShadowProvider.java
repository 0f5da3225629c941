/*
 * Reads the shadows list from robolectric.properties and statically invokes each listed class's
 * @Resetter methods, skipping blank entries; any failure becomes an IllegalStateException.
 */
package com.obrotra.stubs;

import org.robolectric.annotation.Resetter;
import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.ShadowProvider;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Properties;

/**
 * Not a stand-in itself. Robolectric calls a shadow's @Resetter only through a ShadowProvider, and
 * the stand-ins are registered on the shadows= line of robolectric.properties, which has none. So
 * after each test this provider calls the @Resetter methods of every class on that line.
 */
public class StubShadowProvider implements ShadowProvider {
    @Override
    public void reset(ClassTracker classTracker) {
        ClassLoader loader = getClass().getClassLoader();
        Properties config = new Properties();
        try (InputStream in = loader.getResourceAsStream("robolectric.properties")) {
            config.load(in);
            for (String name : config.getProperty("shadows", "").split(",")) {
                if (name.trim().isEmpty()) {
                    continue;
                }
                for (Method method : Class.forName(name.trim(), true, loader).getDeclaredMethods()) {
                    if (method.isAnnotationPresent(Resetter.class)) {
                        method.invoke(null);
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("resetting the stand-ins", e);
        }
    }

    @Override
    public String[] getProvidedPackageNames() {
        return new String[0];
    }

    @Override
    public Collection<Map.Entry<String, String>> getShadows() {
        return Collections.emptyList();
    }
}
