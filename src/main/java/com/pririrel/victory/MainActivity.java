/*
 * Runs a paged soundboard screen that also shows ads and opens and closes an analytics session. A
 * ViewPager fills each page from one template, binding image buttons and labels to sound indices
 * that run on across pages. A tap passes its index to registerSoundToPlay, which starts a new
 * MediaPlayer and keeps it in mediaPlayers, so several sounds can overlap. stopSound stops and
 * releases every tracked player, and the adapter calls it whenever a page is built or destroyed.
 * The number of pages depends on screen size: large and xlarge screens get two pages and others
 * get three.
 */
package com.pririrel.victory;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

public class MainActivity extends Activity implements ListAdapterListner {

	private InterstitialAd interstitial;
	/**
	 * Holds players that are still playing; each is added in registerSoundToPlay and taken out on
	 * completion or by stopSound.
	 */
	private List<MediaPlayer> mediaPlayers = new ArrayList<MediaPlayer>();
	/**
	 * Created in onCreate and cleared by stopSound.
	 */
	private Queue<Integer> soundQueue;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        
        // Created before the pager is set up because the adapter calls stopSound, which clears
        // this queue.
        soundQueue = new LinkedList<Integer>();
        
        initializeViewPager();

        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
        // The adView field is declared further down; it is assigned here and destroyed in
        // onDestroy.
        adView = (AdView)this.findViewById(R.id.adView);
	    AdRequest adRequest = new AdRequest.Builder().build(); 
	    adView.loadAd(adRequest);
    	
        // Prepare an Interstitial Ad
		interstitial = new InterstitialAd(this);
		// Insert the Ad Unit ID
		interstitial.setAdUnitId("YOUR_AD_UNIT_ID");
	    
		AdRequest interstitialAdRequest = new AdRequest.Builder().build();

		// Begin loading your interstitial
		interstitial.loadAd(interstitialAdRequest);
		
		// Show the interstitial as soon as it has loaded
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				Log.d("Interstitial AD", "onAdLoaded");
				displayInterstitial();
			}
		});		
    }


    /**
     * Shows the interstitial ad if it has finished loading.
     */
    public void displayInterstitial() {
    	  // Guards show() so it is only called on an ad that has finished loading.
    	  if (interstitial.isLoaded()) {
    		  interstitial.show();
    	  }
    }    
    
    private void initializeViewPager() {
        ViewPager mPager = (ViewPager) findViewById(R.id.pager);

        MyPagerAdapter pagerAdapter;
        // The constructor sets the buttons per page from the length of this array, so two titles
        // give 16 sounds per page and three give 12.
        if(isTablet(this))
        	pagerAdapter = new MyPagerAdapter(this, this, new String[] {"Page 1", "Page 2"}, this);
        else
        	pagerAdapter = new MyPagerAdapter(this, this, new String[] {"Page 1", "Page 2", "Page 3"}, this);
        mPager.setAdapter(pagerAdapter);
	}


	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    /**
     * Inner class, so it can use the enclosing activity's resources and package name to look up
     * views and drawables by generated names.
     */
    public class MyPagerAdapter extends PagerAdapter {
    	Context mContext;
    	Activity mActivity;
    	String[] mPageContents;
    	int mPageCount;
    	LayoutInflater mInflater;
    	int mSoundCountOnPage;
    	int mSoundIndex;
    	ListAdapterListner _callback = null;
    	
    	/**
    	 * Indexed by the global sound index; the same index picks the raw resource named sound
    	 * followed by that index.
    	 */
    	String[] mSoundFileNames = {
    	    	"Amazing", "Awesome", "Awww Music", "Champions", "Clap", 
    	    	"Congratulation", "Crowd", "Fanfare", "Fantastic", "Game Victory",
    	    	"Get a Life", "Great", "Hoo Hoo", "Hoowahh", "Hurraa",
    	    	"Hurry", "Loud Victory", "Opening", "Positive Beep", "Powerup",
    	    	"Running", "Success 2", "Success", "Super Happy", "Ta-daa Win",
    	    	"Team Masaka", "Underwater victory", "Victory", "Wahhh", "Wahhhh",
    	    	"Wooden Victory", "WorldCup Auditions", "Wow", "Yaaaa", "Yeahh",
    	    	"You Win"
    	    };
    	
		public MyPagerAdapter(Context context, Activity activity, String[] pageContents, ListAdapterListner callback) {
			mContext = context;
			
			mPageContents = pageContents;
			mActivity = activity;
			mPageCount = mPageContents.length;
			mInflater = (LayoutInflater)mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			_callback = callback;
			// Three pages of 12 cover all 36 names, and two pages of 16 cover the first 32; any
			// other length leaves the count at 0, so pages get no sound buttons.
			if(mPageCount == 2)
				mSoundCountOnPage = 16;
			else if(mPageCount == 3)
				mSoundCountOnPage = 12;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without a parent; the view is attached by the addView call below.
            View view = mInflater.inflate(R.layout.page_template, null);
            
            // Building a neighbouring page while swiping halts whatever is playing.
            if(_callback != null)
            	_callback.stopSound();
            
            Button btnStop = (Button)view.findViewById(R.id.btnStopSound);
            btnStop.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					if(_callback != null)
						_callback.stopSound();
				}
			});

            Log.d("----------Page Count----------", String.format("%d", mPageCount));
            
            ImageButton[] btnSound = new ImageButton[mSoundCountOnPage];
            TextView[] tvSoundName = new TextView[mSoundCountOnPage];

           	for(int i = 0; i < mSoundCountOnPage; i++) {
           		// The template must define ids btnSound0 and soundName0 up to the per-page count
           		// minus one.
           		int btnId = MainActivity.this.getResources().getIdentifier(String.format("btnSound%d", i), "id", MainActivity.this.getPackageName());
           		btnSound[i] = (ImageButton)view.findViewById(btnId);

           		int tvId = MainActivity.this.getResources().getIdentifier(String.format("soundName%d", i), "id", MainActivity.this.getPackageName());
           		tvSoundName[i] = (TextView)view.findViewById(tvId);
           		
           		// Example: on a phone, page index 1, button 3 gives 12 * 1 + 3 = 15.
           		mSoundIndex = mSoundCountOnPage * position + i;
           		
           		tvSoundName[i].setText(mSoundFileNames[mSoundIndex]);
           		
           		// Drawable names are 1-based, so page index 1, button 3 uses sc2_btn4.
           		String variableName = String.format("sc%d_btn%d", position + 1, i + 1);
           		Log.d("------------------------------------", variableName);
           		int resId = getResIdByString(variableName, "drawable");
           		btnSound[i].setBackgroundDrawable(getResources().getDrawable(resId));
           		
           		// The tag carries this button's own index to the click handler, because the
           		// mSoundIndex field is overwritten by every iteration and every page.
           		btnSound[i].setTag(mSoundIndex);
           		
           		btnSound[i].setOnClickListener(new View.OnClickListener() {
     				public void onClick(View v) {
     					if(_callback != null) {
     						_callback.registerSoundToPlay((Integer)v.getTag());
     						Log.d("---------Sound Name--------", mSoundFileNames[(Integer)v.getTag()]);
     					}
     				}
     			});
       		}
           	
           	TextView pageSwipeDescription = (TextView)view.findViewById(R.id.tvSwipeDescription);
           	// Shows the 1-based page number over the total, for example 2/3.
           	pageSwipeDescription.setText(String.format("Swap Left/Right for Next/Previous Pages:%d/%d", position + 1, mPageCount));
           	
            // The returned key is the view itself, which is why isViewFromObject compares by
            // identity.
            container.addView(view);

            return view;
        }

		@Override
		public int getCount() {
			return mPageContents.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
            return view == object;
		}
		
		@Override
	    public void destroyItem(ViewGroup container, int position, Object object) {
			// Removing a page also stops any playing sounds.
			container.removeView((View)object);
			if(_callback != null)
				_callback.stopSound();
	    }
    }

    public boolean isTablet(Context context) {
        // Only the size bits of screenLayout are compared; either large or xlarge counts as a
        // tablet.
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        return (xlarge || large);
    }

    @Override
    public void onDestroy() {
    	if (adView != null) {
			adView.destroy();
		}
    	super.onDestroy();
    }
    
    private AdView adView;
    
	@Override
	public void onStop() {
		super.onStop();
		// Ends the analytics session started in onCreate.
		FlurryAgent.onEndSession(this);
	}    
    
    private int getResIdByString(String resName, String resType) {
    	String packageName = getPackageName();
    	// -1 is returned only if getIdentifier throws; a name that is not found makes
    	// getIdentifier return 0.
    	int resId = -1;
    	try {
    		resId = getResources()
    	    		.getIdentifier(resName, resType, packageName);
    	} catch (Exception e) {
    	    e.printStackTrace();
    	}
    	return resId;
    }

	@Override
	public void stopSound() {
		// Players that finished have already removed and released themselves in their completion
		// listener, so only active ones are stopped here.
		soundQueue.clear();
		for(int i = 0; i < mediaPlayers.size(); i++) {
			MediaPlayer mp = mediaPlayers.get(i);
			mp.stop();
			mp.release();
		}
		mediaPlayers.clear();
	}

	@Override
	public void registerSoundToPlay(int soundIndex) {
    	// Example: index 15 plays the raw resource sound15.
    	String variableName = String.format("sound%d", soundIndex);
        
        MediaPlayer mp = MediaPlayer.create(MainActivity.this, getResIdByString(variableName, "raw"));
        mp.setVolume(1f, 1f);
        mp.setLooping(false);
        mp.start();
        
        // A previous sound is not stopped, so taps overlap; tracking each player lets stopSound
        // silence them all.
        mediaPlayers.add(mp);
        
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// Removing the player before release keeps the list limited to live players, so
				// stopSound never stops a player that is already released.
				mp.stop();
				mediaPlayers.remove(mp);
				mp.release();
			}
		});
	}
}
