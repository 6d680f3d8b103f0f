/*
 * Checks the engine's backup of the three save files: saveBackup copies them from the storage
 * directory to the backup directory, and restoreBackup copies them back, leaving out any file
 * missing from the backup.
 */
package com.privador.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.privador.lib.MunchyRenderer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class BackupTest {
    /**
     * The save files the backup handles; other names in the directories aren't tested.
     */
    static final String[] SAVES = {"save0.dat", "save1.dat", "save21.dat"};

    static void write(String dir, String name, String text) throws Exception {
        Files.write(new File(dir, name).toPath(), text.getBytes("UTF-8"));
    }

    static String read(String dir, String name) throws Exception {
        return new String(Files.readAllBytes(new File(dir, name).toPath()), "UTF-8");
    }

    @Test
    public void theEngineSavesAndRestoresABackupOfTheSaveFiles() throws Exception {
        Run.launch();
        for (String save : SAVES) {
            // Each file gets text of its own, so a copy that mixed them up would fail.
            write(App.storagePath, save, "family " + save);
        }
        MunchyRenderer.mBridge.saveBackup();
        for (String save : SAVES) {
            assertEquals("family " + save, read(App.backupPath, save));
            // Overwriting the saves shows that the next restore really copies them back.
            write(App.storagePath, save, "lost");
        }
        MunchyRenderer.mBridge.restoreBackup();
        for (String save : SAVES) {
            assertEquals("family " + save, read(App.storagePath, save));
        }
    }

    @Test
    public void aMissingBackupFileLeavesTheOthersRestored() throws Exception {
        Run.launch();
        // Of the three backup files only save1.dat is missing.
        write(App.backupPath, "save0.dat", "zero");
        write(App.backupPath, "save21.dat", "twenty-one");
        new File(App.backupPath, "save1.dat").delete();
        MunchyRenderer.mBridge.restoreBackup();
        assertEquals("zero", read(App.storagePath, "save0.dat"));
        assertEquals("twenty-one", read(App.storagePath, "save21.dat"));
        // The missing file is passed over: the other two are restored, and no save1.dat appears in
        // storage.
        assertFalse(new File(App.storagePath, "save1.dat").exists());
    }
}
