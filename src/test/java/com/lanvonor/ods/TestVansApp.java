/*
 * Test application that, before VansApp starts, empties FileProvider's cached roots and sets to
 * null every static field of the listed classes whose type is that class itself. Each Robolectric
 * test therefore builds its own database, managers and repositories. onCreate runs that reset
 * first and only then the normal startup.
 */
package com.lanvonor.ods;

import androidx.core.content.FileProvider;

import com.lanvonor.ods.database.VansDB;
import com.lanvonor.ods.manager.AuthManager;
import com.lanvonor.ods.manager.LocalFileManager;
import com.lanvonor.ods.manager.LocalPathManager;
import com.lanvonor.ods.network.api.crypto.CryptoManager;
import com.lanvonor.ods.network.api.crypto.CryptoManagerQVAN;
import com.lanvonor.ods.repository.AppRepository;
import com.lanvonor.ods.repository.ConfigRepository;
import com.lanvonor.ods.repository.EtcRepository;
import com.lanvonor.ods.repository.FileRepository;
import com.lanvonor.ods.repository.FormRepository;
import com.lanvonor.ods.repository.NoticeRepository;
import com.lanvonor.ods.repository.PhoneAuthRepository;
import com.lanvonor.ods.repository.TaskRepository;
import com.lanvonor.ods.repository.TempRepository;
import com.lanvonor.ods.repository.UserRepository;
import com.lanvonor.ods.repository.VanRepository;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * VansApp of the tests (robolectric.properties of this package). On a device the app's process
 * holds one of each repository, database and manager. Robolectric keeps the classes of one test
 * for the next, with the database of the last test's application closed (and FileProvider's
 * roots in the last test's folders): each test's application starts without them, as a new
 * process would.
 */
public class TestVansApp extends VansApp {
    /**
     * A class missing from this list keeps its instance from the previous test, together with that
     * test's closed database or folders.
     */
    private static final Class<?>[] HOLDERS = {VansDB.class, AuthManager.class, LocalFileManager.class,
            LocalPathManager.class, CryptoManager.class, CryptoManagerQVAN.class, AppRepository.class,
            ConfigRepository.class, EtcRepository.class, FileRepository.class, FormRepository.class,
            NoticeRepository.class, PhoneAuthRepository.class, TaskRepository.class, TempRepository.class,
            UserRepository.class, VanRepository.class};

    @Override
    public void onCreate() {
        try {
            // Runs before super.onCreate, because clearing afterwards would drop the instances
            // this application's own startup creates.
            reset();
        } catch (ReflectiveOperationException e) {
            // A failed lookup, such as a field that is not found, stops the application from
            // starting rather than leaving old singletons in place.
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }

    private static void reset() throws ReflectiveOperationException {
        // FileProvider keeps its path roots in a private static map; clearing it makes the next
        // lookup build them again under this test's folders.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        for (Class<?> holder : HOLDERS) {
            for (Field field : holder.getDeclaredFields()) {
                // Only fields whose declared type is exactly the holder class are cleared; other
                // static fields, and an instance held under a supertype or interface type, stay as
                // they are.
                if (java.lang.reflect.Modifier.isStatic(field.getModifiers()) && field.getType() == holder) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }
}
