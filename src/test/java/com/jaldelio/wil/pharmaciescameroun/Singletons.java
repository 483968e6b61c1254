package com.jaldelio.wil.pharmaciescameroun;

import java.lang.reflect.Field;

/** Clears the app's static singletons, so that no test leans on what an earlier one left. */
final class Singletons {
    static void reset() throws Exception {
        for (Field field : new Field[]{MyGlobalsClass.class.getDeclaredField("instance"),
                MyDbHelperClass.class.getDeclaredField("sInstance")}) {
            field.setAccessible(true);
            field.set(null, null);
        }
    }
}
