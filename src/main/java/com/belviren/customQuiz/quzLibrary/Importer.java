/*
 * Imports a quiz file, choosing a reader by the file's name and its content. A ".quz" name goes
 * straight to the older reader. Any other file is checked as a zip archive, extracted into a
 * shared temporary directory, and read by whichever reader its ".version" entry selects. The
 * temporary directory is emptied before the import and after each reader runs.
 */
package com.belviren.customQuiz.quzLibrary;

import android.content.Context;

import com.belviren.customQuiz.util.FileUtility;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import net.lingala.zip4j.exception.ZipException;

public class Importer {


    /**
     * Both readers read the extracted files from this same path, so imports running at the same
     * time would share its contents.
     */
    private static File directory = new File(FileUtility.getDefaultStorageDirectory() + "/tempImport/");

    public static void importQuiz(File importFile, Context context, String name) throws ZipException, IOException {

        cleanupFiles();

        QuzReader reader = new QuzReader(importFile, context); //old reader system

        QuizReaderV2 readerV2 = new QuizReaderV2(importFile, context); //second version of reader

        if(!directory.exists()){
            directory.mkdirs();
        }
        if(importFile.getName().endsWith(".quz")){
            reader.getQuestions(name); //uses old style for old quzs
            cleanupFiles();
        }else {
            // Runs before unzip, so an archive with an escaping entry is rejected before anything
            // is written.
            checkEntryNames(importFile, directory);
            Zip zipper = new Zip();
            zipper.unzip(importFile.toString(), directory.toString());
            File version = new File(directory + "/.version");
            // With no ".version" entry the older reader is used; a version whose content is not
            // "2" is read by neither reader.
            if(!version.exists()){ //use the old reader version for older version
                reader.getQuestions(name);
                cleanupFiles();
            }else if(FileUtility.readFile(version).equals("2")){
                readerV2.getQuestions(name);
                cleanupFiles();
            }
        }
    }


    /**
     * Makes sure every entry of the archive extracts inside the target directory
     */
    private static void checkEntryNames(File archive, File targetDir) throws IOException {
        // Example: with target /s/tempImport, entry "../x" resolves to /s/x and is rejected. The
        // trailing separator stops /s/tempImportX from passing the prefix test.
        String basePath = targetDir.getCanonicalPath();
        String base = basePath + File.separator;
        ZipFile zipFile = new ZipFile(archive);
        try {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                String entryName = entries.nextElement().getName();
                String target = new File(targetDir, entryName).getCanonicalPath();
                if (!target.equals(basePath) && !target.startsWith(base)) {
                    throw new IOException("Archive entry outside target directory: " + entryName);
                }
            }
        } finally {
            zipFile.close();
        }
    }

    /**
     * Deletes all files in the temp directory
     */
    private static void cleanupFiles(){
        if(directory==null)directory = new File(FileUtility.getDefaultStorageDirectory() + "/tempImport/");
        // listFiles gives null for a missing directory. Only direct children are deleted, and
        // File.delete leaves a non-empty subdirectory in place.
        File[] files = directory.listFiles();
        if(files != null) for(File file:files){ file.delete(); }
    }
}
