/*
 * Builds a read-only view of one answered question from a string array and the user's answer. In
 * that array, index 2 holds the type, 3 the question text and 4 the answer, and indices 0 and 1
 * together name the .b64 image under the storage directory's img folder. generateLayout either
 * builds a flip-card view or stacks question, image, given answer and correct answer in a
 * scrolling RelativeLayout, with determineRightAnswer choosing the correct-answer text by type.
 * Any decoded bitmap is kept in bm and recycled when the dialog is cancelled.
 */
package com.belviren.customQuiz.dialogs;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belviren.customQuiz.R;
import com.belviren.customQuiz.preferences.QuizPreferences;
import com.belviren.customQuiz.util.Base64Extractor;
import com.belviren.customQuiz.util.FileUtility;

import java.io.File;

public class QuestionDisplayDialog extends DialogBase {
	ImageView image;
	/**
	 * Holds the last decoded bitmap so the cancel listener can recycle it.
	 */
	Bitmap bm = null;
    QuizPreferences quizPreferences;
	
	public QuestionDisplayDialog(Context context) {
		super(context);
		throw new NullPointerException("Not Implemented yet");
	}
	
	public void show(String[] question, String answer, int marksGained, int questionNumber){
		RelativeLayout layout = new RelativeLayout(context);
		generateLayout(layout, question, answer, marksGained);
		b.setTitle(context.getResources().getString(R.string.question) + " #" + Integer.toString(questionNumber));
        
		b.setView(layout);
        b.setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        b.show();
        
		b.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if(bm != null)
					bm.recycle();
			}
		});
	}
	
	private void generateLayout(RelativeLayout layoutOuter, String[] questionInfo, String answer, int marksGained){
        if (questionInfo[2].equals("flashcard type"))
            generateFlashcardLayout(layoutOuter, questionInfo, marksGained);
        else {
	        RelativeLayout layout = new RelativeLayout(context);
	        ScrollView scrollView = new ScrollView(context);
	        layoutOuter.addView(scrollView);
	        scrollView.addView(layout);

	        image = new ImageView(context);
	        TextView question = new TextView(context);
	        TextView yourAnswer = new TextView(context);
	        TextView rightAnswer = new TextView(context);

	        // These IDs are the anchors for the BELOW rules further down: question 1, your answer
	        // 2, right answer 3, image 4.
	        image.setId(4);
	        yourAnswer.setId(2);
	        rightAnswer.setId(3);

	        Resources res = context.getResources();

	        String q = res.getString(R.string.question);
	        question.setText(q + ": " + questionInfo[3]);
	        question.setTextSize(16);

	        question.setId(1);
	        question.setPadding(10, 10, 10, 10);
	        image.setPadding(10, 10, 10, 10);
	        image.setAdjustViewBounds(true);

	        String yourAns = res.getString(R.string.yourAnswer);
	        yourAnswer.setPadding(10, 30, 10, 10);
	        yourAnswer.setTextSize(16);

	        String s;
	        // For picture questions the marks follow the answer; for example, answer "cat" with 2
	        // marks and q[5] "3" gives "cat 2/3".
	        if (questionInfo[2].equals("picturequestion"))
	            s=answer + " " + Integer.toString(marksGained)+"/"+questionInfo[5];
	        else
	            s = answer;
	
	        yourAnswer.setText(yourAns + ": " + s);
	        yourAnswer.setPadding(10, 10, 10, 10);
	
	        String ans = determineRightAnswer(questionInfo);
	        String rightAns = res.getString(R.string.rightAnswer);
	        rightAnswer.setText(rightAns + ": " + ans);
	        rightAnswer.setTextSize(16);
	        rightAnswer.setPadding(10, 10, 10, 10);
	
	        if (questionInfo[2].equals("multipleChoicePictureQuestion")
	                || questionInfo[2].equals("picturequestion")) {
	
	            File f = new File(FileUtility.getDefaultStorageDirectory()+"/img/"
	                    + questionInfo[0] + questionInfo[1] + ".b64");
	
	            Base64Extractor e = new Base64Extractor();
	            bm = e.convert(f);
	            image.setImageBitmap(bm);
	        }
	
	        if (questionInfo[2].equals("multipleChoiceV2")) {
	            File imgFile = new File(FileUtility.getDefaultStorageDirectory()+"/img/"
	                    + questionInfo[0] + questionInfo[1] + ".b64");
	            // For this type the image is optional, so the file is decoded only when it exists.
	            if (imgFile.exists()) {
	                Base64Extractor e = new Base64Extractor();
	                bm = e.convert(imgFile);
	                image.setImageBitmap(bm);
	            }
	        }
	
	        RelativeLayout.LayoutParams params = params();
	        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
	        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
	        layout.addView(question, params);

	        params = new RelativeLayout.LayoutParams(
	        		RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	        // The chain is question, then image, then your answer, then right answer; without a
	        // picture the image still sits in the chain as an empty view.
	        params.addRule(RelativeLayout.BELOW, 1);
	        layout.addView(image, params);
	
	        params = params();
	        params.addRule(RelativeLayout.BELOW, 4);
	        layout.addView(yourAnswer, params);

	        params = params();
	        params.addRule(RelativeLayout.BELOW, 2);
	        layout.addView(rightAnswer, params);
        }
	}

    /**
     * marksGained is not used on this path.
     */
    private void generateFlashcardLayout(RelativeLayout outerLayout,
			final String[] questionInfo, int marksGained) {
		Button flip = new Button(context);
	    final ImageView image = new ImageView(context);
	    final TextView text = new TextView(context);
	    ScrollView scrollView = new ScrollView(context);
	    RelativeLayout innerLayout = new RelativeLayout(context);
	    
	    flip.setText(R.string.flip);
	    flip.setId(1);
	
	    image.setId(2);
	    text.setId(3);
	
	    RelativeLayout.LayoutParams params = params();
	    params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
	    innerLayout.addView(flip, params);
	
	    params = params();
	    params.addRule(RelativeLayout.BELOW, flip.getId());
	    innerLayout.addView(image, params);
	
	    params = params();
	    params.addRule(RelativeLayout.BELOW, image.getId());
	    innerLayout.addView(text, params);
	
	    innerLayout.setPadding(10, 10, 10, 10);
	    
	    scrollView.addView(innerLayout);
	    outerLayout.addView(scrollView);
	    
	    flip.setOnClickListener(new View.OnClickListener() {
	        final int FRONT = 1;
	        final int BACK = 2;
	        // starts on the back so the first click shows the front
	        int side = BACK;
	
	        @Override
	        public void onClick(View view) {
	            if (side == FRONT)
	                side = BACK;
	            else
	                side = FRONT;
	
	            // Image files are named from q[0] and q[1] plus "front" or "back", and the text
	            // comes from getTextFor.
	            String fileAdon = "back";
	            String textString = getTextFor(BACK);
	
	            if(side == FRONT) {
	                fileAdon = "front";
	                textString = getTextFor(FRONT);
	            }
	
	            File f = new File(FileUtility.getDefaultStorageDirectory()+ "/img/"
	                    + questionInfo[0] + questionInfo[1] + fileAdon + ".b64");
	
	            text.setText(textString);
	            image.setImageBitmap(new Base64Extractor().convert(f));
	        }
	
	        private String getTextFor(int side) {
	            // FRONT 1 reads questionInfo[3] and BACK 2 reads questionInfo[4].
	            return questionInfo[side+2];
	        }
	    });
	    
	    // The automatic click flips the card from BACK to FRONT, so the front is what appears
	    // first.
	    flip.performClick();
	    image.setAdjustViewBounds(true);
	}

	/**
	 * Any type not matched here returns an empty string.
	 */
	private String determineRightAnswer(String[] q){
        String ans="";
        if(q[2].equals("multiple choice")){
            ans = q[4];
        }else if(q[2].equals("standard answer"))
        {
            String pOne="";
            String pTwo="";

            // The try blocks cover arrays shorter than 5 or 6 entries, leaving that part empty.
            try{
                pOne=q[4];
            }catch(Exception e){}

            try{
                pTwo=q[5];
            }catch(Exception e){}

            // Both parts are joined with ", " only when both are present; for example, "Paris" and
            // "" give "Paris".
            if(!pOne.equals("")&&!pTwo.equals(""))
                ans = pOne+", "+pTwo;
            else
                ans = pOne+pTwo;
        }else if(q[2].equals("picturequestion"))
        {
            ans = q[4];
        }else if (q[2].equals("multipleChoicePictureQuestion"))
        {
            ans = q[4];
        }else if(q[2].equals("multipleChoiceV2"))
        {
            StringBuilder answerBuilder = new StringBuilder();
            String s = q[3];
            String a = q[4];
            String sep = ", ";

            // Entries from index 5 are read until the first one starting with "W", and each has
            // its first character removed; for example, "ABlue", "ARed", "WGreen" gives ", Blue,
            // Red" before trimming.
            for(int i=5;i<q.length;i++)
            {
                String c = q[i];
                if(c.startsWith("W"))
                    break;
                answerBuilder.append(sep+c.substring(1));
            }
            // Removes the leading ", " separator; if index 5 already starts with "W", there are no
            // correct answers to list.
            ans=answerBuilder.length() == 0 ? "" : answerBuilder.toString().substring(2);
        }

        return ans;
    }
	
	/**
	 * Full width and wrapped height, used for every stacked row except the image.
	 */
	private RelativeLayout.LayoutParams params(){
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		return params;
	}
	
}
