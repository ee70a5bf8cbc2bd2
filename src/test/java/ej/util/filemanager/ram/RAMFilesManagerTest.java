/*
 * Checks the in-memory FilesManager through its interface, with a fresh initialized manager per
 * test and shutdown after each. Helpers wrap byte arrays as streams for write and drain read
 * streams back into arrays. The tests cover overwrite, missing files, existence per folder and
 * name, move, delete, listing and clear.
 */
package ej.util.filemanager.ram;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import ej.util.filemanager.FilesManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class RAMFilesManagerTest {

	private FilesManager manager;

	@Before
	public void setUp() throws IOException {
		this.manager = new RAMFilesManager();
		this.manager.initialize();
	}

	@After
	public void tearDown() throws IOException {
		this.manager.shutdown();
	}

	private void write(String dirPath, String name, byte[] bytes) throws IOException {
		this.manager.write(dirPath, name, new ByteArrayInputStream(bytes));
	}

	/**
	 * A missing file makes read give null and this helper then throws NullPointerException, so
	 * absence is checked on manager.read directly.
	 */
	private byte[] read(String dirPath, String name) throws IOException {
		InputStream in = this.manager.read(dirPath, name);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int b;
		while ((b = in.read()) != -1) {
			out.write(b);
		}
		return out.toByteArray();
	}

	@Test
	public void writeThenReadGivesBytesBack() throws IOException {
		// Longer than the 512-byte buffer, so several reads are joined.
		byte[] bytes = new byte[1300];
		for (int i = 0; i < bytes.length; i++) {
			// The cast wraps, so values cycle through -128 to 127 and every position holds a
			// checkable byte.
			bytes[i] = (byte) i;
		}
		write("docs", "a", bytes);
		assertArrayEquals(bytes, read("docs", "a"));
		// Writing the same folder and name again replaces all content; the three-byte result shows
		// no old bytes remain.
		write("docs", "a", "new".getBytes("UTF-8"));
		assertEquals("new", new String(read("docs", "a"), "UTF-8"));
		assertNull(this.manager.read("docs", "missing"));
	}

	@Test
	public void existsOnlyForWrittenFolderAndName() throws IOException {
		write("docs", "a", new byte[] { 1 });
		assertTrue(this.manager.exists("docs", "a"));
		assertFalse(this.manager.exists("docs", "b"));
		assertFalse(this.manager.exists("other", "a"));
	}

	@Test
	public void moveRenamesAndRejectsMissingSource() throws IOException {
		write("docs", "a", new byte[] { 7 });
		this.manager.move("docs", "a", "b");
		assertFalse(this.manager.exists("docs", "a"));
		assertArrayEquals(new byte[] { 7 }, read("docs", "b"));
		try {
			// "a" was moved away above, so a missing source must throw IllegalArgumentException.
			this.manager.move("docs", "a", "c");
			fail();
		} catch (IllegalArgumentException e) {
			// expected
		}
	}

	@Test
	public void deleteRemovesAndRejectsMissing() throws IOException {
		write("docs", "a", new byte[] { 1 });
		assertTrue(this.manager.delete("docs", "a"));
		assertFalse(this.manager.exists("docs", "a"));
		try {
			// A successful delete returns true, but a missing name throws rather than returning
			// false.
			this.manager.delete("docs", "a");
			fail();
		} catch (IllegalArgumentException e) {
			// expected
		}
	}

	@Test
	public void listGivesNamesUnderFolder() throws IOException {
		write("docs", "a", new byte[] { 1 });
		// The test expects "b/c" to list under docs as "c", and docs2 not to be picked up although
		// its name starts with "docs".
		write("docs", "b/c", new byte[] { 2 });
		write("docs2", "d", new byte[] { 3 });
		String[] names = this.manager.list("docs");
		// Sorted so the check does not depend on list order.
		Arrays.sort(names);
		assertArrayEquals(new String[] { "a", "c" }, names);
		// An unknown folder gives an empty array, not null.
		assertEquals(0, this.manager.list("unknown").length);
	}

	@Test
	public void clearRemovesEverything() throws IOException {
		write("docs", "a", new byte[] { 1 });
		((RAMFilesManager) this.manager).clear();
		// clear exists only on the concrete class, hence the cast; afterwards no file or listing
		// remains.
		assertFalse(this.manager.exists("docs", "a"));
		assertEquals(0, this.manager.list("docs").length);
	}
}
