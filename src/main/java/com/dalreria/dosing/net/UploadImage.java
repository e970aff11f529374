/*
 * Sends one file and one text value to a URL as a hand-built multipart/form-data POST and returns
 * the response body as text. post checks the file and opens the connection with the boundary
 * header. It then has addImageContent write a "params" part holding logid and an "image" part
 * holding the file bytes, writes the closing boundary and reads the reply. It returns "" when the
 * file is absent or empty, when an IOException is caught, or when closing fails. A non-200 status,
 * or a write failure inside addImageContent, escapes as a RuntimeException.
 */
package com.dalreria.dosing.net;

import im.ToastUtil;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.Set;

public class UploadImage {
    String twoHyphens = "--"; // 固定的头
    String boundary = "****************fD4fH3gL0hK7aI6";// 定义数据分隔线
    String lineEnd = "\r\n"; // 回车换行

    public static void main(String[] args) {
    }

    /**
     * 将参数和图片数据写入请求流
     */
    private void addImageContent(final File file, final DataOutputStream request, final String logid) {
        // The header of the file part is built first but written only after the params part, so
        // the order on the wire is params, then image.
        StringBuilder strBuf = new StringBuilder();
        strBuf.append(twoHyphens + boundary + lineEnd);
        strBuf.append("Content-Disposition: form-data; name=\"image\"; filename=\""
                + file.getName() + "\"" + lineEnd);
        // Every file is labelled with this one content type, whatever its real format.
        strBuf.append("Content-Type: image/pjpeg" + lineEnd);
        strBuf.append(lineEnd);

        try {/**(1)上传标记(2)上传参数(3)上传文件*/
            request.writeBytes(twoHyphens + boundary + lineEnd);
            request.writeBytes("Content-Disposition: form-data; name=\"params\"" + lineEnd);
            request.writeBytes(lineEnd);
            // writeBytes keeps only the low byte of each char, so logid and the file name arrive
            // intact only when each of their characters fits in one byte.
            request.writeBytes(logid);
            request.writeBytes(lineEnd);
            request.writeBytes(strBuf.toString());// 写入File信息
            FileInputStream fStream = new FileInputStream(file);
            try {
                if (file.length() ==0 || file ==null || !file.exists()) {
                    ToastUtil.showMessage("文件获取失败,无法上传");
                    return;
                }
                // 以2K大小设定字节缓冲
                byte[] buffer = new byte[2048];
                int length = 0;
                while ((length = fStream.read(buffer)) != -1) {
                    request.write(buffer, 0, length);
                }
                // 写入回车换行信息
                request.writeBytes(lineEnd);
            } finally {
                fStream.close();
            }
        } catch (Exception e) {
            // Every failure here, IOException included, is wrapped in a RuntimeException. post's
            // IOException catch does not see it, so it reaches post's caller after the finally
            // block has closed the streams.
            throw new RuntimeException(e);
        }
    }

    /**
     * @param urlStr
     * @param params
     * @param file
     * @param logid
     * @return 对整个请求做封装
     */
    public String post(final String urlStr, final Set<Map.Entry<Object, Object>> params, final File file, final String logid) {
        HttpURLConnection con = null;
        DataOutputStream request = null;
        BufferedReader mReader = null;
        String result = "";
        // The check runs before any connection is opened, so an absent or zero-length file causes
        // no network traffic and yields "".
        if (file == null || !file.exists() || file.length() == 0) {
            ToastUtil.showMessage("文件获取失败,无法上传");
            return result;
        }
        try {// 获得连接
            URL url = new URL(urlStr);
            con = (HttpURLConnection) url.openConnection();
            con.setConnectTimeout(1000 * 120);// 设置连接超时时间
            con.setDoInput(true);// 允许输入流
            con.setDoOutput(true);// 允许输出流
            con.setUseCaches(false); // 不允许使用缓存
            con.setRequestMethod("POST");  // 请求方式
            con.setRequestProperty("Connection", "keep-alive"); // 设置持久连接
            con.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary); // 设置以表单数据形式
            con.connect();
            request = new DataOutputStream(con.getOutputStream());
            addImageContent(file, request, logid);
            request.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);// 请求结束标志
            request.flush();

            // The status is read only after the whole body has been sent. A non-200 reply throws a
            // RuntimeException whose message is the URL, and nothing in this method catches it.
            if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new RuntimeException(urlStr + "");// 非200响应时抛出异常
            }
            mReader = new BufferedReader(new InputStreamReader(
                    con.getInputStream()));// 获得返回的相应
            String oneLine;
            StringBuilder response = new StringBuilder(); // 循环读取返回的数据
            while ((oneLine = mReader.readLine()) != null) {
                // Each line gets CRLF appended, so a body of "ok\n" comes back as "ok\r\n", and a
                // non-empty result always ends with a line break.
                response.append(oneLine + lineEnd);
            }
            result = response.toString();


        } catch (IOException e) {
            e.getMessage();
        } finally {
            try {// 关闭连接
                if (request != null)
                    request.close();
                if (mReader != null)
                    mReader.close();
                if (con != null)
                    con.disconnect();
            } catch (IOException e) {
                // A failed close makes the method return "" even when a response was already read.
                return "";
            }
        }
        return result;
    }
}
