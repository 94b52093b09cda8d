/*
 * Packs and unpacks sets of files as tar or zip archives. tar and zip copy each file through a
 * fixed-size buffer and store it flat under its bare name. untar and unzip use isWithin to check
 * that each entry resolves inside the destination folder, and throw if it does not. unzip checks
 * every entry before extracting any of them, while untar checks each entry as it reaches it.
 */
package com.belviren.customQuiz.quzLibrary;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;

import org.xeustechnologies.jtar.TarEntry;
import org.xeustechnologies.jtar.TarInputStream;
import org.xeustechnologies.jtar.TarOutputStream;

public class Zip {
	/**
	 * This is the copy buffer size used by tar and zip. It is public and not final, so a change
	 * affects every later call.
	 */
	static public int BUFFER_SIZE = 1024;

	public void tar(File[] filesToTar, String location) throws IOException {
		FileOutputStream dest = new FileOutputStream(location);
		TarOutputStream out = new TarOutputStream(new BufferedOutputStream(dest));
		byte buffer[] = new byte[BUFFER_SIZE];
		
		for(File f: filesToTar){
			out.putNextEntry(new TarEntry(f, f.getName()));
			BufferedInputStream origin = new BufferedInputStream(new FileInputStream(f));
			int count = 0;
			while ((count = origin.read(buffer)) != -1) {
				out.write(buffer, 0, count);			
			}
			out.flush();
			origin.close();			
		}
		out.close();
	}
	
	public void untar(String tar, String destination) throws IOException{
		TarInputStream tis = new TarInputStream(new BufferedInputStream(new FileInputStream(tar)));
		TarEntry entry;
		while ((entry = tis.getNextEntry()) != null) {             
			byte data[] = new byte[2048];
			File target = new File(destination +"/"+entry.getName());
			// Rejects names such as "../x" whose canonical path falls outside the destination;
			// entries already written stay on disk.
			if (!isWithin(new File(destination + "/"), target)) {
				tis.close();
				throw new IOException("Entry is outside of the target folder: " + entry.getName());
			}
			// A folder entry is made, and a file's folders before it is written.
			if (entry.isDirectory()) {
				target.mkdirs();
				continue;
			}
			target.getParentFile().mkdirs();
			FileOutputStream fos = new FileOutputStream(target);
			BufferedOutputStream dest = new BufferedOutputStream(fos);          
			int count;
			while ((count = tis.read(data)) != -1) {
				dest.write(data, 0, count);          
			}
			dest.flush();
			dest.close();
		}
		tis.close();
	}
	
	public void zip(String[] files, String zipFile) throws IOException {
		BufferedInputStream origin = null;
		ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(zipFile)));
		try {
			byte data[] = new byte[BUFFER_SIZE];

			for (int i = 0; i < files.length; i++) {
				FileInputStream fi = new FileInputStream(files[i]);
				origin = new BufferedInputStream(fi, BUFFER_SIZE);
				try {
					// The entry name is the part after the last "/", so "/sdcard/quiz/a.png"
					// becomes "a.png".
					ZipEntry entry = new ZipEntry(files[i].substring(files[i].
							lastIndexOf("/") + 1));
					out.putNextEntry(entry);
					int count;

					while ((count = origin.read(data, 0, BUFFER_SIZE)) != -1) {
						out.write(data, 0, count);
					}
				}
				finally {
					origin.close();
				}
			}
		}
		finally {
			out.close();
		}
	}

	public void unzip(final String file, final String location) throws ZipException {
		ZipFile zp = new ZipFile(file);
		File base = new File(location + "/");
		// Every header is validated before extraction, so a single bad entry stops the whole unzip
		// with nothing written.
		for (Object header : zp.getFileHeaders()) {
			String name = ((FileHeader) header).getFileName();
			boolean inside;
			try {
				inside = isWithin(base, new File(location + "/" + name));
			} catch (IOException e) {
				throw new ZipException(e.getMessage());
			}
			if (!inside) {
				throw new ZipException("Entry is outside of the target folder: " + name);
			}
		}
		zp.extractAll(location);
	}

	/**
	 * Canonical paths resolve ".." and symbolic links. The separator appended to base stops
	 * "/data/quiz2/x" from matching the base "/data/quiz".
	 */
	private static boolean isWithin(File base, File target) throws IOException {
		String basePath = base.getCanonicalPath();
		if (!basePath.endsWith(File.separator)) {
			basePath += File.separator;
		}
		return target.getCanonicalPath().startsWith(basePath);
	}
}
