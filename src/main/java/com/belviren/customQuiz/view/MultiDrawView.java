package com.belviren.customQuiz.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Environment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.belviren.customQuiz.R;
import com.belviren.customQuiz.dialogs.ColorPickerDialog;
import com.belviren.customQuiz.dialogs.ConfirmationDialog;
import com.braritia.fileList.BitmapList;
import com.braritia.fileList.BitmapListItem;
import com.braritia.fileList.OnLoadCompleted;

import java.io.File;

/**
 * MultiDrawView adds the extra features of MultiDraw to the 
 * regular drawview
 */
public class MultiDrawView extends RelativeLayout {
    //This is the current drawView
    DrawView drawView;

    //These are the buttons on the page
    ImageButton changeColor;
    ImageButton eraser;
    ImageButton addPage;
    ImageButton removePage;
    ImageButton next;
    ImageButton prev;
    Button save;
    Button cancel;

    //This is the place to save the files
    BitmapList bitmaps;

    //The default directory for the bitmap list
    private final static File DEFAULT_DIR = new File(Environment.getExternalStorageDirectory() + "/temp/");

    //Used to make sure that we don't start making changes to the buttons before
    //  they've even been rendered
    private boolean VTOFired = false;

    /**
     * Constructor for this kind of view
     */
    public MultiDrawView(Context context) {
        super(context);
        init();
    }

    public MultiDrawView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MultiDrawView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        //Create the bitmap list with the DEFAULT_DIR as a location
        bitmaps = new BitmapList(DEFAULT_DIR);

        //Create the menu
        LayoutInflater.from(getContext()).inflate(R.layout.view_draw_picture_view, this, true);

        //Grab the drawView from the XML file
        drawView = (DrawView) findViewById(R.id.drawDrawView);

        //Grab the buttons
        changeColor = (ImageButton) findViewById(R.id.changeColorButton);
        eraser = (ImageButton) findViewById(R.id.eraserButton);
        addPage = (ImageButton) findViewById(R.id.plus);
        removePage = (ImageButton) findViewById(R.id.minus);
        next = (ImageButton) findViewById(R.id.rightArrow);
        prev = (ImageButton) findViewById(R.id.leftArrow);
        save = (Button) findViewById(R.id.save);
        cancel = (Button) findViewById(R.id.cancel);

        //Lets make sure the layout is enabled
        LinearLayout navigationButtons = (LinearLayout) findViewById(R.id.navigationButtons);
        navigationButtons.setVisibility(View.VISIBLE);

        //Just to be safe we bring the eraser and changeColor buttons to the front
        eraser.bringToFront();
        changeColor.bringToFront();
        navigationButtons.bringToFront();

        //Setup the defaults for the draw view
        drawView.setBrushSize(8);
        drawView.setColor(Color.BLACK);

        //Alter the the default behavior of the change color button
        changeColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //We create a new color picker dialog and we do note that the Dialog
                //  will all keep track of the current color
                ColorPickerDialog dialog = new ColorPickerDialog(getContext()) {
                    @Override
                    public void onClose(int size, int color) {
                        //On a close we want to change the color and size attributes
                        //  of the View
                        drawView.setBrushSize(size);
                        drawView.setColor(color);
                    }
                };
                dialog.show(drawView.getBrushSize(), drawView.getColor());
            }
        });

        //Alter the behavior of the eraser which is just to change the color
        //  to white
        eraser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Change the color to the color of white (which is the background
                //  so we're erasing)
                drawView.setColor(Color.WHITE);
            }
        });

        //Alter the behavior of the plus button
        addPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //When we go to a new frame 
                //First of all we need to flush the contents of the page onto disk
                Bitmap drawnView = drawView.get();
                // The current page is saved into the list before the canvas is cleared; otherwise
                // the drawing would be lost.
                bitmaps.update(drawnView);

                //Next of all we want a new page for drawing but with the same color
                //  and brush width settings
                drawView.clearKeepBrush(false);

                //Now we add the view and then advance to it
                Bitmap cleanMap = drawView.get(); 
                // The blank page is inserted after the current one and then made current, so a new
                // page always appears right after the one being viewed.
                bitmaps.insertAfterCurrent(new BitmapListItem(cleanMap));
                // next() moves onto the page just inserted; updateViewStatus then loads it into
                // the canvas.
                bitmaps.next();

                //Now we update the buttons and the shown page
                updateViewStatus();
            }
        });

        //Alter the behavior of removing a page
        removePage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //First of all when we click remove we have to make sure they
                //  want to leave things
                ConfirmationDialog delete = new ConfirmationDialog(getContext()) {
                    @Override
                    public void onOk() {
                        //We go through and remove everything
                        bitmaps.removeCurrent();

                        //We almost definitely moved to a different position
                        updateViewStatus();
                    }

                    //Do nothing if they said no
                    @Override
                    public void onNotOk() { /* Nothing */ }
                };

                delete.setTitle(R.string.deletePage);
                delete.setMessage(R.string.areYouSure);
                delete.setPositiveButtonText(R.string.yes);
                delete.setNegativeButtonText(R.string.no);
                delete.show();
            }
        });

        //Change the behavior of a stepping up -- this is when they click the next button
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //This is the old old bitmap
                Bitmap oldBitmap = drawView.get();
                // The page being left is saved first, because the list only holds what was last
                // written to it.
                bitmaps.update(oldBitmap);

                //Step to the next option
                bitmaps.next();
                updateViewStatus();
            }
        });

        //Change the behavior of the previous button
        prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //This is the old old bitmap
                Bitmap oldBitmap = drawView.get();
                bitmaps.update(oldBitmap);

                //Step to the prev item
                bitmaps.prev();
                updateViewStatus();
            }
        });

        //Intricate save button -- we just simply alert the listener, and continue on our merry way
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onSaveListener != null) {
                    onSaveListener.onSave(getBitmapList());
                }
            }
        });

        //Kinda more intricate cancel button, just so we double check that they don't want to 
        //leave
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Do they really want to leave?
                ConfirmationDialog dialog = new ConfirmationDialog(getContext()) {
                    @Override
                    public void onOk() {
                        //They truly do : notify the onCancelListener (is there is one, empty state
                        //  is ok)
                        if (onCancelListener != null) {
                            onCancelListener.onCancel(getBitmapList());
                        }
                    }

                    @Override
                    public void onNotOk() {
                        //Just go back to the draw view
                    }
                };

                //Here we setup the dialog's text
                dialog.setTitle(R.string.youMightLooseChanges);
                dialog.setMessage(R.string.youMightLooseChangesMadeToPicture);
                dialog.show();
            }
        });

        //After that long code segment we're going to add a global view tree observer to give us
        //  the info on when the view load is complete on onCreate (or it's equivalent)
        ViewTreeObserver vto = drawView.getViewTreeObserver(); 
        // The listener removes itself after the first layout, so a later layout pass does not
        // reload the shown page over strokes not yet in the list.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                drawView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                //Tell the view to update, it's layout has completed loading (the stuff
                //  we were updating)
                updateViewStatus();

                //This is used in setStorageDir
                VTOFired = true;
            }
        });
    }

    /**
     * This updates the navigation buttons and the presently shown page
     */
    public void updateViewStatus() {
        //If it's empty then add one -- so an instance is always present
        if (bitmaps.isEmpty()) {
            bitmaps.add(new BitmapListItem(drawView.get()));
        }

        //Check if we're on last? -- this will be a very frequent operation
        if (bitmaps.isOnLast()) {
            next.setEnabled(false);
        } else {
            next.setEnabled(true);
        }

        //Ceck if we're on first?
        if (bitmaps.isOnFirst()) {
            prev.setEnabled(false);
        } else {
            prev.setEnabled(true);
        }

        //Next check if you only have one page, disable the minus button
        if (bitmaps.size() == 1) {
            // The last page cannot be removed, because the minus button is disabled when only one
            // page exists.
            removePage.setEnabled(false);
        } else {
            removePage.setEnabled(true);
        }

        //Finally update the presently shown frame
        bitmaps.get(new OnLoadCompleted<Bitmap>() {
            @Override
            public void onCompleted(Bitmap item) {
                //First we reset the view
                drawView.clearKeepBrush(false);

                //Then we set the bitmap as the background
                drawView.setBackgroundPicture(item);

                //Finally we have to update the view
                drawView.invalidate();
            }
        });
    }

    /**
     * This lets you change where the location of the bitmap list is stored
     * on disk.
     */
    public void setStorageDir(File directory) {
        bitmaps = new BitmapList(directory);

        //This tells the view that the view has changed quite dramatically
        if (VTOFired) {
            // Before the first layout pass the buttons and drawView may not be ready, so
            // refreshing is left to the layout listener.
            updateViewStatus();
        }
    }

    /**
     * This lets us just re-use an old bitmap list
     */
    public void setBitmapList(BitmapList list) {
        // Unlike setStorageDir, this does not refresh the view; call updateViewStatus afterwards
        // to show the new list.
        bitmaps = list;
    }

    /**
     * This flushes the current page into the bitmap list, then
     * returns the list
     */
    public BitmapList getBitmapList() {
        //The only unflushed data is the front most object
        bitmaps.update(drawView.get());

        //Next we send back that data
        return bitmaps;
    }

    /**
     * This is just a convenient method for me to call so that I don't have to manually
     * screw with the interface
     */
    public void setSaveCancelButtonsEnabled(boolean enabled) {
        //If we're going to enable them then show 'em
        if (enabled) {
            save.setVisibility(View.VISIBLE);
            cancel.setVisibility(View.VISIBLE);
        } 
        
        //Otherwise we must gone 'em
        else {
            save.setVisibility(View.GONE);
            cancel.setVisibility(View.GONE);
        }
    }

    /**
     * This is the same as the save cancel buttons, but for the navigation buttons
     */
    public void setNavigationEnabled(boolean enabled) {
        LinearLayout navigationContainer = (LinearLayout) findViewById(R.id.navigationButtons);
        if (enabled) {
            navigationContainer.setVisibility(View.VISIBLE);
        } else {
            navigationContainer.setVisibility(View.GONE);
        }
    }

    /**
     * This is just our internals of the onSaveListener setOnSaveListener method.
     */
    private OnSaveListener onSaveListener = null;
    public void setOnSaveListener(OnSaveListener listener) {
        this.onSaveListener = listener;
    }

    /**
     * This is just our internals of the onCancelListener setOnCancelListener method.
     */
    private OnCancelListener onCancelListener = null;
    public void setOnCancelListener(OnCancelListener listener) {
        this.onCancelListener = listener;
    }

    /**
     * This is the interface
     */
    public interface OnSaveListener {
        public void onSave(BitmapList results);
    }

    /**
     * Another listener.
     */
    public interface OnCancelListener {
        public void onCancel(BitmapList results);
    }
}
