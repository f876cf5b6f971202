/*
 * Prompts for a folder, recursively collects every regular file beneath it, and packs them into
 * one archive saved beside the folder as its name plus ".pak". main sets the shared static folder
 * and prefix length, listFiles fills the static list, and writeFiles builds the header and
 * concatenated data in memory, so listFiles must run first.
 */
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class PAKCreator {
	
	// length of the root folder's absolute path plus the separator, stripped from entry names
	private static int length;
	private static String folder;
	private static List<File> list = new ArrayList<File>();
	private static Scanner sc;
	
	private static void listFiles(String path) throws IOException{
		File[] files = new File(path).listFiles();
		// listFiles returns null for a plain file or an unreadable folder.
		if (files == null) {
			throw new IOException("Cannot read folder: " + path);
		}
		for (File file : files) {
			if (file.isFile()) {
				list.add(file);
			} else if (file.isDirectory()) {
				listFiles(file.getAbsolutePath());
			}
		}
	}
	
	public static void writeFiles() throws IOException{
		ByteArrayOutputStream header = new ByteArrayOutputStream();
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		header.writeString("PAKA");
		header.writeInteger(5, 4);
		header.writeInteger(1, 4);
		header.writeInteger(list.size(), 4);
		// Offsets start at 13 and advance by each file's length, so files of 10 and 20 bytes get
		// offsets 13 and 23.
		int offset = 4+4+4+1;
		for(File file : list){
			// With root "/a/b" (length 5), "/a/b/c/d.txt" becomes "c/d.txt".
			String name = file.getAbsolutePath().substring(length).replace('\\', '/');
			header.writeZeroTerminatedString(name);
			header.writeInteger(offset, 4);
			header.writeInteger((int)file.length(), 4);
			header.writeInteger((int)(Math.random()*Integer.MAX_VALUE),4);
			header.writeInteger((int)(Math.random()*Integer.MAX_VALUE),4);
			offset += file.length();
			byte[] fileContent = Files.readAllBytes(file.toPath());
			data.write(fileContent);
			System.out.println(name);
		}
		// The header is written first, followed by all file data in list order.
		try(FileOutputStream stream = new FileOutputStream(new File(new File(folder) + ".pak"))){
			stream.write(header.toByteArray());
			stream.write(data.toByteArray());
		}
		header.close();
		data.close();
	}
	
	public static void main(String[] args) {
		sc = new Scanner(System.in);
		System.out.println("Enter folder name:");
		System.out.print(">");
		folder = sc.nextLine();
		File f = new File(folder);
		if(!f.exists()){
			System.err.println("File does not exist: "+folder);
			return;
		}
		String path = f.getAbsolutePath();
		length = path.length()+1;
		try {
			listFiles(path);
			writeFiles();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
