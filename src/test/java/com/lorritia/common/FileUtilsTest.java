/*
 * Checks FileUtils' helpers against Robolectric's external storage: public file paths, the
 * .nomedia marker and recursive deletion.
 */
package com.lorritia.common;

import static org.junit.Assert.*;

import android.os.Environment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

	@Test
	public void publicFilesLieInTheirMadeSubFolderUnderExternalStorage() {
		String[] types = {Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_DCIM};
		// Each helper must create its subfolder under the public Pictures or DCIM folder but must
		// not create the file itself.
		File[] files = {FileUtils.getExtStoragePicturesFile("Sub", "a.png"),
				FileUtils.getExtStorageDCIMFile("Camera", "b.png")};
		String[] subs = {"Sub", "Camera"};
		for (int i = 0; i < 2; i++) {
			File folder = new File(Environment.getExternalStoragePublicDirectory(types[i]), subs[i]);
			assertEquals(folder, files[i].getParentFile());
			assertTrue(folder.isDirectory());
			assertFalse(files[i].exists());
		}
	}

	@Test
	public void noMediaFileIsMadeInTheFolder() {
		File folder = FileUtils.getExtStoragePicturesFolder("NoMedia");
		// The .nomedia marker must appear as a plain file inside the given folder.
		FileUtils.createNoMediaFile(folder.getPath());
		assertTrue(new File(folder, ".nomedia").isFile());
	}

	@Test
	public void deleteFolderRemovesATreeOrAFileAndAcceptsAMissingPath() throws Exception {
		File root = FileUtils.getExtStoragePicturesFolder("Tree");
		new File(root, "a/b").mkdirs();
		new File(root, "a/b/f").createNewFile();
		new File(root, "a/g").createNewFile();
		new File(root, "empty").mkdir();
		// This file sits beside the tree, not inside it, so deleting the tree leaves it for the
		// next check.
		File file = new File(root.getParentFile(), "single");
		file.createNewFile();
		assertTrue(FileUtils.deleteFolder(root.getPath()));
		assertFalse(root.exists());
		assertTrue(FileUtils.deleteFolder(file.getPath()));
		assertFalse(file.exists());
		// Deleting a path that is already gone must still answer true.
		assertTrue(FileUtils.deleteFolder(root.getPath()));
	}
}
