/*
 * Keeps file contents in memory as byte arrays in one map, so the FilesManager operations never
 * touch a disk. Each file is addressed by its directory path, a slash and its name; write, read,
 * exists, move and delete build that key the same way, and list matches on its prefix. Nothing
 * outlives the instance: initialize and shutdown do nothing, and clear drops every entry.
 */
package ej.util.filemanager.ram;

import ej.util.filemanager.FilesManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

public class RAMFilesManager implements FilesManager {
	
	/**
	 * Maps each combined key to the file's full contents; a second write to the same key replaces
	 * the array.
	 */
	private final Map<String, byte[]> streams;
	private final Logger logger;

	private static final char SEPARATOR_CHAR = '/';

	public RAMFilesManager() {
		super();
		this.streams = new HashMap<String, byte[]>();
		this.logger = Logger.getLogger(RAMFilesManager.class.getName());
	}

	@Override
	public void initialize() throws IOException {
	}

	@Override
	public void shutdown() throws IOException {
	}

	@Override
	public void write(String dirPath, String name, InputStream contents) throws IOException {
		// Drains the stream 512 bytes at a time until read returns -1, so the whole contents are
		// held before the map is touched; the stream is not closed here.
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		byte[] buffer = new byte[512];
		int r = contents.read(buffer);
		while (r != -1) {
			os.write(buffer, 0, r);
			r = contents.read(buffer);
		}
		String key = createKey(dirPath, name);
		this.logger.info("Write " + key);
		this.streams.put(key, os.toByteArray());
	}

	@Override
	public InputStream read(String dirPath, String name) {
		String key = createKey(dirPath, name);
		this.logger.info("Read " + key);
		byte[] bytes = this.streams.get(key);
		// A missing file yields null rather than an exception.
		if (bytes == null) {
			return null;
		}
		// Each call wraps the stored array in a fresh stream, so readers keep independent
		// positions.
		return new ByteArrayInputStream(bytes);
	}

	@Override
	public boolean exists(String dirPath, String name) throws IOException {
		String key = createKey(dirPath, name);
		this.logger.finer("Does " + key + " exist?");
		return this.streams.containsKey(key);
	}

	@Override
	public void move(String dirPath, String src, String dst) throws IOException {
		String srcKey = createKey(dirPath, src);
		// A missing source is rejected before removal; an existing destination is overwritten.
		if (!this.streams.containsKey(srcKey)) {
			throw new IllegalArgumentException(src + " does not exist.");
		}
		this.logger.info("Move " + src +" to " + dst);
		byte[] ret = this.streams.remove(srcKey);

		if (null == ret)
			throw new IOException("Cannot move '" + src + "' to '" + dst + "'.");

		String dstKey = createKey(dirPath, dst);
		this.streams.put(dstKey, ret);

	}

	@Override
	public boolean delete(String dirPath, String name) {
		String key = createKey(dirPath, name);
		if (!this.streams.containsKey(key)) {
			throw new IllegalArgumentException(name + " does not exist.");
		}
		this.logger.info("Delete " + key);
		return this.streams.remove(key) != null;
	}

	@Override
	public String[] list(String dirPath) throws IOException {
		// The trailing slash keeps directory "a" from matching key "ab/x", but nested keys still
		// match: with dirPath "a", key "a/b/c" is listed as "c".
		String prefixKey = dirPath + SEPARATOR_CHAR;
		List<String> keys = new ArrayList<String>();
		Iterator<String> it = this.streams.keySet().iterator();
		while (it.hasNext()) {
			String key = it.next();
			if (key.startsWith(prefixKey)) {
				keys.add(getId(key, dirPath));
			}
		}
		return keys.toArray(new String[keys.size()]);
	}

	private String createKey(String dirPath, String name) {
		return dirPath + SEPARATOR_CHAR + name;
	}
	
	private String getId(String key, String dirPath) {
		// Takes the text after the last slash of the key.
		return key.substring(key.lastIndexOf(SEPARATOR_CHAR) + 1);
	}
	
	public void clear() {
		this.streams.clear();
	}
}
