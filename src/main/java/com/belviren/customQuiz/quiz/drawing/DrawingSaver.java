/*
 * Writes drawn bitmaps to files in a review folder under the default storage directory and reads
 * them back. Writes run on background threads, so the methods that return a File hand back the
 * path before the file exists. writePictureRaw and both loadPicture methods share the class lock,
 * so a load waits for any PNG write in progress.
 */
package com.belviren.customQuiz.quiz.drawing;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.belviren.customQuiz.util.FileUtility;
import com.belviren.customQuiz.util.RandomUtils;
import com.braritia.fileList.BitmapList;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class DrawingSaver {
	
	public static File writePicture(Bitmap picture){
		File endFile = generateStorageFile();
		writePicture(picture, endFile);
		
		return endFile;
		
	}
	
	/**
	 * goes in new thread
	 * 
	 * @param bitmapList
	 * @param destinations
	 */
	public static void writePictures(final BitmapList bitmapList, final File[] destinations){
        Thread writer = new Thread(new Runnable(){
        	@Override
        	public void run(){
        		// Takes the list's backing files before recycling its bitmaps, then moves file i
        		// to destinations[i]; destinations needs at least as many entries as there are
        		// files.
        		File[] files = bitmapList.getAllFiles();
        		bitmapList.recycleAll();
		        for (int i = 0; i < files.length; i++){
		        	File src = files[i];
				    File dest = destinations[i];
				    FileUtility.moveFile(src, dest);
		        }
        	}
        });
        writer.start();
	}
	
	public static File[] writePictures(BitmapList bitmapList){
		// One fresh random path per bitmap in the list.
		File[] files = new File[bitmapList.size()];
		for (int i = 0; i < files.length; i++){
			files[i] = generateStorageFile();
		}
		writePictures(bitmapList, files);
		return files;
	}
	
	
	private static File generateStorageFile(){
		String name = RandomUtils.generateCharacters(20) + ".jpg";
		return new File(FileUtility.getDefaultStorageDirectory()+"/review/"+name);
	}
	
	public static void writePicture(Bitmap picture, File dest){
		// Copies first so the caller may keep drawing on or recycle the original; the thread
		// recycles only the copy after writing it.
		final Bitmap copy = picture.copy(Bitmap.Config.ARGB_8888, false);
		final File finalDest = dest;
		Thread writePicture = new Thread(new Runnable(){
			
			@Override
			public void run(){
				try {
					writePictureRaw(copy, finalDest);
				}catch (IOException e) {
					e.printStackTrace();
				}
			}
		});
		writePicture.start();
	}
	
	private static synchronized void writePictureRaw(Bitmap picture,  File dest) throws IOException{
		FileOutputStream outputStream = new FileOutputStream(dest);
		try {
			picture.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
		} finally {
			outputStream.close();
		}
		picture.recycle();
	}
	
	/**
	 * @param file	File pointing to the picture
	 */
	public static synchronized Bitmap loadPicture(File file){
		return BitmapFactory.decodeFile(file.toString());
	}
	
	public static synchronized Bitmap loadPicture(String file){
		File f = new File(file);
		return loadPicture(f);
	}
		
	public static Bitmap[] loadPictures(String filesString){
		// Takes a colon-separated list of paths, e.g. "a.png:b.png" gives two bitmaps;
		// BitmapFactory yields null for any file it cannot decode.
		String[] files = filesString.split(":");
		Bitmap[] bitmaps = new Bitmap[files.length];
		for (int i = 0; i < bitmaps.length; i++){
			bitmaps[i] = loadPicture(files[i]);
		}
		return bitmaps;
	}
	
	
}
