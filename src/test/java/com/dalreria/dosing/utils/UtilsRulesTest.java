/*
 * Pins down rules in CheckUtil, TimeUtil and SocketHttpRequester: which phone numbers and pay
 * passwords pass, how the countdown text is built, and that a multipart post reaches the server
 * intact and reports a refusal as false.
 */
package com.dalreria.dosing.utils;

import com.dalreria.dosing.AppTestBase;
import com.dalreria.dosing.Config;
import com.dalreria.dosing.model.FormFile;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class UtilsRulesTest extends AppTestBase {

	@Test
	public void phoneNumbersAndPayPasswords() {
		assertTrue(CheckUtil.isMobileNO("13800000002"));
		// Eleven digits starting with 13 pass; a second digit of 2 fails, and so do ten or twelve
		// digits.
		assertFalse(CheckUtil.isMobileNO("12800000002"));
		assertFalse(CheckUtil.isMobileNO("1380000000"));
		assertFalse(CheckUtil.isMobileNO("138000000021"));
		for (String tooSimple : new String[] { "123456", "654321", "111111" }) {
			// The method returns false for a rising, falling or repeated run, so true means the
			// password is accepted; one broken step, as in 123457, is enough to pass.
			assertFalse(tooSimple, CheckUtil.isIncreaseOrDeclineOrEqual(tooSimple));
		}
		assertTrue(CheckUtil.isIncreaseOrDeclineOrEqual("258147"));
		assertTrue(CheckUtil.isIncreaseOrDeclineOrEqual("123457"));
	}

	@Test
	public void countdownReadsServerTimesAndEndsEmpty() {
		// The first time may use either T or a space as its separator; a gap of one day, hour,
		// minute and second gives 1天1时1分1秒.
		assertEquals("1天1时1分1秒", TimeUtil.gettime("2024-06-02T10:01:01", "2024-06-01 09:00:00"));
		assertEquals("0天0时0分59秒", TimeUtil.gettime("2024-06-01 09:00:59", "2024-06-01 09:00:00"));
		// No time left, an end already past, or a null end all give an empty string.
		assertEquals("", TimeUtil.gettime("2024-06-01T09:00:00", "2024-06-01 09:00:00"));
		assertEquals("", TimeUtil.gettime("2024-05-31T18:00:00", "2024-06-01 09:00:00"));
		assertEquals("", TimeUtil.gettime(null, "2024-06-01 09:00:00"));
	}

	@Test
	public void multipartPostDeliversFieldsAndFileBytesAndFailsOnARefusal() throws Exception {
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "1_30101_20240601090000.jpg");
		byte[] bytes = new byte[600];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) i;
		}
		// A CR LF inside the file bytes checks that the multipart part is not cut at a line break.
		bytes[100] = '\r';
		bytes[101] = '\n';
		Files.write(photo.toPath(), bytes);
		Map<String, String> fields = new HashMap<String, String>();
		fields.put("params", "{\"userid\":\"1001\",\"name\":\"左框\"}");
		List<FormFile> files = Collections.singletonList(new FormFile(photo.getName(), photo, "file", "image/jpeg"));

		assertTrue(new SocketHttpRequester().post(Config.ImageServers, fields, files));
		assertEquals(Arrays.asList("uploadImages"), backend.calls());
		assertEquals("左框", backend.params("uploadImages").get("name").getAsString());
		// u1.jpg is the name the test backend gave this first upload; the bytes it serves must
		// match what was sent.
		assertArrayEquals(bytes, served("u1.jpg"));

		// A path the server does not answer makes post return false.
		assertFalse(new SocketHttpRequester().post(Config.ServerIP + "uploadNothing.do", fields, files));
	}

	private static byte[] served(String name) throws IOException {
		try (InputStream in = new URL(Config.getServerImageUrl(name)).openStream()) {
			return in.readAllBytes();
		}
	}
}
