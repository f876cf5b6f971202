/*
 * Adds helpers to the JDK byte-array stream for writing UTF-8 strings and little-endian integers.
 */
import java.nio.charset.StandardCharsets;

public class ByteArrayOutputStream extends java.io.ByteArrayOutputStream {
	
	public void writeString(String s){
		writeBytes(s.getBytes(StandardCharsets.UTF_8));
	}
	
	public void writeZeroTerminatedString(String s){
		writeString(s);
		write(0);
	}
	
	// the value's low byteCount bytes, low byte first
	public void writeInteger(int value, int byteCount){
		for(int i = 0; i < byteCount; i++){
			// write keeps only the low eight bits, so each shift selects byte i.
			write(value >> (8*i));
		}
	}

}
