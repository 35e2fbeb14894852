/*
 * Search screen over Info items: the user enters text, a date range or both, picks alertes or
 * articles with the radio group, and the results go into a new NewsAdapter on the list. Two date
 * pickers write dd-MM-yyyy text into the date fields. The search click turns that text into start
 * and end milliseconds held in fields, picks table flash or news, and checks the inputs. It then
 * calls searchByContent, searchByDate or searchByDateContent.
 */
package com.ralvilix.abidjan.search;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.ralvilix.abidjan.R;
import com.ralvilix.abidjan.news.Info;
import com.ralvilix.abidjan.news.NewsAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class SearchActivity extends SherlockActivity {
	
	Context mContext;	
	NewsAdapter adapter;
	ListView searchListView;
	List<Info> listSearch;
	EditText edtSearch;
	EditText edtStartDate;
	EditText edtEndDate;
	RadioGroup radio;
	/**
	 * table and content keep their values between clicks. content changes only when the text field
	 * is non-empty, and table only when one of the two radios is checked, so table is null if none
	 * was ever checked.
	 */
	public String table, content;
	/**
	 * Epoch milliseconds from the date fields; a field left empty or failing to parse keeps the
	 * previous value, which is 0 at first.
	 */
	public long start, end;
	
	Button btnSearch, btnStartDate, btnEndDate;
	
	@Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        // The layout must be set before the findViewById calls below, or they return null.
	        setContentView(R.layout.activity_search);
	        
	        mContext = this;
	        searchListView = (ListView) findViewById(R.id.searchListView);
	        radio = (RadioGroup) findViewById(R.id.radioGroup1);
	        edtSearch = (EditText) findViewById(R.id.edtSearch);
	        edtStartDate = (EditText) findViewById(R.id.edtStartDate);
	        edtEndDate = (EditText) findViewById(R.id.edtEndDate);
	        btnSearch = (Button) findViewById(R.id.btnSearch);
	        btnStartDate = (Button) findViewById(R.id.btnStartDate);
	        btnEndDate = (Button) findViewById(R.id.btnEndDate);
	        
	        ActionBar bar = getSupportActionBar();
	        bar.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_action_bar_color));
	        
	        bar.setDisplayHomeAsUpEnabled(true); 
	        bar.setDisplayShowTitleEnabled(true);
	        
	        btnStartDate.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					createDialogBegin().show();
				}
	        });
	        
	        btnEndDate.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					createDialogEnd().show();
				}
	        });
	        
	        btnSearch.setOnClickListener(new View.OnClickListener() {
	    		@Override
	    		public void onClick(View v) {
	    			try{
	    				// Parses in the French locale and the device's default time zone; the date
	    				// fields hold only dd-MM-yyyy, so a time is appended to fit this pattern.
	    				SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.FRENCH);
	    				
	    				if (!edtStartDate.getText().toString().equals("")) {
	    					try {
	    						// The range runs from the start of the start day to the end of the
	    						// end day, so a one-day range is accepted.
	    						start = dateFormat.parse(edtStartDate.getText().toString()+" 00:00:00").getTime();
	    					} catch (ParseException e) {
	    						e.printStackTrace();
	    					}
	    				}
	    				
	    				if (!edtEndDate.getText().toString().equals("")) {
	    					try {
	    						end = dateFormat.parse(edtEndDate.getText().toString()+" 23:59:59").getTime();
	    					} catch (ParseException e) {
	    						e.printStackTrace();
	    					}
	    				}
	    				
	    				// A cleared text field leaves the old content in place, but every branch
	    				// that reads content also needs the field non-empty.
	    				if (!edtSearch.getText().toString().equals("")) {
	    					content = edtSearch.getText().toString();
	    				}
	    				
	    				if (radio.getCheckedRadioButtonId() == R.id.radioAlertes) {
	    					table = "flash";
		    			} else if (radio.getCheckedRadioButtonId() == R.id.radioArticles) {
		    			    table = "news";
		    			}
	    				
		    			// Three outcomes: every field empty, exactly one date filled, or a valid
		    			// mix handled in the else branch.
		    			if (edtSearch.getText().toString().isEmpty() && edtStartDate.getText().toString().isEmpty() && edtEndDate.getText().toString().isEmpty()) {
		    				Toast.makeText(mContext, "Veuillez remplir tout les champs SVP.", Toast.LENGTH_LONG).show();
		    			} else if((!edtStartDate.getText().toString().isEmpty() && edtEndDate.getText().toString().isEmpty()) || (!edtEndDate.getText().toString().isEmpty() && edtStartDate.getText().toString().isEmpty())) {
		    				Toast.makeText(mContext, "Veuillez remplir les deux dates SVP.", Toast.LENGTH_LONG).show();
		    			} else {
		    				// These three checks are mutually exclusive and cover text only, both
		    				// dates only, and text with both dates.
		    				if (!edtSearch.getText().toString().isEmpty() && edtStartDate.getText().toString().isEmpty() && edtEndDate.getText().toString().isEmpty()) {
		    					listSearch = Info.searchByContent(mContext, content, table);
		    				}
		    				if (edtSearch.getText().toString().isEmpty() && !edtStartDate.getText().toString().isEmpty() && !edtEndDate.getText().toString().isEmpty()) {
		    					// A single day gives end - start = 86,399,000 ms, so it passes; an
		    					// end day before the start day makes start >= end and shows this
		    					// error.
		    					if (start >= end) {
		    						Toast.makeText(mContext, "Erreur ! la date de fin doit être supérieure à celle du début.", Toast.LENGTH_LONG).show();
		    					} else {
		    						listSearch = Info.searchByDate(mContext, table, start, end);
		    					}
		    				}
		    				if (!edtSearch.getText().toString().isEmpty() && !edtStartDate.getText().toString().isEmpty() && !edtEndDate.getText().toString().isEmpty()) {
		    					if (start >= end) {
		    						Toast.makeText(mContext, "Erreur ! la date de fin doit être supérieure à celle du début.", Toast.LENGTH_LONG).show();
		    					} else {
		    						listSearch = Info.searchByDateContent(mContext, content, table, start, end);
		    					}
		    				}
		    			}	    			
	    			// Runs after every branch, error toasts included; when no search ran,
	    			// listSearch still holds the previous results, or null before the first
	    			// search.
	    			adapter = new NewsAdapter(mContext, listSearch);	    		    
	    			searchListView.setAdapter(adapter);
	               } catch (Exception e1) {
	    				e1.printStackTrace();
	    			}
	    		}
	    	});
	    }
	
	public void showMsg(final String msg) {
        Toast.makeText(mContext, msg,Toast.LENGTH_LONG).show();
    }
	
	/**
	 * Opens a new picker at today's date on each click; the chosen date is written through
	 * dateListenerBegin.
	 */
	protected Dialog createDialogBegin() {
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		return new DatePickerDialog(this, this.dateListenerBegin, year, month, day);
	}

	private DatePickerDialog.OnDateSetListener dateListenerBegin = new DatePickerDialog.OnDateSetListener() {
		// monthOfYear is zero-based, so 1 is added, and day and month are padded to two digits to
		// match dd-MM-yyyy: day 5 and monthOfYear 2 give 05-03 followed by the year.
		public void onDateSet(DatePicker datePicker,int year, int monthOfYear, int dayOfMonth) {
			String dayText;
			if (dayOfMonth < 10) {
				dayText = "0" + dayOfMonth;
			} else {
				dayText = "" + dayOfMonth;
			}

			String monthText;
			if (monthOfYear + 1 < 10) {
				monthText = "0" + (1 + monthOfYear);
			} else {
				monthText = "" + (1 + monthOfYear);
			}
			edtStartDate.setText(dayText + "-" + monthText + "-" + year);
		}
	};
	
	/**
	 * Same as createDialogBegin, but the result goes to the end date field through
	 * dateListenerEnd.
	 */
	protected Dialog createDialogEnd() {
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		return new DatePickerDialog(this, this.dateListenerEnd, year, month, day);
	}
	
	private DatePickerDialog.OnDateSetListener dateListenerEnd = new DatePickerDialog.OnDateSetListener() {
		// Formats exactly like dateListenerBegin; keep both in step so both fields parse with the
		// same pattern.
		public void onDateSet(DatePicker datePicker,int year, int monthOfYear, int dayOfMonth) {
			String dayText;
			if (dayOfMonth < 10) {
				dayText = "0" + dayOfMonth;
			} else {
				dayText = "" + dayOfMonth;
			}

			String monthText;
			if (monthOfYear + 1 < 10) {
				monthText = "0" + (1 + monthOfYear);
			} else {
				monthText = "" + (1 + monthOfYear);
			}
			edtEndDate.setText(dayText + "-" + monthText + "-" + year);
		}
	};
	
	@Override
	   public boolean onOptionsItemSelected(MenuItem item){
	
	    // The action bar's up button acts as back; the item still goes on to the superclass
	    // handler.
	    if (item.getItemId() == android.R.id.home) {
	      	onBackPressed();
	    } 
	    return super.onOptionsItemSelected(item);
	   } 
}
