package com.zentaria.irecruit.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

public class ZipUtils {

    /**
     * Entries that would land outside outpath are skipped. The method returns true whether or not
     * every entry was written.
     */
    public static boolean unzip(File f, String outpath) throws ZipException,IOException{
		try {
			File file = new File(outpath);
			if (!file.exists()) {
				file.mkdirs();
			}

			// Canonical form with a trailing separator, so the prefix check below cannot match a
			// sibling such as "out2" when the target is "out".
			String basePath = file.getCanonicalPath();
			if (!basePath.endsWith(File.separator)) {
				basePath = basePath + File.separator;
			}

			ZipFile zipFile = new ZipFile(f);
			// ----遍历zip压缩文件
			Enumeration<? extends ZipEntry> en = zipFile.entries();

			while (en.hasMoreElements()) {
				ZipEntry zn = (ZipEntry) en.nextElement();
				// ----获取文件输入流
				InputStream in = zipFile.getInputStream(zn);
				// ----定义解压后的文件名,会解压在这个路径中
				String outPath = outpath + File.separator + zn.getName();
				// The entry name is re-read as GB2312 from its ISO-8859-1 bytes. The containment
				// check runs after this, on the name actually used for writing.
				outPath = new String(outPath.getBytes("8859_1"), "GB2312");
				File outF = new File(outPath);
				if (!outF.getCanonicalPath().startsWith(basePath)) {
					in.close();
					continue;
				}

				if (!outF.exists()) {
					File parent = outF.getParentFile();
					if (!parent.exists()) {
						parent.mkdirs();
					}
					outF.createNewFile();
				}

				OutputStream out = new FileOutputStream(outF);
				// ----缓冲区大小
				byte[] by = new byte[1024 * 1024];

				int c;
				// ----循环从输入流读取byte并且写到outputstream
				while ((c = in.read(by)) > 0) {
					out.write(by, 0, c);
				}
				// ---关闭流
				in.close();
				out.close();
			}

		} catch (Exception e) {
			// 解压失败时忽略，仍返回 true
		}
    	return true;
    }
}
