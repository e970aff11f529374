package com.dalreria.dosing.utils;

import com.dalreria.dosing.model.FormFile;

import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * Sends form fields and several files in one multipart/form-data POST: a text part for each
 * field, then a part for each file under its FormFile's field name.
 */
public class SocketHttpRequester {

	private static final String BOUNDARY = "---------------------------7da2137580612";
	private static final String LINE_END = "\r\n";

	/**
	 * @param params field name to value, written as UTF-8
	 * @return true when the server answers HTTP 200
	 */
	public boolean post(String path, Map<String, String> params, List<FormFile> files) throws Exception {
		HttpURLConnection con = (HttpURLConnection) new URL(path).openConnection();
		con.setDoInput(true);
		con.setDoOutput(true);
		con.setUseCaches(false);
		con.setRequestMethod("POST");
		con.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
		DataOutputStream out = new DataOutputStream(con.getOutputStream());
		try {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				out.write(("--" + BOUNDARY + LINE_END
						+ "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END
						+ LINE_END + entry.getValue() + LINE_END).getBytes("UTF-8"));
			}
			for (FormFile formFile : files) {
				out.write(("--" + BOUNDARY + LINE_END
						+ "Content-Disposition: form-data; name=\"" + formFile.getParam() + "\"; filename=\""
						+ formFile.getName() + "\"" + LINE_END
						+ "Content-Type: " + formFile.getContentType() + LINE_END + LINE_END).getBytes("UTF-8"));
				FileInputStream in = new FileInputStream(formFile.getFile());
				try {
					byte[] buffer = new byte[2048];
					int len;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
					}
				} finally {
					in.close();
				}
				out.write(LINE_END.getBytes("UTF-8"));
			}
			out.write(("--" + BOUNDARY + "--" + LINE_END).getBytes("UTF-8"));
			out.flush();
			return con.getResponseCode() == HttpURLConnection.HTTP_OK;
		} finally {
			out.close();
			con.disconnect();
		}
	}
}
