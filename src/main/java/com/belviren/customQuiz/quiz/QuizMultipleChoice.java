package com.belviren.customQuiz.quiz;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.belviren.customQuiz.R;
import com.belviren.customQuiz.dialogs.ExitQuizDialog;

import java.util.Random;

/**
 * Shows one question as two to four shuffled answer buttons. The first click picks the answer and
 * any later click moves on to the next question.
 */
public class QuizMultipleChoice extends QuizBaseActivityV2 {
	String question;//the question;
	String correctAnswer ="";
	String wrongAnswer1="";
	String wrongAnswer2="";
	String wrongAnswer3="";
	String answerGiven;
	boolean touched;
	boolean correct;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
// With no quiz loaded the layout is never set, so nothing below may run.
if(QuizGlobals.thisQuiz!=null){
    setContentView(R.layout.layout_quiz_multiple_choice_quiz);
	 // The question is prepared after a rotation too; its mark is counted when answered.
	 prepMulti(questionInfo);

}}

    /**
     * Set the id to the Relative Layout that wraps the answers
     */
    @Override
    public int getParentLayoutID(){
        return R.id.innerLayout;
    }
	/**
	 * prep multiple choice question
	 */
	public void prepMulti(String[]question){
        int count=0;
        //count the answer fields; if the question is missing, go back to the main menu
        try {
            // Fields 0 to 3 come before the answers, so count is the number of answer fields. For
            // an array of 7, count is 3: one correct and two wrong.
            count= question.length-4;

        }catch (NullPointerException n){
            Toast.makeText(context,"there was a problem reading that question",Toast.LENGTH_LONG).show();
            mainMenu();
            return;
        }

		// Each short array read is ignored, so a missing field keeps its empty default.
		try{this.question=question[3];
		}catch(IndexOutOfBoundsException e){}
		try{correctAnswer = question[4];
		}catch (IndexOutOfBoundsException e){}
		try{wrongAnswer1 = question[5];
        }catch (IndexOutOfBoundsException e){}
		
		
		// Wrong answers 2 and 3 are read only when the array is long enough. Otherwise they stay
		// empty, which displayMulti reads as absent.
		if(count>=3){
		wrongAnswer2 = question[6];
        }
		if(count>=4){
		wrongAnswer3 = question[7];
        }
		// An empty second wrong answer gives its place to the third.
		if(wrongAnswer2.equals("")){
		wrongAnswer2 = wrongAnswer3;
		wrongAnswer3 = "";
        }
		displayMulti(question);
	}
	/**
	 * sets the layout
	 */
	public void displayMulti(String[]fullQuestion){
	touched = false;//store if the buttons have been touched. A button has been touched if answered
    // Wrong answer 1 is always counted, so at least two buttons are shown. Empty wrong answers 2
    // and 3 are absent.
    int numberOfWrongAnswers = 1;
    if (!wrongAnswer2.equals(""))
        numberOfWrongAnswers++;
    if (!wrongAnswer3.equals(""))
        numberOfWrongAnswers++;
	
	TextView questionText = (TextView) findViewById(R.id.multiChoiceQuestion);
  	Button buttonA = (Button) findViewById(R.id.buttonA);
  	Button buttonB= (Button) findViewById(R.id.buttonB);
  	Button buttonC = (Button) findViewById(R.id.buttonC);
  	Button buttonD = (Button) findViewById(R.id.buttonD);
  	
  	questionText.setText(question);

    int questionSize = getQuestionSize();

    questionText.setTextSize(questionSize);
    int buttonSize = getAnswerSize();
    buttonA.setTextSize(buttonSize);
    buttonB.setTextSize(buttonSize);
    buttonC.setTextSize(buttonSize);
    buttonD.setTextSize(buttonSize);

  	  
  	// 5 is outside every slot range, so an unused button's index never equals 0 and is never
  	// marked correct.
  	int slotA = 5;// 0 is correct, 1 is wrongAnswer1, 2 is wrongAnswer2, 3 is wrongAnswer3
  	int slotB = 5;
  	int slotC=5;
  	int slotD=5;
  	  
  	Random rand = new Random();
  	// Each slot is drawn again until it differs from the ones already taken, which gives a random
  	// order of the answers. With two answers, slotB is always 1 - slotA.
  	if(numberOfWrongAnswers==1){
  	  buttonC.setVisibility(View.GONE);
  	  buttonD.setVisibility(View.GONE);
  	 
  	  slotA=rand.nextInt(2);
  	  do{ slotB=rand.nextInt(2);
  	  }  while (slotB==slotA);
  	  
  	  
  	  //put the answers on the buttons
     if (slotA==0){
  	  buttonA.setText(correctAnswer);
  	  buttonB.setText(wrongAnswer1);
     }  
     if (slotB==0){
   	  buttonB.setText(correctAnswer);
   	  buttonA.setText(wrongAnswer1);
      }  
     
  } if(numberOfWrongAnswers==2){
  	  buttonD.setVisibility(View.GONE);
  	  slotA=rand.nextInt(3);
  	  do{ slotB=rand.nextInt(3);
  	  }  while (slotB==slotA);
  	  do{ slotC=rand.nextInt(3);
  	  }  while (slotC==slotA || slotC==slotB);
  	  
  
  	  //get buttons working
  	  switch (slotA) {
		case 0:
			buttonA.setText(correctAnswer); 
			break;
		case 1:
			buttonA.setText(wrongAnswer1);
			break;
		case 2:
			buttonA.setText(wrongAnswer2);
			break;

		}
  	  
  	  
  	  switch (slotB) {
		case 0:
			buttonB.setText(correctAnswer); 
			break;
		case 1:
			buttonB.setText(wrongAnswer1);
			break;
		case 2:
			buttonB.setText(wrongAnswer2);
			break;

		}
		switch (slotC) {
		case 0:
			buttonC.setText(correctAnswer); 
			break;
		case 1:
			buttonC.setText(wrongAnswer1);
			break;
		case 2:
			buttonC.setText(wrongAnswer2);
			break;

		}

  	  
  	  
  	}if(numberOfWrongAnswers==3){
  		  
  	  	  slotA=rand.nextInt(4);
  	  	  do{ slotB=rand.nextInt(4);
  	  	  }  while (slotB==slotA);
  	  	  do{ slotC=rand.nextInt(4);
  	  	  }  while (slotC==slotB || slotC==slotA);
  	  	  do{ slotD=rand.nextInt(4);
  	  	  }  while (slotD==slotB || slotD==slotA|| slotD==slotC);

  	  	  //get buttons working
  	  	  switch (slotA) {
  			case 0:
  				buttonA.setText(correctAnswer); 
  				break;
  			case 1:
  				buttonA.setText(wrongAnswer1);
  				break;
  			case 2:
  				buttonA.setText(wrongAnswer2);
  				break;
  			case 3:
  				buttonA.setText(wrongAnswer3);
  				break;

  			}
  	  	  
  	  	  
  	  	  switch (slotB) {
  			case 0:
  				buttonB.setText(correctAnswer); 
  				break;
  			case 1:
  				buttonB.setText(wrongAnswer1);
  				break;
  			case 2:
  				buttonB.setText(wrongAnswer2);
  				break;
  			case 3:
  				buttonB.setText(wrongAnswer3);
  				break;
  			}
  			switch (slotC) {
  			case 0:
  				buttonC.setText(correctAnswer); 
  				break;
  			case 1:
  				buttonC.setText(wrongAnswer1);
  				break;
  			case 2:
  				buttonC.setText(wrongAnswer2);
  				break;
  			case 3:
  				buttonC.setText(wrongAnswer3);
  				break;
  			}
  			switch (slotD) {
  			case 0:
  				buttonD.setText(correctAnswer); 
  				break;
  			case 1:
  				buttonD.setText(wrongAnswer1);
  				break;
  			case 2:
  				buttonD.setText(wrongAnswer2);
  				break;
  			case 3:
  				buttonD.setText(wrongAnswer3);
  				break;
  			}
    	}
	
  	  // Copied into finals so the click listeners can read them. The slot variables are not final.
  	  final int indexA=slotA;//save the index for later referance
  	  final int indexB=slotB;
  	  final int indexC=slotC;
  	  final int indexD=slotD;
  	  
  	  buttonA.setOnClickListener(new View.OnClickListener() {
  		  public void onClick(View v) {
  			  // Once answered, a click on any answer button only moves on.
  			  if (touched){//check if the screen has been touched
  				  next();
                 } else {
                    //status manager
                    questionAnswered();


                    // The answer is read from the button text, so two answers with the same text
                    // cannot be told apart later.
                    answerGiven=buttonA.getText().toString();
  		  touched = true; 
  		  answerPicked();//display continue
  		  
  		if (indexA==0){//get the answer right
  			correct = true;
  			// The green and red highlights are only shown when the quiz shows answers. Otherwise
  			// next() is called at once.
  			if(QuizGlobals.thisQuiz.showAnswers)
  			buttonA.getBackground().setColorFilter(0xFF00FF00,PorterDuff.Mode.MULTIPLY); 
  			
  		}else{//wrong answer
  			correct = false;
  			if(QuizGlobals.thisQuiz.showAnswers){
  			//highlight wrong answer
  			buttonA.getBackground().setColorFilter(Color.parseColor("#FF0000"),PorterDuff.Mode.MULTIPLY); 
  			
  			//highlight correct
  			if(indexB==0){
  				// Hidden buttons keep index 5, so only the visible correct button turns green.
  				buttonB.getBackground().setColorFilter(0xFF00FF00,PorterDuff.Mode.MULTIPLY);}
  			if(indexC==0){
  				buttonC.getBackground().setColorFilter(0xFF00FF00,PorterDuff.Mode.MULTIPLY);}
  			if(indexD==0){
  				buttonD.getBackground().setColorFilter(0xFF00FF00,PorterDuff.Mode.MULTIPLY);}
  			}
      	
  				
  			
  		}
  		  // Without shown answers there is nothing to look at, so the quiz moves on straight after
  		  // scoring.
  		  if(!QuizGlobals.thisQuiz.showAnswers)
  			  next();
      	}
  	  }
  		});
  	  
  	  
  	buttonB.setOnClickListener(new View.OnClickListener() {
  		  public void onClick(View v) {
  			  if (touched){//check if the screen has been touched
  				  next();
                 } else {
                    //status manager
                    questionAnswered();

                    answerGiven=buttonB.getText().toString();
  		  touched = true;
  		  answerPicked();
  		  if (indexB==0){
  			correct = true;
  			if(QuizGlobals.thisQuiz.showAnswers)
        	  buttonB.getBackground().setColorFilter(0xFF00FF00,PorterDuff.Mode.MULTIPLY); 
  			 
  		}else{//wrong answer
  			correct = false;
  			if(QuizGlobals.thisQuiz.showAnswers){
  			//highlight wrong answer
  			buttonB.getBackground().setColorFilter(Color.parseColor("#FF0000"),PorterDuff.Mode.MULTIPLY);
  			//highlight correct
  			if(indexA==0){
  				buttonA.getBackground().setColorFilter(0xFF00FF00,PorterDuff.Mode.MULTIPLY);}
  			if(indexC==0){
  				buttonC.getBackground().setColorFilter(0xFF00FF00,PorterDuff.Mode.MULTIPLY);}
  			if(indexD==0){
  				buttonD.getBackground().setColorFilter(0xFF00FF00,PorterDuff.Mode.MULTIPLY);}
  			}
      	}
  		  if(!QuizGlobals.thisQuiz.showAnswers)
  			next();
  	  }
  	  }
  		});
  	buttonC.setOnClickListener(new View.OnClickListener() {
		  public void onClick(View v) {
			  if (touched){//check if the screen has been touched
		  			next();//if the screen was touched allow the user so skip the buttons
		  		  } else {
                      //status manager
                      questionAnswered();

                      answerGiven=buttonC.getText().toString();
			  touched = true;
			  answerPicked();
			  if (indexC==0){
				  correct = true;
				  if(QuizGlobals.thisQuiz.showAnswers)
		        	  buttonC.getBackground().setColorFilter(0xFF00FF00,PorterDuff.Mode.MULTIPLY); 
		  			
		  	  		
		  	}else{//wrong answer
		  		correct = false;
		  		if(QuizGlobals.thisQuiz.showAnswers){
		  		//highlight wrong answer
		  		buttonC.getBackground().setColorFilter(Color.parseColor("#FF0000"),PorterDuff.Mode.MULTIPLY); 
		  		
		  			//highlight correct
		  			if(indexB==0){
		  				buttonB.getBackground().setColorFilter(0xFF00FF00,PorterDuff.Mode.MULTIPLY);}
		  			if(indexA==0){
		  				buttonA.getBackground().setColorFilter(0xFF00FF00,PorterDuff.Mode.MULTIPLY);}
		  			if(indexD==0){
		  				buttonD.getBackground().setColorFilter(0xFF00FF00,PorterDuff.Mode.MULTIPLY);}
		  		}
		      	
		  				
		  			
		  	}
		  		  	

		  		  if(!QuizGlobals.thisQuiz.showAnswers)
		  			next();
		  	  }
			  }
		  });
  	
  	buttonD.setOnClickListener(new View.OnClickListener() {
		  public void onClick(View v) {
			  if (touched){//check if the screen has been touched
		  			next();//if the screen was touched allow the user so skip the buttons
		  		  } else {
                      //status manager
                      questionAnswered();

                      answerGiven=buttonD.getText().toString();
			  touched = true;
			  answerPicked();
			  if (indexD==0){
		  			correct = true;
		  			if(QuizGlobals.thisQuiz.showAnswers){
                  buttonD.getBackground().setColorFilter(0xFF00FF00,PorterDuff.Mode.MULTIPLY); }
		  			
		  	  		
		  	}else{//wrong answer
		  		correct = false;
		  		if(QuizGlobals.thisQuiz.showAnswers){
		  		//highlight wrong answer
		  		buttonD.getBackground().setColorFilter(Color.parseColor("#FF0000"),PorterDuff.Mode.MULTIPLY); 
		  		
		  			//highlight correct
		  			if(indexB==0){
		  				buttonB.getBackground().setColorFilter(0xFF00FF00,PorterDuff.Mode.MULTIPLY);}
		  			if(indexC==0){
		  				buttonC.getBackground().setColorFilter(0xFF00FF00,PorterDuff.Mode.MULTIPLY);}
		  			if(indexA==0){
		  				buttonA.getBackground().setColorFilter(0xFF00FF00,PorterDuff.Mode.MULTIPLY);}
		  		}
		      	
		  				
		  			
		  	}
		  		  if(!QuizGlobals.thisQuiz.showAnswers)
		  			next();
		  	  }
			  }
		  });
  	  
  	RelativeLayout rel = (RelativeLayout) findViewById(R.id.layoutMultipleChoiceQuiz);
  	// Returning false leaves the touch to other handlers. Before an answer is given, a touch on
  	// the background does nothing.
  	rel.setOnTouchListener(new View.OnTouchListener(){
     	 public boolean onTouch(View v,MotionEvent eve) {
     		 if (touched){//check if the screen has been touched
				  next();
     		  }
			  return false;
		}
     });
	}
	/**
	 * sets up the buttons to allow the user get to the next question
	 */
	public void answerPicked(){
		
		// The continue button is shown even when showAnswers is false. In that case the listeners
		// move on at once anyway.
		Button touchHere = (Button) findViewById(R.id.continueButton);		
		touchHere.setVisibility(View.VISIBLE);

		  touchHere.setOnClickListener(new View.OnClickListener() {
			  public void onClick(View v){
				  
				  next();
		  		  }
			  });

	}
    @Override
    public void next() {
        // Each question is worth one mark, so totalMarks goes up by 1 whether or not the answer
        // was right.
        if(correct){
            QuizGlobals.thisQuiz.totalCorrect++;
            //store the stats on this question
            answer.marksGiven=1;
        }else{
            //store the stats on this question
            answer.marksGiven=0;
        }

        /*save the stats on this question*/
        QuizGlobals.thisQuiz.totalMarks++;
        answer.marksPossible=1;
        // The given answer is stored as a one-element array.
        // No answer was given when the question time ran out: an empty one is stored.
        answer.answer=new String[]{answerGiven != null ? answerGiven : ""};

        super.next();


    }

    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	if(keyCode==KeyEvent.KEYCODE_BACK){
        ExitQuizDialog dialog = new ExitQuizDialog(this);
        dialog.show();

	// Returning false after showing the exit dialog stops the back key from reaching the
	// superclass.
	return false;}
	
	
	return super.onKeyDown(keyCode, event);
	}

}
