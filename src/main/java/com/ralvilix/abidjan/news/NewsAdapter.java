/*
 * Binds a list of Info items to the rows of a list view. getView inflates a row for each position
 * and fills it with the date, the category, an optional title, the HTML lead, a scope label and
 * icon, and the image that ImageLoader loads from the media path. Tapping a row packs the item's
 * fields into an Intent for DetailNewsActivity. Items whose prix is 1 open only when
 * checkUserState finds that the first stored Users row has statut "active"; otherwise a
 * subscription toast is shown. Count, items and rows all come from mListNews, while arraylist
 * holds a separate snapshot taken in the constructor.
 */
package com.ralvilix.abidjan.news;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvilix.abidjan.R;
import com.ralvilix.abidjan.db.Model;
import com.ralvilix.abidjan.db.Users;
import com.ralvilix.abidjan.utils.ImageLoader;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class NewsAdapter extends BaseAdapter{
	
	Context mContext;
	/**
	 * The caller's list itself, not a copy; its size defines which positions are valid for getItem
	 * and getView.
	 */
	List<Info> mListNews;
	LayoutInflater inflater;
	/**
	 * These view fields are reassigned on every getView call, so they only point at the row built
	 * most recently; the click listener reads from mListNews instead.
	 */
	TextView date,categorie,titre,description,portee;
	ImageLoader imageLoader;
	ImageView imgActu,imgPortee;
	ArrayList<Info> arraylist;
	/**
	 * Result of the latest checkUserState call, recomputed on every click on a paid item.
	 */
	Boolean userState=false;
	
	public NewsAdapter(Context context,List<Info> listNews) {
		mContext=context;
		mListNews=listNews;
		
		
		// Keeps a copy of the initial list
        this.arraylist = new ArrayList<Info>();
        this.arraylist.addAll(listNews);
                 
        
		imageLoader = new ImageLoader(mContext);
		
	}

	@Override
	public int getCount() {		
		return mListNews.size();
	}

	@Override
	public Object getItem(int position) {
		
		return mListNews.get(position);
	}
	 
	@Override
	public long getItemId(int position) {
				// The position doubles as the row id, so an id matches an item only while the list
				// order stays the same.
				return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// convertView is not reused, so every call inflates a fresh row. With a null root, the row
		// layout is inflated without layout params from the list.
		View itemView = inflater.inflate(R.layout.news_list_item,null);
		
		date = (TextView) itemView.findViewById(R.id.dateArticle);
		portee = (TextView) itemView.findViewById(R.id.porteeArticle);
		categorie = (TextView) itemView.findViewById(R.id.categoryArticle);
		titre = (TextView) itemView.findViewById(R.id.TitreArticle);
		description = (TextView) itemView.findViewById(R.id.DescriptionArticle);
        imgActu = (ImageView)itemView.findViewById(R.id.imgViewActu);
        imgPortee = (ImageView)itemView.findViewById(R.id.imgViewPortee);
        
        date.setText(mListNews.get(position).getDate());
        categorie.setText(mListNews.get(position).getCategory());
        // Items built from flash rows carry a null title (see RefreshData.addData), so the title
        // view is hidden for them instead of being left empty.
        if (mListNews.get(position).getTitle()==null) {
        	titre.setVisibility(View.GONE);
		}else {
			titre.setVisibility(View.VISIBLE);
			titre.setText(Html.fromHtml(mListNews.get(position).getTitle()));
		}
        
        description.setText(Html.fromHtml(mListNews.get(position).getLead()));
    	// Only portee 1 gets the international label and globe icon; any other value, including 0,
    	// shows the Côte d'Ivoire label and flag.
    	if(mListNews.get(position).getPortee()==1){
            portee.setText("INTERNATIONAL - ");
            imgPortee.setImageResource(R.drawable.ic_globe);
        } else {
            portee.setText("CÔTE D'IVOIRE - ");
            imgPortee.setImageResource(R.drawable.ic_cote_d_ivoire);
        }
          
        
        imageLoader.DisplayImage(mListNews.get(position).getMedia(), imgActu);
	    	
        //open the item detail
    	itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Getting Intent
                Intent intent = new Intent(mContext, DetailNewsActivity.class);
                // Passing item data to DetailNewsActivity
                String titre=mListNews.get(position).getTitle();
                String texte=mListNews.get(position).getContent();
                String date=mListNews.get(position).getDate();
                String editeur=mListNews.get(position).getEditeurs();
                String image_path=mListNews.get(position).getMedia();
                int portee=mListNews.get(position).getPortee();
                int typeMedia=mListNews.get(position).getTypeMedia();
                // prix is not put into the intent; it only decides below whether opening the
                // detail is gated.
                int prix=mListNews.get(position).getPrix();
                String category=mListNews.get(position).getCategory();
                String linkVideo=mListNews.get(position).getLinkVideo();
                intent.putExtra("titre", titre);
                intent.putExtra("texte", texte);
                intent.putExtra("date",date);
                intent.putExtra("editeur",editeur);
                intent.putExtra("path", image_path);
                intent.putExtra("portee", portee);
                intent.putExtra("category",category );
                intent.putExtra("linkVideo", linkVideo);
                intent.putExtra("typeMedia", typeMedia);
                // Example: with prix 1 and no stored user, or a user whose statut is "nonactive",
                // only the toast appears and no activity starts; prix 0 or any other value opens
                // the detail directly.
                if(prix==1){
                	userState=checkUserState(mContext);
                	if(userState){
                		 // Starting new intent
                		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                	}else{
                		Toast.makeText(mContext, "Cette publication est réservée aux abonnés. " +
                				"Pour vous abonner, envoyer ABO au +22500000000 ou +33600000000. Nous vous contacterons.", Toast.LENGTH_LONG).show();
                	}
                	
                }else{
                	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                	mContext.startActivity(intent);
                }
            }
        });
        
		
		return itemView;
	}	
	
	
	/**
	 * Loads every Users row but looks only at the first one, returning true when its statut equals
	 * "active" ignoring case. An empty table or an SQLException gives false.
	 */
	public  Boolean checkUserState(Context mContext){
		Boolean statut=false;
		List<Users> listUsers = new ArrayList<Users>();
		try {
			listUsers=Model.getHelper(mContext).getDao(Users.class).queryForAll();
			if(listUsers.size()>0){
				if (listUsers.get(0).getStatut().equalsIgnoreCase("active")) {
					statut=true;
				}else statut=false;
			}else statut=false;			
				
		} catch (SQLException e) {
		}
		return statut;
	}

}
