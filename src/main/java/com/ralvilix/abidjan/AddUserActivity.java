/*
 * Sign-up screen: the save button checks the required fields, then CreateUser shows a blocking
 * dialog, posts the form to the create-user endpoint in the background and maps the reply to
 * "true" or "false". On "true" it stores a local Users row and opens MainActivity; on "false" it
 * shows a failure toast. pDialog and params are activity fields that the task writes, so each run
 * replaces the previous ones.
 */
package com.ralvilix.abidjan;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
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

public class AddUserActivity extends SherlockActivity{
	
	EditText edtFirstName,edtLastName,edtEmail,edtPassword,edtContact;
	Button btnSave,btnBack;
	Context mContext;
	
	/**
	 * Created anew in each task's onPreExecute and dismissed in its onPostExecute; it is not
	 * cancelable, so the user waits until the request ends.
	 */
	ProgressDialog pDialog;
	
	List<NameValuePair> params ;
	JSONParser jsonParser = new JSONParser();
	String urlAddUser = ApiUrl.urlCreateUsers;
	
	//creation du formulaire d'ajout d'un utilisateur
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_user);
		
		ActionBar actionbar = getSupportActionBar();
		actionbar.setDisplayHomeAsUpEnabled(true);
		actionbar.setDisplayShowTitleEnabled(true);
		
		edtFirstName = (EditText) findViewById(R.id.edtFirstName);
		edtLastName = (EditText) findViewById(R.id.edtLastName);
		edtEmail = (EditText) findViewById(R.id.edtEmail);
		edtContact = (EditText) findViewById(R.id.edtContact);
		edtPassword = (EditText) findViewById(R.id.edtMotDePasse);
		btnSave = (Button) findViewById(R.id.btnSave);
		btnBack = (Button) findViewById(R.id.btnBack);
		
		mContext = this;
		
		//recuperation de l'action bar
		ActionBar bar = getSupportActionBar();
		bar.setBackgroundDrawable(getResources()
                .getDrawable(R.drawable.ic_action_bar_color));
		//action de retour en arriere vers ConnexionActivity
				btnBack.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Starts ConnexionActivity without finishing this screen, so the form
						// stays on the back stack.
						Intent intent = new Intent (mContext, ConnexionActivity.class);
						startActivity(intent);
						
					}
				});
				
	
		
		//action d'enregistrer un nouvel utilisateur
		btnSave.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Last name is the only field not required; it is still posted, possibly empty.
				// Example: first name, email, password and contact filled with last name blank
				// still runs the task.
				if(!edtFirstName.getText().toString().isEmpty() && !edtEmail.getText().toString().isEmpty() && !edtPassword.getText().toString().isEmpty() && !edtContact.getText().toString().isEmpty()){
				try {
					new CreateUser().execute();//inscription a distance
				} catch (Exception e) {
					msg(e.getMessage());
				}
				}else{
					msg("Veuillez remplir tout les champs SVP ");
				}
			}
		});
	}
	
	//enregistrer les elements saisies
	public void createUsers(){
		// Only email and password are kept locally, untrimmed, with two empty strings and status
		// nonactive, which the login flow later switches to active. The values are read from the
		// views when the task finishes.
		Users user = new Users(edtEmail.getText().toString(), edtPassword.getText().toString(), "","","nonactive");
		
		try {
			// A SQLException is only printed, so onPostExecute still shows success and opens
			// MainActivity.
			Model.getHelper(mContext).getDao(Users.class).create(user);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	
	// message notification
		public void msg(String mess){
			Toast.makeText(mContext, mess, Toast.LENGTH_LONG).show();
		}
	
	//Inscription de l'utilisateur sur la base distante
	public class CreateUser extends AsyncTask<String, String, String>{
		
		
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			
			//pDialog se charge pendant la procedure d'inscription
			pDialog = new ProgressDialog(mContext);
			pDialog.setMessage("Veuillez patienter SVP...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show(); 
			
		}

		@Override
		protected String doInBackground(String... arg0) {
			
			// The initial value is overwritten on every path below, so the result is always "true"
			// or "false".
			String res = "true";
			params = new ArrayList<NameValuePair>(); 
			
			//ajout des elements du formulaire a la liste
			params.add(new BasicNameValuePair("firstname", edtFirstName.getText().toString().trim()));
			params.add(new BasicNameValuePair("lastname", edtLastName.getText().toString().trim()));
			params.add(new BasicNameValuePair("email", edtEmail.getText().toString().trim()));
			params.add(new BasicNameValuePair("password", edtPassword.getText().toString().trim()));
			params.add(new BasicNameValuePair("contact", edtContact.getText().toString().trim()));
			
			try {
				// A thrown request error, a null reply or a reply without a "response" key all
				// land in a catch and yield "false".
				JSONObject json = jsonParser.makeHttpRequest(urlAddUser, "POST", params);
				//recuperation du resultat de la requete
				String response = json.getString("response");
			//si l'enregistrement distant a reussi
				if(response.equals("succed")){
					res = "true";
					
				}//en cas d'echec de traitement distant
				else {
					res = "false";
				}
				
			} catch (JSONException e) {
				res = "false";
				e.printStackTrace();
			}catch (Exception e) {
				res = "false";
			}
			
			return res;
		}
		
		@Override
		protected void onPostExecute(String Et){
			super.onPostExecute(Et);
			pDialog.dismiss();//fermer le pDialog
			//action en cas de reussite de l'inscription
			if(Et.equals("true")){
				createUsers();
				msg("Inscription reussie ! ");
				Intent intent = new Intent (mContext, MainActivity.class);
				// This activity is not finished, so Back from MainActivity returns to the form.
				startActivity(intent);
			}//en cas d'echec
			else if(Et.equals("false")){
				msg("Echec d'inscription ! ");
			}
			
		}
		
	};
	
	

	//retour sur l'activite precedente
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			onBackPressed();
		}
		return super.onOptionsItemSelected(item);
	}
}
