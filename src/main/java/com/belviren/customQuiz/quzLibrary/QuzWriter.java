/*
 * Builds an exported quiz archive from a quiz's stored preferences. createQuizFile writes a series
 * of small text files into the default storage directory and has the Exporter write the question
 * file tempQuz.quz there. It then zips those files, plus every existing audio, video and picture
 * of each question, into the export location. Most of those text files are lists of per-question
 * values joined by ">><<", with fields inside one question separated by "<>". Separately, the
 * constructor opens a writer on its own file, writeQuestion appends to it and createFile closes
 * it, so createFile must come after the last writeQuestion.
 */
package com.belviren.customQuiz.quzLibrary;

import android.content.Context;
import android.text.TextUtils;

import com.belviren.customQuiz.preferences.QuizPreferences;
import com.belviren.customQuiz.util.FileUtility;
import com.belviren.customQuiz.util.StringUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import net.lingala.zip4j.exception.ZipException;

public class QuzWriter {
	
	private File file;
	private FileWriter fileWriter;
	private List<String> files;
	
	/**
	 * Creates the target file if it is absent, then opens a writer that truncates it; the path is
	 * also recorded in files.
	 */
	public QuzWriter(File file) throws IOException
	{
		this.file = file;
		files = new ArrayList<String>();
		files.add(file.toString());
		file.createNewFile();
		fileWriter = new FileWriter(file);
	}
	
	
	/**
	 * Closing flushes whatever writeQuestion buffered; any later writeQuestion call fails with an
	 * IOException.
	 */
	public void createFile() throws IOException
	{
		fileWriter.close();
	}
	
	/**
	 * Every helper file has a fixed name in the default storage directory, so each export rewrites
	 * the same temporary files. Question numbers run from 1 to getNumberOfQuestions.
	 */
	public void createQuizFile(Context context, Exporter exporter, String quizName, File exportLocation) throws IOException, ZipException
	{
		QuizPreferences source = new QuizPreferences(quizName, context);

		
		File path = new File(FileUtility.getDefaultStorageDirectory() + "/tempQuz.quz");
		path.createNewFile();
		
		File versionInf = new File(FileUtility.getDefaultStorageDirectory() + "/.version");
		versionInf.createNewFile();
		// Stores the format version "2" as the archive's .version entry.
		FileUtility.writeFile("2", versionInf);
		
		File sizeInf = new File(FileUtility.getDefaultStorageDirectory() + "/tempSizeInf.inf");
		sizeInf.createNewFile();
		insertSizeInfo(sizeInf, source);
		
		File quizSettings = new File(FileUtility.getDefaultStorageDirectory() + "/quizSettings.set");
		quizSettings.createNewFile();
		insertSettings(quizSettings, source);
		
		File questionExplanationFile = new File(FileUtility.getDefaultStorageDirectory() + "/explanations.inf");
		questionExplanationFile.createNewFile();
		insertExplanations(questionExplanationFile, source);
		
		File additionalInfoFile = new File(FileUtility.getDefaultStorageDirectory() + "/additionalInfo.inf");
		additionalInfoFile.createNewFile();
		insertAdditionalInfo(additionalInfoFile, source);
		
		File iconFile = new File(FileUtility.getDefaultStorageDirectory() + "/quizIcon.icn");
		iconFile.createNewFile();
		
		File iconInfo = new File(FileUtility.getDefaultStorageDirectory() + "/iconInfo.inf");
		iconInfo.createNewFile();
		// iconFile is created even without an icon, but it only enters the archive when
		// insertIconInfo returns true.
		boolean iconUsed = insertIconInfo(iconFile, iconInfo, source.getIconSettings());
		
		File deletedQuestionsFile = new File(FileUtility.getDefaultStorageDirectory() + "/deleted.inf");
		// There is no createNewFile here, because insertDeletedQuestions creates or removes the
		// file itself.
		boolean deleteQuestionsUsed = insertDeletedQuestions(deletedQuestionsFile, source);
		
		File quizTimeInfoFile = new File(FileUtility.getDefaultStorageDirectory() + "/times.inf");
		boolean timeInfoInserted = insertTimeInfo(quizTimeInfoFile, source);
		
		String defPath = FileUtility.getDefaultStorageDirectory().toString();
		// The Exporter fills tempQuz.quz, and this must happen before zipping because path is
		// archived below.
		exporter.writeQuz(defPath, "tempQuz.quz", quizName);
		int number = source.getNumberOfQuestions();
		// Collects every path to archive, including the text files as well as the media.
		List<String> pictures = new ArrayList<String>();
		// insertTimeInfo returns true unless it throws, so times.inf is included whenever the
		// export reaches this point.
		if(timeInfoInserted)
		{
			pictures.add(quizTimeInfoFile.toString());
		}
		if(iconUsed)
		{
			pictures.add(iconFile.toString());
			pictures.add(iconInfo.toString());
		}
		if(deleteQuestionsUsed)
		{
			pictures.add(deletedQuestionsFile.toString());
		}
		pictures.add(path.toString());
		pictures.add(sizeInf.toString());
		pictures.add(quizSettings.toString());
		pictures.add(questionExplanationFile.toString());
		pictures.add(additionalInfoFile.toString());
		pictures.add(versionInf.toString());
		
		// The loop is 1-based: with 3 questions, i takes the values 1, 2 and 3. For each question,
		// the BACK, FRONT and NORMAL media are added in audio, video, picture order when they
		// exist.
		for(int i = 1; i < number + 1; i++)
		{

			if(source.BACK.audioExistsAt(i))
			{
				pictures.add(source.BACK.getAudioAt(i).toString());
			}
			if(source.FRONT.audioExistsAt(i))
			{
				pictures.add(source.FRONT.getAudioAt(i).toString());
			}
			if(source.NORMAL.audioExistsAt(i))
			{
				pictures.add(source.NORMAL.getAudioAt(i).toString());
			}
			if(source.BACK.videoExistsAt(i))
			{
				pictures.add(source.BACK.getVideoAt(i).toString());
			}
			if(source.FRONT.videoExistsAt(i))
			{
				pictures.add(source.FRONT.getVideoAt(i).toString());
			}
			if(source.NORMAL.videoExistsAt(i))
			{
				pictures.add(source.NORMAL.getVideoAt(i).toString());
			}	
			if(source.BACK.pictureExistsAt(i))
			{
				pictures.add(source.BACK.getPictureAt(i).toString());
			}
			if(source.FRONT.pictureExistsAt(i))
			{
				pictures.add(source.FRONT.getPictureAt(i).toString());
			}
			if(source.NORMAL.pictureExistsAt(i))
			{
				pictures.add(source.NORMAL.getPictureAt(i).toString());
			}
		}

		Zip zipper = new Zip();
		String[] picturesArray = new String[pictures.size()]; 
		pictures.toArray(picturesArray);
		// Entries are stored flat under their bare file names, without folders.
		zipper.zip(picturesArray, exportLocation.toString());
	}
	
	/**
	 * Joins each question's escaped answer explanation with ">><<"; three questions give
	 * "e1>><<e2>><<e3", and zero questions give an empty file. A write failure is only printed, so
	 * the export carries on.
	 */
	private void insertExplanations(File insertTo, QuizPreferences source)
	{
		int length = source.getNumberOfQuestions();
		StringBuilder fileContents = new StringBuilder();
		for(int i = 0; i < length; i++)
		{
			if(i != 0)
			{
				fileContents.append(">><<");
			}
			fileContents.append(StringUtils.escape(source.getAnswerExplanation(i+1)));
		}
		try {
			FileUtility.writeFile(fileContents.toString(), insertTo);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Writes one "button<>info" pair per question, joined by ">><<". Both parts pass through
	 * StringUtils.escape before joining. An IOException propagates and stops the export.
	 */
	private void insertAdditionalInfo(File additionalInf, QuizPreferences source) throws IOException
	{
		int number = source.getNumberOfQuestions();
		StringBuilder contents = new StringBuilder();
		String buttonText;
		String info;
		for(int i = 0; i < number; ++i)
		{
			if(i != 0)
			{
				contents.append(">><<");
			}
			buttonText = StringUtils.escape(source.getAdditionalInformationButton(i+1));
			info = StringUtils.escape(source.getAdditionalInformation(i+1));
			contents.append(buttonText);
			contents.append("<>");
			contents.append(info);
		}
		FileUtility.writeFile(contents.toString(), additionalInf);
		
	}
	
	/**
	 * Writes the quiz-wide limit first, then each per-question limit. A limit of 60 with
	 * per-question limits {10, 20} gives "60>><<10>><<20".
	 */
	private boolean insertTimeInfo(File timeInfFile, QuizPreferences source) throws IOException
	{
		
		int questionTimeInt = source.getQuizTimeLimit();
		StringBuilder builder = new StringBuilder();		
		builder.append(questionTimeInt);
		int[] individualTimes = source.getQuestionTimeLimits();
		for(int time: individualTimes)
		{
			builder.append(">><<");
			builder.append(time);
		}
		String questionTime = builder.toString();
		timeInfFile.createNewFile();
		FileUtility.writeFile(questionTime, timeInfFile);
			
		return true;
	}
	
	/**
	 * For each question, writes the question size and then the answer size as "quest<>ans". Sizes
	 * 18 and 14 for question 1 give "18<>14", and the next question follows after ">><<".
	 */
	private void insertSizeInfo(File sizeInf, QuizPreferences source) throws IOException
	{
		int length = source.getNumberOfQuestions();
		StringBuilder fontSizeBuilder= new StringBuilder();
		for(int i = 0; i < length; ++i)
		{
			if(i != 0)
			{
				fontSizeBuilder.append(">><<");
			}
			int ans = source.getAnswerFontSizeWithDefault(i+1);
			int quest = source.getQuestionFontSizeWithDefault(i+1);
			fontSizeBuilder.append(Integer.toString(quest) + "<>" + Integer.toString(ans));
		}
		String data = fontSizeBuilder.toString();
		
		FileUtility.writeFile(data, sizeInf);
	}
	
	/**
	 * Writes deleted.inf only when there are deleted question numbers; {2, 5} becomes "2>><<5".
	 * Any existing file is removed and recreated first. On an IOException the file is deleted and
	 * false is returned, so the archive leaves it out.
	 */
	private boolean insertDeletedQuestions(File deletedQuestions, QuizPreferences source)
	{
		boolean inserted = false;
		int[] deleted = source.getDeletedQuestions();
		if(deleted.length != 0)
		{
			String[] deletedString = new String[deleted.length];
			for(int i = 0; i < deleted.length; ++i)
			{
				deletedString[i] = Integer.toString(deleted[i]);
			}
			try
			{
				if(deletedQuestions.exists())
				{
					deletedQuestions.delete();
				}
				deletedQuestions.createNewFile();
				FileUtility.writeFile(TextUtils.join(">><<", deletedString), deletedQuestions);
				inserted=  true;
			}
			catch(IOException e)
			{
				e.printStackTrace();
				deletedQuestions.delete();	
			}
		}
		return inserted;
	}
	
	private void insertSettings(File settingsFile, QuizPreferences source) throws IOException
	{
		// The settings object serializes itself into one string through quizSettingsToString.
		FileUtility.writeFile(source.settings.quizSettingsToString(), settingsFile);
	}
	
	/**
	 * 
	 * @param iconFile the location to store icon data in
	 * @param iconSettingsFile the location to store icon settings
	 * @param iconSettings the preferences to store in iconSettings; will be read by the reader of this quiz
	 * @return true if an icon was written to this quiz; false otherwise
	 */
	private boolean insertIconInfo(File iconFile, File iconSettingsFile, QuizPreferences.IconSettings iconSettings)
	{
		boolean used;
		if(!iconSettings.hasIcon())
		{
			used = false;
		}
		else
		{
			File iconInQuiz = iconSettings.getIconFile();
			// Copies the icon image into iconFile. The settings line holds the ratio and then the
			// height, so 1.5 and 64 give "1.5>><<64". A failed settings write is only printed, and
			// the icon still counts as used.
			FileUtility.copyfile(iconInQuiz, iconFile);
			float ratio = iconSettings.getIconWidthHeightRatio();
			int height = iconSettings.getIconHeight();
			String settingsContents = Float.toString(ratio) + ">><<" + Integer.toString(height);
			try
			{
				FileUtility.writeFile(settingsContents, iconSettingsFile);
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			used = true;
		}
		return used;
	}
	
	/**
	 * The separator goes before every question except number 1, so calls with 1, 2 and 3 in order
	 * yield "q1>><<q2>><<q3". Numbering is expected to start at 1, with each question written once
	 * and in order.
	 */
	public void writeQuestion(String question, int number) throws IOException
	{
		if(number != 1)
		{
			fileWriter.write(">><<");
		}
		fileWriter.write(question);
	}
	
}
