/*
 * Runs the in-memory file manager end to end: after initialize, two UTF-8 texts are stored in
 * folder "notes" and listed. One is read back into a buffer, then renamed, the other deleted, and
 * the folder listed again before shutdown.
 */
import ej.util.filemanager.FilesManager;
import ej.util.filemanager.ram.RAMFilesManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Arrays;

public class RAMFilesExample {

	public static void main(String[] args) throws Exception {
		FilesManager manager = new RAMFilesManager();
		manager.initialize();
		manager.write("notes", "hello.txt", new ByteArrayInputStream("Hello, RAM files".getBytes("UTF-8")));
		manager.write("notes", "todo.txt", new ByteArrayInputStream("buy milk".getBytes("UTF-8")));
		System.out.println("notes: " + Arrays.toString(manager.list("notes")));

		InputStream in = manager.read("notes", "hello.txt");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int b;
		// read gives -1 at end of stream; this loop relies on hello.txt existing, since a missing
		// file yields null.
		while ((b = in.read()) != -1) {
			out.write(b);
		}
		System.out.println("hello.txt: " + out.toString("UTF-8"));

		manager.move("notes", "hello.txt", "greeting.txt");
		manager.delete("notes", "todo.txt");
		System.out.println("notes: " + Arrays.toString(manager.list("notes")));
		manager.shutdown();
	}
}
