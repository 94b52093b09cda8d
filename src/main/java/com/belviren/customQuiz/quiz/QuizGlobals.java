/*
 * Holds the state of one quiz run and is shared between the question screens through the static
 * thisQuiz. Answers and asked questions are kept by storageService, and only their UUIDs are
 * listed here, in the order they were stored, so a list index matches the order of storing.
 */
package com.belviren.customQuiz.quiz;

import com.belviren.customQuiz.quiz.answerStorage.Answer;
import com.belviren.customQuiz.quiz.answerStorage.AnswerStorageService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class QuizGlobals implements Serializable {
    public AnswerStorageService storageService;
    public List<Integer> questionNumbers = new ArrayList<>();
    public List<UUID> answerUUIDs = new ArrayList<>();
    public List<UUID> questionsAskedUUIDs = new ArrayList<>();

    public String name;
    public String[] currentQuestion;

    public boolean retakeWhenWrong, showAnswers, isTestMode;
    public long endTime, timeLeft;
    public int overallNumber, totalCorrect=0,totalQuestions=0,numberInQuiz = 0;

    public int[] quizLengths;
    public String[] quizNames;

    public String preloadName;
    public int totalMarks;

    public static final int QUIZ_GLOBALS_VERSION = 2;


    /**
     * The current run; activities check it for null to tell that no quiz is active.
     */
    public static QuizGlobals thisQuiz;

    /**
     * The answer is stored first and its UUID appended, so answerUUIDs.get(i) is the i-th answer
     * given.
     */
    public void answerQuestion(Answer answer) {
        UUID contentUUID = this.storageService.store(answer);
        this.answerUUIDs.add(contentUUID);
    }

    public Answer getAnswer(int index) {
        return this.storageService.read(answerUUIDs.get(index));
    }
    public Answer getAnswer(UUID answerUUID) {
        return this.storageService.read(answerUUID);
    }

    public void setQuestion(String[] question) {

        UUID uuid = this.storageService.store(question);
        this.questionsAskedUUIDs.add(uuid);
    }

    /**
     * questionNumber indexes the asked-questions list; a number past its end throws, so callers
     * can test hasQuestion first.
     */
    public String[] getQuestion(int questionNumber) {
        return getQuestion(this.questionsAskedUUIDs.get(questionNumber));
    }

    /**
     * True for every number from 0 up to one less than the count of questions stored so far.
     */
    public boolean hasQuestion(int questionNumber) {
        return questionNumber < this.questionsAskedUUIDs.size();
    }

    public String[] getQuestion(UUID questionUUID) {
        return this.storageService.getQuestion(questionUUID);
    }
}
