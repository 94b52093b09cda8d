package com.belviren.customQuiz.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belviren.customQuiz.exceptions.IHaventFinishedThisYetException;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/****************************************************************************
 * AnswerView is a two state LinearLayout: Enter and Show. They display     *
 * answers to questions automatically, and provide a simple interface to    *
 * manage these views. Basically, you just add an answer to answerView and  *
 * let it take care of painting itself.                                     *
 ****************************************************************************/
public class AnswerView extends LinearLayout {
    /* This is the minimum allowed spacing between each answer */
    public final static int MIN_SPACING = 10;

    /** These are the two states an AnswerView view can be in **/
    public static enum Mode { ENTER, SHOW };

    //TODO: Implement this. You know you want to ;) 
    public static enum AnswerType { CORRECT, INCORRECT, EXACT, CONTAINS };

    //This stores the answers as they were added
    List<DisplayAnswer> answers;

    //This is the list of rowViews, each of which has a DisplayAnswer child
    List<LinearLayout> rowViewList;

    //Constructor
    public AnswerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        //Set-up the layout
        setOrientation(LinearLayout.VERTICAL);

        //Initialize the list of DisplayAnswers
        answers = new ArrayList<DisplayAnswer>();
        rowViewList = new ArrayList<LinearLayout>();
    }

    public AnswerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnswerView(Context context) {
        this(context, null);
    }

    //Setup the mode
    public void setMode(Mode mode) {
        if (mode == Mode.ENTER) {
            // Only SHOW is supported; asking for ENTER throws, and SHOW currently changes nothing.
            throw new IHaventFinishedThisYetException("The feature 'ENTER' of answer views hasn't been implemented yet");
        }
        //TODO: Implement this
    }

    //This sends back all of the answers added to this class
    public List<DisplayAnswer> getAnswers() {
        return answers;
    }

    //This adds a new answer to the AnswerView, and updates the view
    public void addAnswer(final String answer, final AnswerType answerType) {
        addAnswer(new DisplayAnswer(getContext(), answer, answerType));
    }

    //This adds an entire group of answers and their respective types -- these must
    //  have a one-to-one correspondence
    public void addAnswers(final String[] answers, final AnswerType[] answerTypes) {
        //Check the dimensions of the two arrays
        if (answers.length != answerTypes.length) {
            // The arrays are matched by index, so a length mismatch is rejected before any answer
            // is added.
            throw new IllegalArgumentException("The lengths of the arguments must be equal");
        }

        //Add all the answers
        for (int i = 0; i < answers.length; i++) {
            addAnswer(new DisplayAnswer(getContext(), answers[i], answerTypes[i]));
        }
    }

    //This adds the DisplayAnswer and updates the view
    public void addAnswer(DisplayAnswer answer) {
        if (answers.size() == 0) {
            answer.setRowNumber(0);
        } else {
            // Each new answer starts in the last existing row; invalidateIndexesFrom then moves it
            // to a new row if it overflows. With no rows built yet, rowViewList.size() - 1 would
            // be -1, which startOfRow rejects, so the first answer gets row 0.
            answer.setRowNumber(rowViewList.size() - 1);
        }

        // The answer must be in the list before updateLast, which reads answers.size() - 1 as the
        // index to lay out.
        answers.add(answer);
        updateLast();
    }

    //This updates the ENTIRE view
    public void updateView() {
        //Update from the first answer but do not do any terminations
        if (!answers.isEmpty()) {
            // An empty list has no index 0 for startOfRow to read, so the update is skipped.
            updateNth(0, false);
        }
    }

    //This updates only the view and any ancestors of the nth answer
    public void updateNth(int index) {
        updateNth(index, false);
    }

    //This calls updateNth on the last answer
    public void updateLast() {
        // On an empty list this passes -1, and answers.get(-1) throws; only call it after at least
        // one answer has been added.
        updateNth(answers.size() - 1);
    }

    //The meat of the class
    private void updateNth(int index, boolean lazyTerminate) {
        //This is what we'll reiterate from
        int updateTo = invalidateIndexesFrom(index, lazyTerminate);

        //First we compute the start of the row of the updated DisplayAnswer
        //  This is because invalidateIndexesFrom may have removed us from the row we
        //  thought we were in
        int startOfRow = startOfRow(index);

        //This is the first answer in the row
        DisplayAnswer displayStart = answers.get(startOfRow);

        //This stores the current list of DisplayAnswers that we might want to turn into
        //  a rowView
        List<DisplayAnswer> currentRow = new LinkedList<DisplayAnswer>();

        //Now we loop until all of the answers are added
        //This is the row number we're presently working with
        int currentRowNumber = displayStart.getRowNumber();

        //This goes through all of the views that we need to update
        for (int i = 0; i < updateTo + 1; i++) {
            //Grab the current view and see whether it's still in the same row
            //Note: That this also must be the next answer in the row
            DisplayAnswer currentConsideration = answers.get(i);

            //If this is a different row then we need the last row as a view
            if (currentConsideration.getRowNumber() != currentRowNumber) {
                //This goes through all of the views, draws them together and either
                //  adds this to a new row or overrides the old one
                drawRow(currentRowNumber, currentRow, false);

                //Start collecting the views of the next row
                currentRow = new LinkedList<DisplayAnswer>();

                //Since this one must be in this new row then we want to add it here
                currentRowNumber = currentConsideration.getRowNumber();
            }

            //Since the DisplayAnswer should be in this row, and it is the next one
            //  in the row (that is --this-- next thing in currentRow) then we only
            //  add it to the row
            currentRow.add(currentConsideration);
        }

        //Once we've reached this point we must draw whatever parent row there is --note:
        //  we do redraw the view here since we're done changing the view for the moment
        drawRow(currentRowNumber, currentRow, true);
    }

    //This is a pretty specialized function. In updateNth we loop through the answers
    //  it's better for code clarity if we outsource this into its own function
    private void drawRow(int rowNumber, List<DisplayAnswer> views, boolean invalidate) {
        //This is the number of views
        int numberOfViews = views.size();

        //This is the row view that we're actually going to place the displayAnswers in
        LinearLayout container = new LinearLayout(getContext());
        // Weight sum equals the child count, giving each answer an equal share when the children
        // use weight 1.
        container.setWeightSum(numberOfViews);
        container.setOrientation(LinearLayout.HORIZONTAL);

        //Now we go through and add each of the views in the list. Here we don't bother
        //  checking width. That's left to invalidateIndexesFrom
        for (DisplayAnswer view : views) {
            //Before adding any view you need to make sure its removed from the layout
            //  else it will be added twice.
            //This function makes sure the view is removed from its parent
            view.removeFromParent();

            //Add the view and inform the view of its new parent
            container.addView(view);
            view.setParent(container);
        }

        //Now we insert the row view
        if (rowNumber < rowViewList.size()) {
            // Rebuilding row n replaces its old container. A row number one past the end appends,
            // and a larger gap throws, so rows must be drawn in increasing order starting from a
            // row that already exists or comes next.
            rowViewList.set(rowNumber, container);
        } else if (rowNumber == rowViewList.size()) {
            rowViewList.add(container);
        } else {
            throw new Error("Something went wrong with the logic to compute row numbers");
        }

        //We wait to redraw the view until all of the info has been updated
        if (invalidate) {
            redrawView();
        }
    }

    //This redraws the entire view
    private void redrawView() {
        // The rows are added again in rowViewList order, after every child is removed, so a row
        // container that was replaced leaves this view.
        removeAllViews();
        for (LinearLayout layout : rowViewList) {
            removeView(layout);
            addView(layout);
        }
    }

    //This goes through and figures out what the row numbers should be
    //  after the DisplayAnswer at index changed. The biggest problem being
    //  that we don't what row it's in!
    //  Returns the last index that needs to be updated (only used for lazyTermination)
    private int invalidateIndexesFrom(int index, boolean lazyTerminate) {
        //First we determine where the row we're in starts
        //  This is because our row number might have changed -- which could change
        //  the preceeding answers row.
        //To be thorough we loop through previous answers
        int startOfRowIndex = startOfRow(index);
        DisplayAnswer firstUpdated = answers.get(startOfRowIndex);

        //Now for the actual updating -- the DisplayAnswer may have gotten broader
        //  since we first created it
        final int MAX_WIDTH = getWidth();

        //This is used when we terminate early
        boolean noRowsChanged = true;

        //This is the width of the views in the row considered so far
        int widthSum = 0;

        //This stores the FUTURE row number we're going to add the view to. Note: it's
        //  FUTURE since the starting value is that of the current row
        //This is because we could terminate and not change anything
        int row = firstUpdated.getRowNumber();

        //This goes from the start of the row until we hit a terminating condition:
        //      1. There are no more views to add
        //      2. The row overflows while no row numbers have changed yet and
        //              lazyTerminate is set
        for (int i = startOfRowIndex; i < answers.size(); i++) {
            //This is the current answer we're considering
            DisplayAnswer currentConsideration = answers.get(i);

            //If this row is currently to wide, we set singleline = false,
            //  this way it's either on the row it was before (but broken into
            //  two or more lines) or to a new line with it's new smaller width
            if (currentConsideration.getWidth() > MAX_WIDTH) {
                // Wrapping lets an over-wide answer fit in a row by itself; getWidth() is read
                // again below, but it may not reflect the change until the next layout pass.
                currentConsideration.setSingleLine(false);
            }

            //This is the last width to be considered and the next row number to add
            //  the view to (unless it's too long -- and then we make a newRow)
            int viewWidth = currentConsideration.getWidth();
            widthSum += viewWidth;

            //If the view doesn't fit into the current row we either stop or start a new row
            if (widthSum > MAX_WIDTH) {
                //Now we'll terminate just this row -- either by returning
                //  (done updating) or starting a new one
                //Note: We're --always-- going to make a new row if we have to, this
                //  is because it'd be inconcistent for answers to be placed in the
                //  the same row based on what index was updated.
                if (lazyTerminate && noRowsChanged) {
                    // Lazy stop: the row overflowed and no later row number has changed yet, so
                    // everything up to the previous index is laid out already. Example: widths 40,
                    // 50, 30 with MAX_WIDTH 100 stop at i = 2 and return 1.
                    return i - 1;
                } else {
                    // The overflowing view opens the new row, so the running width restarts at its
                    // own width, not at zero.
                    widthSum = viewWidth;
                    row++;
                }
            }

            //Record the row the view belongs to and remember that something changed
            if (row != currentConsideration.getRowNumber()) {
                //Now set the row and show that the rows have changed
                currentConsideration.setRowNumber(row);
                // Once any row number moves, later answers shift too, so lazy termination is
                // turned off for the rest of the loop.
                noRowsChanged = false;
            }
        }

        //We went through all of the answers, so everything up to the last one needs updating
        return answers.size() - 1;
    }

    //This gets the index of the first answer in the row that the index belongs to
    private int startOfRow(int index) {
        //The DisplayAnswer that has been updated
        DisplayAnswer thisAnswer = answers.get(index);
        final int thisRow = thisAnswer.getRowNumber();

        //Many important things go wrong when this is the case
        if (thisRow == -1) {
            // -1 is the value the DisplayAnswer constructor sets; row logic that reads it would
            // index rowViewList out of range.
            throw new IllegalStateException("The row number of each view must be set before you call invalidateIndexesFrom");
        }

        //Now lets iterate through answers to determine starting position
        //  in the row. It's easy and only O(n)
        if (index != 0) {
            int i = index;
            while (i > 0) {
                //Note: This means we go one before i
                i--;
                DisplayAnswer proposedStart = answers.get(i);
                int proposedStartNumber = proposedStart.getRowNumber();

                //When we pass a different rowNumber that means we've reached the
                //  beginning of the row
                if (proposedStartNumber < thisRow) {
                    // Row numbers never decrease along the list, so the first smaller number marks
                    // the end of the previous row.
                    break;
                }
            }

            //Before we leave here we add one since we know which index we left and
            //  that the one after it is what we want
            //In other words: if we had row numbers like: 0, 0, 1, 1, 1 then we'd
            //  stop at 1. But that's the position of the last one with row=0,
            //  of course our starting position is 2, or just one after
            // If the loop reaches index 0 without finding a smaller row, index 0 is in the same
            // row and starts it. Example: rows 0, 0, 0 with index 2 return 0.
            if (answers.get(i).getRowNumber() < thisRow) {
                i++;
            }
            return i;
        }

        //This is the case we were at the first index
        return index;
    }

    //This recomputes the rows and positions within the rows
    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        //All of the answer views must be aware they can't be longer than the width
        for (DisplayAnswer display : answers) {
            // getWidth() is read here rather than the width argument; both hold the new width once
            // the size change has been applied.
            display.maxWidthChange(getWidth());
        }

        //After each answer view knows that, we can go through and update
        updateView();
    }

    /***********************************************************************
     * DisplayAnswer specifies information about an answer that is displayed
     * within the AnswerView. This means it's kept track of here because
     * there is no reason to export these details
     ***********************************************************************/
    private static class DisplayAnswer extends TextView {
        String answer;
        AnswerType type;

        //Hand-keeping to alleviate AnswerView of position/parent alignment --all of
        // this changes dynamically
        //A DisplayAnswer's parent MUST be LinearLayout so that weight can be measured
        LinearLayout parent;
        int rowNumber;
        int positionWithinRow;

        //Constructor
        public DisplayAnswer(Context context, String answer, AnswerType type) {
            super(context);

            //Initialize stored variables
            this.answer = answer;
            this.type = type;

            //These have yet to be setup by AnswerViews update function
            rowNumber = -1;
            // -1 marks a row or position that has not been assigned yet; startOfRow throws if it
            // sees a row number of -1.
            positionWithinRow = -1; //to show they yet to be set

            //Now we setup the view
            super.setPadding(5, 0, 5, 0); //So texts don't lay on top of one another
            super.setText(answer);
            switch (type) {
                case CORRECT: break;
                case INCORRECT: break;
                case EXACT: break;
                case CONTAINS: break;
                default: break;
            }

            //TODO: Help this still be highlighted
            setBackgroundColor(Color.YELLOW);
        }

        //Since each DisplayAnswer only has one parent -- this function makes sure
        //  that the view is removed from its --previous-- parent
        public void removeFromParent() {
            if (parent != null) {
                parent.removeView(this);
            }
        }

        //This sets this views parent
        public void setParent(LinearLayout parent) {
            this.parent = parent;
        }

        //When the max width changes this function is called -- a view can't be
        //  more than this width
        public void maxWidthChange(int maxWidth) {
            if (getWidth() > maxWidth) {
                // This only shrinks an answer; an answer is never widened back when the available
                // width grows again.
                setWidth(maxWidth);
            }
        }

        //Note that AnswerView is responsible for changing row
        public void setRowNumber(int number) {
            rowNumber = number;
        }

        public int getRowNumber() {
            return rowNumber;
        }

        //Note: Again this is used as a reference to row (since we're only
        //  considering answers within the given row
        public int getPositionWithinRow() {
            return positionWithinRow;
        }
    }
}
