/*
 * Reads a whole text stream into one string, decoding with the platform default charset.
 */
package hl.utils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class JsonHandler {
	
	public static String getFromAssets(InputStream is) {
		String Result = "";
		try {
			InputStreamReader inputReader = new InputStreamReader(is);
			BufferedReader bufReader = new BufferedReader(inputReader);
			String line = "";
			// readLine strips line endings, so "a\nb" comes back as "ab".
			while ((line = bufReader.readLine()) != null)
				Result += line;
		} catch (Exception e) {
			e.printStackTrace();
			// Any read failure yields an empty string, dropping text already read.
			Result = "";
		}
		return Result;
	}
}
