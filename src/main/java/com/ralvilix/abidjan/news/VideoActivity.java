/*
 * Plays a video from the URL passed in the "linkVideo" extra, using a VideoView with media
 * controls. onCreate reads the extra and starts StreamVideo. Its background step does nothing, so
 * the setup runs on the UI thread in onPostExecute: it attaches the controller, sets the URI and
 * starts playback once the stream is prepared, dismissing the progress dialog at that point.
 * Without extras no video is loaded and only the action bar is set up.
 */
package com.ralvilix.abidjan.news;

import android.app.ProgressDialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.view.MenuItem;
import com.ralvilix.abidjan.R;

public class VideoActivity extends SherlockActivity {
	VideoView videoview;
	Context mContext;
	private ProgressDialog pDialog;
	Bundle extra;
	String linkVideo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_play_activity);
        videoview =(VideoView)findViewById(R.id.videoView);
        mContext=VideoActivity.this;
        extra=getIntent().getExtras();
        if(extra!=null){
        	linkVideo=extra.getString("linkVideo");
        	// A bundle without "linkVideo" gives a null link; the exception from parsing it is
        	// caught in onPostExecute, which dismisses the dialog.
        	new StreamVideo().execute();
        }
        //actionbar
    	ActionBar actionbar = getSupportActionBar();
        actionbar.setDisplayHomeAsUpEnabled(true);
        actionbar.setDisplayShowTitleEnabled(true);
        actionbar.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_action_bar_color));
    }
    
    public class StreamVideo extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            //Create a progressbar
            pDialog = new ProgressDialog(mContext);
            //Set progressbar message
            pDialog.setMessage("Chargement en cours ! Veuillez patienter...");
            
            // setCancelable is not called, so unlike the refresh dialog this one can be dismissed
            // by the user.
            pDialog.setIndeterminate(false);
            //Show progressbar
            pDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {

            // No background work is done; the task only shows the dialog before onPostExecute runs
            // on the UI thread.
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            try {
            	

                MediaController mediaController = new MediaController(mContext);
                mediaController.setAnchorView(videoview);

                Uri video = Uri.parse(linkVideo);
                videoview.setMediaController(mediaController);
                videoview.setVideoURI(video);

                videoview.requestFocus();
                videoview.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					
					@Override
					public void onPrepared(MediaPlayer mp) {
						 // The dialog stays up until the stream is prepared, so it covers the
						 // initial buffering.
						 pDialog.dismiss();
		                    videoview.start();
						
					}
				});
                

            } catch (Exception e) {
                pDialog.dismiss();
                e.printStackTrace();
            }
        }

    }

    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action bar's home arrow behaves like the back button.
		if (item.getItemId() == android.R.id.home)
			onBackPressed();
		return super.onOptionsItemSelected(item);
    
    }
    
}
