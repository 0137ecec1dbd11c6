/*
 * Stand-in for the push service's client (the push service is not rebuilt here): this
 * installation's push id, made on the machine once and kept in the app's files.
 */
package com.parse;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.UUID;

public class ParseInstallation {
	private static final ParseInstallation current = new ParseInstallation();

	public static ParseInstallation getCurrentInstallation() {
		return current;
	}

	public synchronized String getInstallationId() {
		File f = new File(Parse.context.getFilesDir(), "installationId");
		try {
			if (!f.exists()) {
				FileOutputStream out = new FileOutputStream(f);
				out.write(UUID.randomUUID().toString().getBytes("UTF-8"));
				out.close();
			}
			byte[] b = new byte[(int) f.length()];
			FileInputStream in = new FileInputStream(f);
			in.read(b);
			in.close();
			return new String(b, "UTF-8");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
