/*
 * Empties FileProvider's static sCache map through reflection, so each test builds its roots again
 * against its own data folder.
 */
package com.ralnoRa.pdv.service;

import androidx.core.content.FileProvider;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Robolectric gives each test a new data folder, while FileProvider keeps the roots it found in a
 * static cache: tests that share a file clear it first.
 */
public final class RaizesFileProvider {

    private RaizesFileProvider() {
    }

    public static void limpa() throws ReflectiveOperationException {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }
}
