package com.ralvilix.abidjan;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.ralvilix.abidjan.db.Users;
import com.ralvilix.abidjan.news.Flash;
import com.ralvilix.abidjan.news.News;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends SherlockActivity {

    // Splash screen timer
    private static final long SPLASHTIME = 3000; //3 secondes
    private static final int STOPSPLASH = 0;
    

    //declaration liste d'utilisateurs
    List<Users> listUsers;
    
    //declaration liste de news
    List<News> listNews;
    
  //declaration liste de flash
    List<Flash> listFlash;
    
    int  numRowsUsers,numRowsNews,numRowsFlash; 
    
    Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        
        mContext = this;

        
        //recuperation de l'action bar
		ActionBar bar = getSupportActionBar();
		bar.setBackgroundDrawable(getResources()
                .getDrawable(R.drawable.ic_action_bar_color));

        //On define le temps d'attente du splash screen
        Message msg = new Message();
        msg.what = STOPSPLASH;
        splashHandler.sendMessageDelayed(msg, SPLASHTIME);

    }

    /**
     * gestion du splash screen
     */
    private final transient Handler splashHandler = new Handler() {

        /** trairer un message
        * @param {@link Message} de la classe {@link Handler}
        */

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
						//si le temps s'est écoulé 
                case STOPSPLASH:
                	countRows();
                	//on verifie si une connnexion existe
                	if(numRowsUsers == 0 && numRowsNews == 0 && numRowsFlash == 0){
                		//Authentification si c'est la premiere connexion
						Intent intent = new Intent(SplashActivity.this,  AddUserActivity.class);
                		startActivity(intent);
                	
                	}//sinon
                	else {//ouvrir les news de maniere locale
                		Intent intent = new Intent (mContext, MainActivity.class);
        				mContext.startActivity(intent);
                        }
                    //pour eviter que le splash screen ne puisse etre ignore
                    finish();
                    
                    break;
            }
            super.handleMessage(msg);
        }
    };

	//compter le nombre de valeurs inserees dans les tables
    public void countRows(){
		try {
			listUsers = new ArrayList<Users>();
			listNews = new ArrayList<News>();
			listFlash = new ArrayList<Flash>();
			listUsers = Users.getHelper(mContext).getDao(Users.class).queryForAll();
			listNews = News.getHelper(mContext).getDao(News.class).queryForAll();
			listFlash = Flash.getHelper(mContext).getDao(Flash.class).queryForAll();
			numRowsUsers = listUsers.size();
			numRowsNews = listNews.size();
			numRowsFlash = listFlash.size();
		} catch (SQLException e1) {
			}
	} 
    
    @Override
    public boolean onTouchEvent(MotionEvent evt) {
        if (evt.getAction() == MotionEvent.ACTION_DOWN) {
            //le message differe ne doit plus relancer la navigation
            splashHandler.removeMessages(STOPSPLASH);
            Message msg = new Message();
            msg.what = STOPSPLASH;
            splashHandler.handleMessage(msg);
        }
        return super.onTouchEvent(evt);
    }
}
