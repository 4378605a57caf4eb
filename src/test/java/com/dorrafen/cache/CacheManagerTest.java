/*
 * Robolectric tests for the cache layer. The first puts a list through CacheManager, reads it back
 * with a separate FileCache on the cacheFiles folder under the app's files directory, then puts
 * null and checks that the key is gone from a MemoryCache, from the manager and from disk. The
 * second writes a file and makes a subfolder, then checks that FileStore.clearDirectory deletes
 * the file but keeps the subfolder.
 */
package com.dorrafen.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CacheManagerTest {

    @Test
    public void valuesSurviveInFilesAndNullRemoves() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Other tests in this JVM may have made the instance on an earlier application's folder.
        Field instance = CacheManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // The reset has to come before init so that init builds a new instance on this test's
        // context rather than returning the one already made.
        instance.set(null, null);
        CacheManager.init(context);
        CacheManager cache = CacheManager.getInstance();
        cache.put("trade_infos", new ArrayList<>(Arrays.asList("T1", "T2")));

        // This path must be the folder CacheManager writes to, or the FileCache read would find
        // nothing and the first assertion would fail.
        File dir = new File(context.getFilesDir(), "cacheFiles");
        FileCache disk = new FileCache(dir);
        assertEquals(Arrays.asList("T1", "T2"), disk.get("trade_infos"));

        // Putting null is the removal call; all three following checks require the key to be
        // absent, not stored as null.
        cache.put("trade_infos", null);
        assertFalse(new MemoryCache().contains("trade_infos"));
        assertNull(cache.get("trade_infos"));
        assertFalse(disk.contains("trade_infos"));
    }

    @Test
    public void clearDropsFilesButKeepsFolders() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "store");
        FileStore.write(dir, "a", "x");
        assertTrue(new File(dir, "sub").mkdirs());
        FileStore.clearDirectory(dir);
        assertFalse(FileStore.exists(dir, "a"));
        assertTrue(new File(dir, "sub").isDirectory());
        // read on a removed name yields null rather than throwing.
        assertNull(FileStore.read(dir, "a"));
    }
}
