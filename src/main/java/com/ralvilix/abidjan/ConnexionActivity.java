package com.ralvilix.abidjan;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.ralvilix.abidjan.db.Model;
import com.ralvilix.abidjan.db.Users;
import com.ralvilix.abidjan.utils.JSONParser;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ConnexionActivity extends SherlockActivity{

	//composants du formulaire
	EditText edtLogin, edtPassword;
	Button btnConnexion,btnInscription;
	TextView txtConnexion;
	Context mContext;
	Bundle extra; 
	
	ProgressDialog pDialog;
	
	List<NameValuePair> params ; 
	JSONParser jsonParser = new JSONParser();
	String urlLogin = ApiUrl.urlAuthentic; //Services de verification
	
	Boolean state = false;
	
	//liste d'utilisateurs
	List<Users> listUsers;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_connexion);
		
		edtLogin = (EditText) findViewById(R.id.edtLogin);
		edtPassword = (EditText) findViewById(R.id.edtPassword);
		btnConnexion = (Button) findViewById(R.id.btnConnexion);
		btnInscription = (Button) findViewById(R.id.btnInscription);
		txtConnexion = (TextView) findViewById(R.id.txtConnexion);
		
		mContext = this;
		extra = getIntent().getExtras(); 
		
		Typeface heather = Typeface.createFromAsset(this.getAssets(),"BetterHeather.ttf"); //Initialisation du typeFace
		txtConnexion.setTypeface(heather);
		
		//definition de la couleur de fond de l'action bar et ses parametres
		ActionBar bar = getSupportActionBar();
		bar.setBackgroundDrawable(getResources()
                .getDrawable(R.drawable.ic_action_bar_color));
    	bar.setDisplayHomeAsUpEnabled(true);
    	bar.setDisplayShowTitleEnabled(true);
		
	
		//Action de connexion
		 btnConnexion.setOnClickListener(new View.OnClickListener() {
			
			 @Override
			 public void onClick(View v) {
		
				 //si les deux champs ne sont pas vides
				 if(!edtLogin.getText().toString().isEmpty() && !edtPassword.getText().toString().isEmpty()){
					 new CheckUser().execute(); //On execute la verification en arriere plan
					 
				 }//sinon
				 else{
					 msg("Veuillez remplir tout les champs SVP ");
				 }
			}
		});
		 //action inscription d'un nouvel utilisateur
		 btnInscription.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//On appelle le formulaire d'inscription
					Intent intent = new Intent (mContext, AddUserActivity.class);
					mContext.startActivity(intent);
			}
		});
		
		
	}

	//verification des données
	public class CheckUser extends AsyncTask<String, String, String>{
			
		
		/** 
		*Method which chooses to execute when the asycnhtask starts
		*/
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			//pDialog se charge pendant la procedure de connexion
			pDialog = new ProgressDialog(mContext);
			pDialog.setMessage("Veuillez patienter SVP...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show(); 
			
		}

		/** 
		*posts a request to the server.
		*@param arg0 the parameters of the request
		*return {@code status} the status of the request
		*/
		@Override
		protected String doInBackground(String... arg0) {
			
			String res = "true";//initialisation de la status
			params = new ArrayList<NameValuePair>(); 
			
			//ajout des elements du formulaire a la liste
			params.add(new BasicNameValuePair("login", edtLogin.getText().toString().trim()));
			params.add(new BasicNameValuePair("password", edtPassword.getText().toString().trim()));
		
			
			try {
				//recuperation du resultat de la requete
				JSONObject json = jsonParser.makeHttpRequest(urlLogin, "GET", params);
				String response = json.getString("response");
				//si la requete s'est bien deroulee
				if(response.equals("succed")) {
					createUsers(); //enregistrement de l'utilisateur  
					//recuperation des dateDebut et dateFin d'abonnement 
					String dateDebut = json.getString("dateDebut");
					String dateFin = json.getString("dateFin");
					
					//Activation du compte s'il s'agit de sa premiere connexion
					if(!dateDebut.isEmpty() && !dateFin.isEmpty()){
						listUsers = new ArrayList<Users>();
						listUsers = Model.getHelper(mContext).getDao(Users.class).queryForAll();
						if(listUsers.size()>0){
							Dao<Users,Integer> daoUsers = Model.getHelper(mContext).getDao(Users.class);
							UpdateBuilder<Users,Integer> builderUsers = daoUsers.updateBuilder();
							builderUsers.updateColumnValue("startDate", dateDebut);
							builderUsers.updateColumnValue("endDate", dateFin);
							builderUsers.updateColumnValue("statut", "active");
							builderUsers.where().eq("statut","nonactive");
							builderUsers.update();
							res = "true";
						}
					}//si ce n'est pas la confirmation de la procedure d'abonnement
					else{
						res = "true1";
					}
				
				}//sinon s'il y a des erreurs dans la requete
				else {
					res = "false";
				}
							 
				
			} catch (JSONException e) {
				res = "false1";
				e.printStackTrace();
			}catch (Exception e) {
				res = "false1";
				e.printStackTrace();
			}
			
			return res;
		}
		/** 
		*method in which we choose what to do when the request is ended
		*@param Et the status of the request
		*/
		@Override
		protected void onPostExecute(String Et){
			super.onPostExecute(Et);
			pDialog.dismiss();
			//s'il s'agit d'une connexion reussie
			if(Et.equals("true")){
				msg("Connexion réussie ! ");
				Intent intent = new Intent (mContext, MainActivity.class);
				startActivity(intent);
			}//sinon si la requete est ok mais pas d'abonnement
			else if(Et.equals("true1")){
				msg("Votre compte n'est pas activé veuillez envoyer le mot « ABO » par SMS (non surtaxé) au +22500000000 ou au +33600000000. Nous vous recontacterons.Vous pouvez également nous faire parvenir un courriel à l'adresse contact@abonnement.example.");
			Intent intent = new Intent (mContext, MainActivity.class);
			startActivity(intent);
			}//en cas de reactivation de compte reussie
			else if(Et.equals("true2")){
				msg("La réactivation de votre compte a réussi ");
			Intent intent = new Intent (mContext, MainActivity.class);
			startActivity(intent);
				}
			else if(Et.equals("false")){
				msg("Echec de connexion, vous avez entré de mauvais login ou mot de passe ! ");
			}else if(Et.equals("false1")){
				msg("Echec de connexion, veuillez vérifier votre connexion internet !");
			}
			
		}
		
	};
	
	//affichage notification
	public void msg(String mess){
		Toast.makeText(mContext, mess, Toast.LENGTH_LONG).show();
	}
	
	//si c'est la premiere connexion, on enregistre l'utilisateur
	public void createUsers(){
		List<Users> localUsers = new ArrayList<Users>();
		try {
			localUsers = Model.getHelper(mContext).getDao(Users.class).queryForAll();	
			//si liste donnees est vide
			if(localUsers.size() <= 0){
				Users user = new Users(edtLogin.getText().toString(), edtPassword.getText().toString(), "","","nonactive");
				//on enregistre dans la base de donnees locale
				Model.getHelper(mContext).getDao(Users.class).create(user);
				
				
			}
			
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
	}

	// On redemarre l'activity precedente
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}
}
