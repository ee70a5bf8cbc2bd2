package ej.util.filemanager;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stores files keyed by a folder path and a name.
 */
public interface FilesManager {

	void initialize() throws IOException;

	void shutdown() throws IOException;

	/**
	 * Writing an existing name replaces its whole contents.
	 */
	void write(String dirPath, String name, InputStream contents) throws IOException;

	/** Gives null for a missing file. */
	InputStream read(String dirPath, String name) throws IOException;

	boolean exists(String dirPath, String name) throws IOException;

	/**
	 * The file stays in dirPath; only its name changes from src to dst.
	 */
	void move(String dirPath, String src, String dst) throws IOException;

	boolean delete(String dirPath, String name) throws IOException;

	/**
	 * An unknown folder gives an empty array, not null.
	 */
	String[] list(String dirPath) throws IOException;
}
