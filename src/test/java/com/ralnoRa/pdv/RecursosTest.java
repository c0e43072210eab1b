package com.ralnoRa.pdv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class RecursosTest {

    /**
     * Every resource the apk holds under a name R.java knows must carry R.java's id, or the code's
     * R.layout/R.id constants would reach other resources.
     */
    @Test
    public void idsDoApkSaoOsDoRJava() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        for (Class<?> tipo : R.class.getDeclaredClasses()) {
            String nomeTipo = tipo.getSimpleName();
            for (Field campo : tipo.getDeclaredFields()) {
                String nome = nomeTipo.equals("style") ? campo.getName().replace('_', '.') : campo.getName();
                int id = res.getIdentifier(nome, nomeTipo, "com.ralnoRa.pdv");
                if (id != 0) {
                    assertEquals(nomeTipo + "/" + nome, campo.getInt(null), id);
                }
            }
        }
        // The layouts and menus the screens use are among them.
        assertNotEquals(0, res.getIdentifier("activity_venda_altania", "layout", "com.ralnoRa.pdv"));
        assertNotEquals(0, res.getIdentifier("main_menu_venda", "menu", "com.ralnoRa.pdv"));
        assertNotEquals(0, res.getIdentifier("AppTheme", "style", "com.ralnoRa.pdv"));
    }
}
