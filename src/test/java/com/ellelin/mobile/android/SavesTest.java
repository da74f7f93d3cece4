/*
 * Tests saving and loading game data through NativeApp in internal and external storage, plain and
 * encrypted, plus removing files and reading a bundled resource. `save` starts the write and waits
 * until the file reads back whole, then returns where it lies on disk so the tests can inspect or
 * damage the raw bytes. Internal saves sit in the app's files directory; external ones under
 * "ellelin/" in external storage.
 */
package com.ellelin.mobile.android;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.os.Environment;

import com.ellelin.device.Settle;
import com.ellelin.device.StartGame;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SavesTest {
    /**
     * Stored as is, these bytes appear unchanged on disk; stored encrypted, they do not.
     */
    private final byte[] data = "level=3;gold=120".getBytes(UTF_8);
    private Activity a;

    @Before
    public void setUp() {
        a = StartGame.start().get();
    }

    // saveData writes on a pool thread: wait until the file is there and reads back whole.
    private File save(String name, boolean in, boolean enc) {
        NativeApp.saveData(name, data, in, enc);
        Settle.until(a, () -> NativeApp.fileExists(name, in) && Arrays.equals(data, NativeApp.loadData(name, in, enc)));
        // `in` selects internal storage; otherwise the file is looked up in the external directory
        // the code writes to.
        return in ? a.getFileStreamPath(name) : new File(Environment.getExternalStorageDirectory(), "ellelin/" + name);
    }

    @Test
    public void savesLoadsAndRemoves() throws Exception {
        for (boolean in : new boolean[] {true, false}) {
            for (boolean enc : new boolean[] {false, true}) {
                // Each combination gets its own name, for example "save-truefalse" for internal
                // and not encrypted.
                String name = "save-" + in + enc;
                File f = save(name, in, enc);
                // The raw file equals the data exactly when the save was not encrypted.
                assertEquals(name, !enc, Arrays.equals(data, Files.readAllBytes(f.toPath())));
                // A file saved in one storage is not reported in the other.
                assertFalse(name, NativeApp.fileExists(name, !in));
            }
        }
        NativeApp.removeFile("save-truefalse");
        assertFalse(NativeApp.fileExists("save-truefalse", true));
        // Loading a removed file gives an empty array rather than failing.
        assertArrayEquals(new byte[0], NativeApp.loadData("save-truefalse", true, false));
        assertEquals("tiles\n", new String(NativeApp.loadResource("level1.txt"), UTF_8));
    }

    @Test
    public void damagedEncryptedSaveLoadsEmpty() throws Exception {
        File f = save("damaged", true, true);
        byte[] good = Files.readAllBytes(f.toPath());
        byte[] flipped = good.clone();
        // Flips the lowest bit of the last byte. Together with a copy one byte short and an empty
        // file, this gives three damaged forms, and each must load as an empty array.
        flipped[flipped.length - 1] ^= 1;
        for (byte[] bad : new byte[][] {flipped, Arrays.copyOf(good, good.length - 1), new byte[0]}) {
            Files.write(f.toPath(), bad);
            assertArrayEquals(new byte[0], NativeApp.loadData("damaged", true, true));
        }
    }
}
