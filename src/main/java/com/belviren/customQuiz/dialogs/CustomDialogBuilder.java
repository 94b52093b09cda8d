/*
 * A pass-through to the package's QuizDialogBuilder, so code outside the package can configure a
 * dialog. DialogBase and its builder field have package access. Every setter forwards to the same
 * builder, so the calls add up, and show or create builds one dialog from all settings made so
 * far.
 */
package com.belviren.customQuiz.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;

public class CustomDialogBuilder extends DialogBase{

	public CustomDialogBuilder(Context c) {
		super(c);
		
	}
	
	public void setDividerColor(AlertDialog d){
		
		// Hands the given dialog to the builder, which applies its divider color.
		b.setDividerColor(d);
	}
	
	public void setTitle(int title){
		
		b.setTitle(title);
	}
	
	public void setTitle(String title){
		
		b.setTitle(title);
	}
	
	public void setMessage(int message){
		
		b.setMessage(message);
	}
	
	public void setMessage(String message){
		
		b.setMessage(message);
	}
	
	public void setView(View v){
		
		b.setView(v);
	}
	
	/**
	 * Returns the shown dialog so the caller can keep it and dismiss it later.
	 */
	public Dialog show(){
		
		return b.show();
	}
	
	public AlertDialog create(){
		
		return b.create();
	}
	
	public void setCancelable(boolean input){
		
		b.setCancelable(input);
	}
	
	/**
	 * An ArrayAdapter is also a ListAdapter; with an ArrayAdapter argument Java picks this more
	 * specific overload.
	 */
	public void setAdapter(ArrayAdapter<?> adapter, DialogInterface.OnClickListener lis){
		
		b.setAdapter(adapter, lis);
	}
	
	public void setAdapter(ListAdapter adapter, DialogInterface.OnClickListener lis){
		
		b.setAdapter(adapter, lis);
	}
	
	public void setNegativeButton(int text, DialogInterface.OnClickListener lis){
		
		b.setNegativeButton(text, lis);
	}
	
	public void setPositiveButton(int text, DialogInterface.OnClickListener lis){
		
		b.setPositiveButton(text, lis);
	}
	
	public void setNeutralButton(int text, DialogInterface.OnClickListener lis){
		
		b.setNeutralButton(text, lis);
	}

	/**
	 * arr is a resource id of the item array, and checkedItems gives each item's starting check
	 * state by position.
	 */
	public void setMultiChoiceItems(int arr, boolean[] checkedItems, DialogInterface.OnMultiChoiceClickListener lis){
		
		b.setMultiChoiceItems(arr, checkedItems, lis);
	}
}
