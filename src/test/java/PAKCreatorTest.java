/*
 * Drives PAKCreator.main by feeding one typed path through System.in, then checks the result. The
 * packing test parses the written .pak file: a fixed header, two entries of zero-terminated name
 * plus four little-endian ints, then the file data. The error test captures System.err and expects
 * no .pak file to be written.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class PAKCreatorTest {
	
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	
	/**
	 * Swaps in a new System.in holding the line plus a newline, then runs main once; System.in is
	 * never restored.
	 */
	private static void type(String line){
		System.setIn(new ByteArrayInputStream((line + "\n").getBytes(StandardCharsets.UTF_8)));
		PAKCreator.main(new String[0]);
	}
	
	// PAKCreator.list is never cleared, so this is the only test that packs a folder
	@Test
	public void packsFolderWithSpaceInName() throws IOException{
		File dir = tmp.newFolder("my data");
		Map<String, String> files = Map.of("a.txt", "top", "sub/b.txt", "nested file");
		for(Map.Entry<String, String> e : files.entrySet()){
			File file = new File(dir, e.getKey());
			file.getParentFile().mkdirs();
			Files.writeString(file.toPath(), e.getValue());
		}
		// The archive is expected beside the folder, named as its path plus .pak.
		type(dir.getAbsolutePath() + "/");
		ByteBuffer pak = ByteBuffer.wrap(Files.readAllBytes(new File(dir.getAbsolutePath() + ".pak").toPath())).order(ByteOrder.LITTLE_ENDIAN);
		byte[] magic = new byte[4];
		pak.get(magic);
		assertEquals("PAKA", new String(magic, StandardCharsets.US_ASCII));
		assertEquals(5, pak.getInt());
		assertEquals(1, pak.getInt());
		assertEquals(2, pak.getInt());
		// Starts at 13 and grows by each content length, so entries must list data in storage
		// order.
		int offset = 13;
		String contents = "";
		Set<String> names = new HashSet<String>();
		// Map iteration order is not fixed, so each name is looked up and the name set is compared
		// afterwards.
		for(int i = 0; i < 2; i++){
			String name = "";
			for(byte b; (b = pak.get()) != 0;){
				name += (char)b;
			}
			names.add(name);
			String content = files.get(name);
			assertNotNull(name, content);
			assertEquals(offset, pak.getInt());
			// Character count equals byte count because every content here is ASCII.
			assertEquals(content.length(), pak.getInt());
			// These two ints are checked only for being non-negative.
			assertTrue(pak.getInt() >= 0);
			assertTrue(pak.getInt() >= 0);
			offset += content.length();
			contents += content;
		}
		assertEquals(files.keySet(), names);
		byte[] data = new byte[pak.remaining()];
		pak.get(data);
		assertEquals(contents, new String(data, StandardCharsets.UTF_8));
	}
	
	@Test
	public void missingOrPlainFolderIsReported() throws IOException{
		String missing = new File(tmp.getRoot(), "missing").getAbsolutePath();
		String plain = tmp.newFile("plain").getAbsolutePath();
		PrintStream err = System.err;
		ByteArrayOutputStream captured = new ByteArrayOutputStream();
		// Restoring System.err in finally keeps later output on the real stream even if main
		// throws.
		System.setErr(new PrintStream(captured, true));
		try{
			type(missing);
			type(plain);
		}finally{
			System.setErr(err);
		}
		assertTrue(captured.toString().contains("File does not exist: " + missing));
		assertTrue(captured.toString().contains("Cannot read folder: " + plain));
		assertFalse(new File(missing + ".pak").exists());
		assertFalse(new File(plain + ".pak").exists());
	}

}
