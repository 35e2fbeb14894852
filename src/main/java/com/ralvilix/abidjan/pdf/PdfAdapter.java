/*
 * Backs a list of PDF publications, where each row shows the heading. A tap checks the first
 * stored Users row: an active subscriber gets ActivityReadPdf with the PDF link, and anyone else
 * gets a subscription notice toast.
 */
package com.ralvilix.abidjan.pdf;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvilix.abidjan.R;
import com.ralvilix.abidjan.db.Model;
import com.ralvilix.abidjan.db.Users;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class PdfAdapter extends BaseAdapter {

	LayoutInflater inflater;
	Context mContext;
	List<Pdf> mListPdf;
    ArrayList<Pdf> arraylist;
    /**
     * Overwritten from the database on each tap.
     */
    Boolean userState = false;
	public PdfAdapter(Context context, List<Pdf> listPdf) {
		mContext = context;
		mListPdf = listPdf;
		inflater = LayoutInflater.from(mContext);
		this.arraylist = new ArrayList<Pdf>();
		this.arraylist.addAll(listPdf);
	}

	@Override
	public int getCount() {
		return mListPdf.size();
	}

	@Override
	public Object getItem(int position) {
		return mListPdf.get(position);
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(final int postion, View view, ViewGroup parent) {
		// A new row view is inflated on every call; the recycled view argument is not reused.
		final View view1 = inflater.inflate(R.layout.pdf_list_item, parent,false);
		TextView txtHead = (TextView) view1.findViewById(R.id.headPdf);
		txtHead.setText(mListPdf.get(postion).getHeadPdf());
		
		view1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checked at tap time rather than at bind time, so a change in subscription status
				// shows without rebuilding the list.
				userState = checkUserState(mContext);
				
				if(userState == true){
					Intent intent = new Intent(mContext, ActivityReadPdf.class);
					// postion is final so the click listener can read the row it was bound to.
					intent.putExtra("linkPdf", mListPdf.get(postion).getLinkPdf());
					mContext.startActivity(intent);
				}else{
					Toast.makeText(mContext, "Cette publication est réservé aux abonnés. Pour vous abonner, envoyer ABO au +22501020304 ou +33601020304. Nous vous contacterons.", Toast.LENGTH_LONG).show();
				}
			}
		});
		return view1;
	}
	
	/**
	 * Returns true only when the first Users row has statut equal to active, ignoring case. A
	 * SQLException leaves it false, while a null statut throws NullPointerException out of this
	 * method.
	 */
	public Boolean checkUserState(Context mContext){
    	List<Users> listUsers = new ArrayList<Users>();
    	Boolean statut = false;
		try {
			
			listUsers = Model.getHelper(mContext).getDao(Users.class).queryForAll();
			
			/** Si la base de de donnée est vide alors l'utilisateur est nonactive, donc statut => false 
			 * Si un élement est pressent alors if verifie si c'est un abonnement on non actif 
			 */
			if(listUsers.size() > 0){
				if (listUsers.get(0).getStatut().equalsIgnoreCase("active")) {
					statut = true;
				} else {
					statut = false;
				}			
			} else {
				statut = false;
			}
		} catch (SQLException e) {
		}
		return statut;
    }

}
