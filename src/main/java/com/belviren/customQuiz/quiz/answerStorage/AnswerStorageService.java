/*
 * Persists answers and question texts in a private SharedPreferences file, each under a random
 * UUID that callers keep so they can read or remove the entry later. An answer uses three keys:
 * the UUID string for its escaped, joined text, and that same string with Given or Possible
 * appended for the marks. The preferences and Random are transient, so after deserialization
 * setContext must run before any other call.
 */
package com.belviren.customQuiz.quiz.answerStorage;

import android.content.Context;
import android.content.SharedPreferences;

import com.belviren.customQuiz.util.StringUtils;

import java.io.Serializable;
import java.util.List;
import java.util.Random;
import java.util.UUID;

public class AnswerStorageService implements Serializable {
    private static final String PREFS_NAME = "QUIZ_RESULTS";
    private static final String GIVEN = "Given";
    private static final String POSSIBLE = "Possible";

    transient SharedPreferences sharedPreferences;
    transient Random random;

    public AnswerStorageService(Context context) {
        sharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        random = new Random();
    }

    public AnswerStorageService() {
    }

    /**
     * Rebuilds the transient fields; an instance made by the no-argument constructor or by
     * deserialization needs this first.
     */
    public void setContext(Context ctx){
        this.sharedPreferences = ctx.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        this.random = new Random();
    }

    public UUID store(Answer answer) {
        UUID uuid = generateUUID();
        String id = uuid.toString();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(id, StringUtils.escapeAndJoin(answer.answer));
        editor.putInt(id + GIVEN, answer.marksGiven);
        editor.putInt(id + POSSIBLE, answer.marksPossible);
        // apply writes to disk asynchronously, yet reads through this same SharedPreferences
        // object see the new values at once.
        editor.apply();
        return uuid;
    }

    /**
     * Stores only the text key, so getQuestion, not read, is the matching lookup; read would find
     * zero marks here.
     */
    public UUID store(String[] question) {
        UUID uuid = generateUUID();
        // A copy is escaped, since the caller goes on showing the question it passed.
        sharedPreferences.edit().putString(uuid.toString(), StringUtils.escapeAndJoin(question.clone())).apply();
        return uuid;
    }

    public String[] getQuestion(UUID uuid) {
        String id = uuid.toString();
        return StringUtils.unescapeAndSplit(sharedPreferences.getString(id, ""));
    }

    public Answer read(UUID uuid) {
        String id = uuid.toString();
        String[] answers = StringUtils.unescapeAndSplit(sharedPreferences.getString(id, ""));
        int given = sharedPreferences.getInt(id + GIVEN, 0);
        int possible = sharedPreferences.getInt(id + POSSIBLE, 0);

        return new Answer(answers, given, possible);
    }

    /**
     * Removes every key in the file, whatever quiz stored it.
     */
    public void clear() {
        this.sharedPreferences.edit().clear().apply();
    }

    public void clearAll(final List<UUID> toBeCleared) {
        // Removal runs on its own thread, so entries may still be readable briefly after clearAll
        // returns.
        Thread clearer = new Thread(new Runnable() {
            @Override
            public void run() {
                SharedPreferences.Editor editor = sharedPreferences.edit();
                for(UUID currentID : toBeCleared) {
                    editor.remove(currentID.toString());
                    editor.remove(currentID.toString() + GIVEN);
                    editor.remove(currentID.toString() + POSSIBLE);
                }
                editor.apply();
            }
        });
        clearer.start();
    }


    private UUID generateUUID() {
        return new UUID(random.nextLong(), random.nextLong());
    }
}
